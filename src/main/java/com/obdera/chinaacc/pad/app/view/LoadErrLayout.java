/*
 * An error panel built in code: a centered retry button and, above it, a grey message text that
 * can carry an image on top. initViews adds the text before the button, and the text's ABOVE rule
 * names the button by id 89. The setters replace wording, colors, sizes, images and the retry
 * action. They all use the views created in initViews, so they work only after it has run. The
 * whole panel or just its button can be hidden.
 */
package com.obdera.chinaacc.pad.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.ResourceUtil;
import com.obdera.frame.widget.BaseRelativeLayout;

/**
 * 加载错误视图
 */
public class LoadErrLayout extends BaseRelativeLayout {
    private TextView errText;
    private Button retryButton;

    public LoadErrLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public LoadErrLayout(Context context) {
        super(context);
    }

    private void addErrText(Context context) {
        errText = new TextView(context);
        errText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        errText.setText("很抱歉,数据加载失败,请稍后重试");
        errText.setTextColor(Color.parseColor("#CCCCCC"));
        LayoutParams errParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 89 is the id given to the retry button in addRetryButton. RelativeLayout resolves rules
        // at layout time, so adding the button afterwards still works.
        errParams.addRule(RelativeLayout.ABOVE, 89);
        errParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The padding takes effect only once setLoadImage places a drawable on top of the text.
        errText.setCompoundDrawablePadding(dpToPx(15));
        errText.setLayoutParams(errParams);
        addView(errText);
    }

    private void addRetryButton(Context context) {
        LayoutParams retryParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        retryParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        retryParams.topMargin = dpToPx(15);

        retryButton = new Button(context);
        retryButton.setText("重试");
        retryButton.setLayoutParams(retryParams);
        retryButton.setBackgroundResource(R.drawable.err_selector);
        // Must equal the ABOVE rule in addErrText; changing only one detaches the text from the
        // button.
        retryButton.setId(89);
        retryButton.setTextColor(Color.WHITE);
        addView(retryButton);

    }

    @Override
    protected void initViews(Context context) {
        addErrText(context);
        addRetryButton(context);
    }

    public void setLoadImage(int resId) {
        errText.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtil.getDrawable(resId), null, null);
    }

    public void setErrText(CharSequence text) {
        errText.setText(text);
    }

    public void setRetryText(CharSequence text) {
        retryButton.setText(text);
    }

    public void setErrText(int resId) {
        errText.setText(ResourceUtil.getString(resId));
    }

    public void setRetryText(int resId) {
        retryButton.setText(ResourceUtil.getString(resId));
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
    public void setRetryImage(int resId) {
        retryButton.setBackgroundResource(resId);
    }

    public void setErrTextcolor(int color){
        errText.setTextColor(color);
    }
    public void setRetryTextcolor(int color){
        retryButton.setTextColor(color);
    }
    public void setRetryTextColorSelector(int resId){
        ColorStateList csl = context.getResources().getColorStateList(resId);
        if (csl != null){
            retryButton.setTextColor(csl);
        }
    }
    public void setErrTextSize(float textSize){
        // setTextSize takes sp, so the value is first scaled by density over scaledDensity.
        // Example: 13 with density 2 and scaledDensity 2.6 gives 10sp, drawn as 26px. When those
        // are the display's metrics, that is 13dp whatever the font scale.
        errText.setTextSize(textSize * ResourceUtil.density / ResourceUtil.scaledDensity);
    }

    public void setRetryTextSize(float textSize){
        retryButton.setTextSize(textSize * ResourceUtil.density / ResourceUtil.scaledDensity);
    }
    /**
     * GONE removes the whole panel from layout. setRetryVisible(false) uses INVISIBLE instead, so
     * the button keeps its space and the text above it stays in place.
     */
    public void setErrVisible(boolean visible){
        if(visible){
            setVisibility(View.VISIBLE);
        }
        else{
            setVisibility(View.GONE);
        }
    }
    public void hide(){
        setErrVisible(false);
    }
    public void setRetryVisible(boolean visible){
        if(visible){
            retryButton.setVisibility(View.VISIBLE);
        }
        else{
            retryButton.setVisibility(View.INVISIBLE);
        }
    }
}
