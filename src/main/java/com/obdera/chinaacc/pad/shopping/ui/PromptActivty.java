/*
 * Prompt screen shown before course selection: it takes the prompt HTML and the course ID from
 * intent extras and renders a greeting followed by that content. Its "我知道了" button opens the
 * selected-course screen for a result, while the close button and the blank area both finish the
 * page. Setup runs directly in onCreate, and the BaseActivity init hooks are left empty.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.activity.BaseActivity;

public class PromptActivty extends BaseActivity {

    /** 我知道了 按扭 */
    private Button knowButton;

    /** 显示返回的课程文本内容 */
    private TextView contentView;

    /** 要显示的内容 */
    private String content;

    /** 选择的课程ID */
    String selectedCourse;

    /** 关闭按扭 */
    private Button closeButton;

    /** 空白处点击关闭页面 */
    private RelativeLayout emptyView;

    /** 关闭页面 */
    private final View.OnClickListener finishListener = new com.obdera.chinaacc.pad.shopping.ui.PromptFinishListener(this);

    /** 打开已选择课程页面的点击事件 */
    private final View.OnClickListener selectCourseListener = new SelectCourseClickListener(this);

    @Override
    protected void initLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_prompt);
        // Extras must be read before initPageViews, which builds the text from content; views must
        // be found before listeners are bound to them.
        loadExtras();
        initPageViews();
        bindPageListeners();
    }

    private void loadExtras() {
        content = getIntent().getStringExtra("content");
        selectedCourse = getIntent().getStringExtra("selectCourse");
    }

    private void initPageViews() {
        knowButton = (Button) findViewById(R.id.i_know);
        contentView = (TextView) findViewById(R.id.content);
        // Without a "content" extra the text view keeps its layout text. Otherwise a heading with
        // the user name between two string resources, then the content and two further strings,
        // are joined and rendered through Html.fromHtml.
        if (content != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("<h2>" + getString(R.string.shopping_prompt_content1)
                    + UserSession.getUserName()
                    + getString(R.string.shopping_prompt_content2) + "</h2>");
            buffer.append(content + "<br />");
            buffer.append("</div>");
            buffer.append(getString(R.string.shopping_prompt_content3)
                    + "<br/>");
            buffer.append(getString(R.string.shopping_prompt_content4) + "</p>");
            contentView.setText(Html.fromHtml(buffer.toString()));
        }
        closeButton = (Button) findViewById(R.id.close_btn);
        emptyView = (RelativeLayout) findViewById(R.id.shop_empty_view);
    }

    private void bindPageListeners() {
        knowButton.setOnClickListener(selectCourseListener);
        closeButton.setOnClickListener(finishListener);
        emptyView.setOnClickListener(finishListener);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of the screen opened with request code 462 is handled: a result code of
        // 759 is passed back to this screen's caller, and the page finishes either way.
        if (requestCode == 462) {
            if (resultCode == 759) {
                setResult(759);
            }
            this.finish();
        }
    }

    @Override
    protected void initWidgets() {
    }

    @Override
    protected void initActions() {
    }

    @Override
    protected void initExtras() {
    }

    @Override
    protected void initOthers() {
    }
}
