/*
 * Popup that lists chapters through ChapterAdapter and forwards item taps to the caller's
 * listener. It is sized to half the screen width with wrapped height, and has a transparent
 * background and focus. The constructor only builds it, so the caller must still show it.
 */
package com.obdera.chinaacc.pad.faq.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.adapter.ChapterAdapter;
import com.obdera.chinaacc.pad.faq.model.FaqImage;

import java.util.List;

public class ChapterPopupWindow extends PopupWindow {

	@SuppressLint("InflateParams")
	public ChapterPopupWindow(Activity context, List<FaqImage> chapters,
			AdapterView.OnItemClickListener listener) {

		super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.select_chapter_list_layout, null);

        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        // Width is in pixels; for example, a 1280-pixel-wide display gives a 640-pixel popup.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(view);

        ListView listView = (ListView) view.findViewById(R.id.chapter_list);
        
        ChapterAdapter adapter = new ChapterAdapter(context, chapters);
        listView.setAdapter(adapter);
        // Item taps go straight to the caller's listener, and the popup does not dismiss itself
        // here.
        listView.setOnItemClickListener(listener);

        //设置PopupWindow的弹出和消失效果
        this.setWidth(width/2);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.AnimationPreview);

        this.update();

        // 设置背景透明
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

        // 设置可以获取点击事件
        setOutsideTouchable(false);
        // Focusable so the popup takes input focus while it is shown.
        setFocusable(true);
	}

}
