/*
 * Click handler for one text tab that moves the bound pager to its index and then tells the switch
 * listener.
 */
package com.obdera.chinaacc.pad.app.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final IndicatorLinearLayout layout;
     final int index;
     final IndicatorLinearLayout.OnSwitchListener listener;

    TabClickListener(IndicatorLinearLayout layout, int index,
			IndicatorLinearLayout.OnSwitchListener listener) {
        this.layout = layout;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public void onClick(View arg0) {
        // Clicking the tab already shown returns early and does not call the listener. With no
        // pager bound, only the listener runs.
        if(layout.viewPager != null){
            if(layout.viewPager.getCurrentItem() == index)
                return;
            layout.viewPager.setCurrentItem(index);
        }
        if (listener!= null) {
            listener.onSwitch(index);
        }
    }

}
