/*
 * Switches the settings flipper to child 1 and highlights questionButton. It then loads, in the
 * activity's WebView, the URL stored under the "flow" key of its properties.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class SettingFlowTabListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingFlowTabListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewFlipper.setDisplayedChild(1);
        // Backgrounds are reset before this tab is highlighted, so only this tab ends up marked.
        activity.resetTabBackgrounds();
        activity.questionButton.setBackgroundResource(R.color.setting_down);
        String url = activity.properties.getProperty("flow");
        activity.webView.loadUrl(url);
    }

}
