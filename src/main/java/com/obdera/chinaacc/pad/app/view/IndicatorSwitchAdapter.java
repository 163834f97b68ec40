/*
 * Tab-switch listener that only updates the bar's highlighted tab. Moving the pager is done by the
 * tab click handler.
 */
package com.obdera.chinaacc.pad.app.view;

/**
 * 指示栏切换事件监听器
 */
class IndicatorSwitchAdapter implements IndicatorLinearLayout.OnSwitchListener{
    final IndicatorLinearLayout layout;
	IndicatorSwitchAdapter(IndicatorLinearLayout layout) {
        this.layout = layout;
    }
    @Override
    public void onSwitch(int position) {
        layout.setCurrentState(position);
    }
}
