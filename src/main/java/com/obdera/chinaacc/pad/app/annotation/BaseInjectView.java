/*
 * Gives a view object whose layout and child views come from annotations. A subclass calls
 * initView, which inflates the layout named by @ClassId and then, unless isAutoBind returns false,
 * runs initViews. initViews sets each @FieldId field to the matching child and then calls
 * bindListeners.
 */
package com.obdera.chinaacc.pad.app.annotation;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 由注解注入的视图：@ClassId 指定布局，@FieldId 指定各字段对应的控件 id。
 */
public abstract class BaseInjectView {

	protected Context context;
	protected View view;

	public BaseInjectView(Context context) {
		this.context = context;
	}

	/**
	 * 按类上的 @ClassId 加载布局；自动绑定时随即注入控件并设置监听。
	 */
	protected void initView(Context context) {
		ClassId classId = getClass().getAnnotation(ClassId.class);
		if (classId != null) {
			// Without @ClassId, view stays null, and initViews then cannot look up any annotated
			// field, so such a subclass must set view itself first.
			view = View.inflate(context, classId.value(), null);
		}
		if (isAutoBind()) {
			initViews();
		}
	}

	/**
	 * Subclasses return false to call initViews later themselves.
	 */
	protected boolean isAutoBind() {
		return true;
	}

	/**
	 * 把带 @FieldId 的字段设为布局中对应的控件，然后设置监听。
	 */
	public void initViews() {
		// getDeclaredFields covers only fields declared by the runtime class itself, not those
		// inherited from a superclass.
		for (Field field : getClass().getDeclaredFields()) {
			FieldId fieldId = field.getAnnotation(FieldId.class);
			if (fieldId != null) {
				try {
					field.setAccessible(true);
					field.set(this, view.findViewById(fieldId.value()));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		bindListeners();
	}

	public abstract void bindListeners();

	/**
	 * 点击交给宿主页面处理（宿主需实现 View.OnClickListener）。
	 */
	protected void setClickListeners(View... views) {
		// When the context is not a click listener, the views get no listener at all.
		if (context instanceof View.OnClickListener) {
			for (View v : views) {
				v.setOnClickListener((View.OnClickListener) context);
			}
		}
	}

	protected void showViews(View... views) {
		for (View v : views) {
			v.setVisibility(View.VISIBLE);
		}
	}

	public View getView() {
		return view;
	}
}
