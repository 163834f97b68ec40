/*
 * A loading panel built in code: a centered row holding a 30dp spinning progress bar with grey
 * text to its right, and an image placed above the row. initViews adds the image first and the row
 * second, and the image's ABOVE rule names the row by id 999. show and hide switch the panel
 * between VISIBLE and GONE. The setters change the image or text and need initViews to have run.
 */
package com.obdera.chinaacc.pad.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.ResourceUtil;
import com.obdera.frame.widget.BaseRelativeLayout;

/**
 * 加载中视图
 */
public class LoadingLayout extends BaseRelativeLayout {

    private TextView loadText;
    private ImageView loadImageView;
    private ProgressBar progressBar;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context){
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        addLoadImage(context);
        addLoadingLayout(context);
    }

    private void addLoadImage(Context context){
        LayoutParams imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 999 is the id given to the row in addLoadingLayout; the two values must stay equal.
        imgParams.addRule(RelativeLayout.ABOVE, 999);
        imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        loadImageView = new ImageView(context);
        loadImageView.setImageResource(R.drawable.common_load);
        loadImageView.setLayoutParams(imgParams);
        addView(loadImageView);
    }
    public void setLoadImage(int resId){
        loadImageView.setImageResource(resId);
    }
    public void setLoadText(CharSequence text){
        loadText.setText(text);
    }
    public void setLoadText(int resId){
        loadText.setText(ResourceUtil.getString(resId));
    }

    private void addLoadingLayout(Context context){
        RelativeLayout loadRLayout = new RelativeLayout(context);
        loadRLayout.setId(999);
        LayoutParams loadParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadParams.topMargin = dpToPx(15);
        loadRLayout.setLayoutParams(loadParams);

        RelativeLayout.LayoutParams pgParams = new RelativeLayout.LayoutParams(dpToPx(30), dpToPx(30));
        progressBar = new ProgressBar(context);
        pgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressBar.setLayoutParams(pgParams);
        progressBar.setIndeterminateDrawable(ResourceUtil.getDrawable(R.drawable.progress_rotate));
        // Id 899 is the anchor for the text's RIGHT_OF rule below. Both views live in the inner
        // row, so the rule resolves inside that row.
        progressBar.setId(899);

        loadText = new TextView(context);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.RIGHT_OF, 899);
        // Puts the text 15dp to the right of the progress bar.
        textParams.leftMargin = dpToPx(15);
        loadText.setLayoutParams(textParams);
        loadText.setTextColor(Color.parseColor("#CCCCCC"));
        loadText.setText("正在加载数据");

        loadRLayout.addView(progressBar);
        loadRLayout.addView(loadText);
        addView(loadRLayout);
    }

    public void show(){
        setVisibility(View.VISIBLE);
    }
    public void hide(){
        // GONE also frees the panel's space in its parent's layout.
        setVisibility(View.GONE);
    }


}
