/*
 * Builds an alert card entirely in code: a vertical stack of title, divider, message, an empty
 * body container, a divider and a row of two equal-width buttons. The constructor creates every
 * child view, so the setters can rely on those views already existing.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.BaseLinearLayout;

public class AlertWidget extends BaseLinearLayout {




    protected TextView    titleView;
    protected TextView    messageView;
    protected TextView    confirmButton;
    protected TextView    cancelButton;

    protected LinearLayout bodyLayout;
    protected LinearLayout buttonLayout;

    public AlertWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Children are appended in this order, and that order is the on-screen order from top to
     * bottom, so moving a call moves that part of the card.
     */
    private void initViews(Context context) {

        setBackgroundResource(R.drawable.alert_dialog_bg);
        setOrientation(VERTICAL);

        initTitleView(context);
        addDivider(context);
        initMessageView(context);
        initBodyLayout(context);
        addDivider(context);
        initButtons(context);
    }

    /**
     * Left empty here; it is protected so that subclasses can add extra content between the
     * message and the lower divider.
     */
    private void initBodyLayout(Context context) {
    	bodyLayout = new LinearLayout(context);
    	bodyLayout.setOrientation(VERTICAL);
        addView(bodyLayout);
    }

    /**
     * Protected so that a subclass can replace the button row. Cancel is added before confirm, so
     * cancel sits on the left.
     */
    protected void initButtons(Context context) {
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(HORIZONTAL);

        cancelButton = new TextView(context);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(Color.parseColor("#238CFF"));
        cancelButton.setText("取消");
        cancelButton.setPadding(0, dpToPx(12), 0, dpToPx(12));

        confirmButton = new TextView(context);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(Color.parseColor("#238CFF"));
        confirmButton.setText("确定");
        confirmButton.setPadding(0, dpToPx(12), 0, dpToPx(12));

        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. A weight of 1 on both buttons splits the row
        // width equally; the one params object is shared by both.
        LayoutParams params = new LayoutParams(-1, -2, 1f);
        cancelButton.setLayoutParams(params);
        confirmButton.setLayoutParams(params);

        buttonLayout.addView(cancelButton);
        buttonLayout.addView(confirmButton);
        addView(buttonLayout);
    }

    private void initMessageView(Context context) {
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.BLACK);
        messageView.setPadding(0, dpToPx(12), 0, dpToPx(12));

        // Full width and wrap-content height, so long messages grow the card downward.
        LayoutParams params = new LayoutParams(-1, -2);
        messageView.setLayoutParams(params);
        addView(messageView);
    }

    private void initTitleView(Context context) {
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(0, dpToPx(12), 0, dpToPx(12));

        LayoutParams params = new LayoutParams(-1, -2);
        titleView.setLayoutParams(params);
        addView(titleView);
    }



    /**
     * Adds a full-width line one pixel high. The returned view is not used by the callers here.
     */
    private View addDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
        LayoutParams params = new LayoutParams(-1, 1);
        divider.setLayoutParams(params);
        addView(divider);
        return divider;
    }

    /**
     * Safe to call only after construction, since titleView is created in the constructor.
     */
    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        this.messageView.setText(message);
    }

}
