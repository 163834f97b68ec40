/*
 * A horizontal tab bar whose children sit side by side, with a colored indicator bar drawn below
 * them that follows a bound ViewPager. setViewPager names the text tabs from the pager's page
 * titles, registers this layout as the pager's page listener and installs click handlers. Scroll
 * callbacks then move the indicator, and page selection recolors the selected tab. The indicator's
 * position steps by the first child's width plus margin, so it lines up only when tabs share that
 * width. An extra page listener set on this layout receives the same pager events.
 */
package com.obdera.chinaacc.pad.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.ui.course.SubjectFragment;

/**
 * 自定义的tab指示栏
 */
public class IndicatorLinearLayout extends LinearLayout implements ViewPager.OnPageChangeListener{
    private int indicatorHeight = 2;        //指示栏高度
    /**
     * itemWidth is one indicator step (first child width plus margin). top is the children's
     * height, where the indicator starts. indicatorX is its left edge in pixels.
     */
    private int itemWidth, indicatorX, itemMargin = 0, top, indicatorColor;
    /**
     * currentState starts at -1, so the first setCurrentState(0) differs from it and is applied.
     */
    private int tabCount, currentState = -1;
    private Paint paint;
     ViewPager viewPager;             //绑定的ViewPager
    private ViewPager.OnPageChangeListener pageListener;       //ViewPager滑动事件监听对象
     SubjectFragment subjectFragment;             //图片按钮点击时通知的Fragment

    public IndicatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#ffffff"));
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorLinearLayout, 0, 0);
        indicatorColor = tArray.getColor(0, Color.parseColor("#0099ff"));
        tArray.recycle();
        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setAntiAlias(true);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabCount = getChildCount();
        // The second child's left margin is taken as the gap between tabs. With fewer than two
        // children getChildAt(1) returns null and this throws.
        itemMargin = ((LinearLayout.LayoutParams)getChildAt(1).getLayoutParams()).leftMargin;
        setCurrentState(0);
    }

    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        top = getMeasuredHeight();
        // Example: children 40px tall give a measured height of 42, and the indicator fills rows
        // 40 to 41.
        int height = getMeasuredHeight() + indicatorHeight;
        itemWidth = getChildAt(0).getMeasuredWidth()+itemMargin;
        int childCount = getChildCount();
        int width = 0;
        // Example: three 100px children with a 10px margin give a width of 330 and an itemWidth of
        // 110.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            width += childView.getMeasuredWidth()+itemMargin;
        }
        setMeasuredDimension(width,height);
    }
    
    /**
     * 更新指示栏位置
     * @param position
     * @param positionOffset
     */
    public void updateIndicator(int position,float positionOffset){
        // Example: itemWidth 110, page 1 scrolled halfway toward page 2 gives 110 * 1.5 = 165.
        indicatorX = (int) (itemWidth * (position + positionOffset));
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // The rect spans one tab's own width (itemWidth minus the margin) and is widened by 2px on
        // each side.
        Rect rect = new Rect(indicatorX-2,top,indicatorX+itemWidth-itemMargin+2,top+indicatorHeight);
        canvas.drawRect(rect, paint);
        super.onDraw(canvas);
    }


    public void setSubjectFragment(SubjectFragment subjectFragment) {
        this.subjectFragment = subjectFragment;
    }

    /**
     * 绑定ViewPager并设置各标签的点击监听
     */
    public void setViewPager(ViewPager viewPager){
        // Binding the same pager again does nothing. A different pager first has the old pager's
        // listener removed, and the new pager must already have an adapter.
        if(this.viewPager != viewPager){
            if(this.viewPager != null){
                this.viewPager.setOnPageChangeListener(null);
            }
            PagerAdapter adapter = viewPager.getAdapter();
            if(adapter == null ){
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            this.viewPager = viewPager;

            // Titles are applied only for a FragmentPagerAdapter, one per text child at the same
            // index. Image children get no title.
            if(adapter instanceof FragmentPagerAdapter){
                for (int i = 0; i < tabCount; i++) {
                    if (getChildAt(i) instanceof TextView) {
                        ((TextView)getChildAt(i)).setText(((FragmentPagerAdapter)adapter).getPageTitle(i));
                    }
                }
            }

            viewPager.setOnPageChangeListener(this);

            // Click handlers are installed here, so tabs do not respond to clicks before a pager
            // is bound.
            OnSwitchListener switchListener = new IndicatorSwitchAdapter(this);
            setOnSwitchListener(switchListener);
        }
    }

    /**
     * 恢复所有视图初始状态
     */
    private void resetAllItems(){
        for (int i = 0; i < tabCount; i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(Color.parseColor("#000000"));
            } else if (getChildAt(i) instanceof ImageView) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /**
     * 设置指示状态
     * @param currentState 状态位置
     */
     final void setCurrentState(int currentState) {
        if (this.currentState != currentState) {
            this.currentState = currentState;
            resetAllItems();
            if (getChildAt(currentState) instanceof TextView) {
                ((TextView) getChildAt(currentState)).setTextColor(Color.parseColor("#0099ff"));
            }
            if (currentState == 1) {
                getChildAt(2).setVisibility(VISIBLE);
            }
        }
    }


    /**
     * Tab的点击响应接口
     */
    public interface OnSwitchListener {
        public void onSwitch(int i);
    }

    public void setCurrentItem(int position){
        // A pager must be bound first, otherwise viewPager is null and this throws.
        viewPager.setCurrentItem(position);
        setCurrentState(position);
    }

    /**
     * Stores a listener that gets the pager events this layout forwards. Nothing is registered on
     * the ViewPager itself.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        this.pageListener = listener;
    }

    public void setOnSwitchListener(OnSwitchListener listener){
        for (int i = 0; i < tabCount; i++) {
            if (getChildAt(i) instanceof TextView) {
                getChildAt(i).setOnClickListener(new TabClickListener(this,i,listener));
            } else if (getChildAt(i) instanceof ImageView) {
                getChildAt(i).setOnClickListener(new ImageClickListener(this));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if(pageListener != null){
            pageListener.onPageScrollStateChanged(arg0);
        }
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if(pageListener != null){
            pageListener.onPageScrolled(arg0, arg1, arg2);
        }
        // The indicator moves on every scroll callback, whether or not an extra listener is set.
        updateIndicator(arg0,arg1);
    }

    @Override
    public void onPageSelected(int arg0) {
        setCurrentState(arg0);
        if(pageListener != null){
             pageListener.onPageSelected(arg0);
        }
    }
    
}
