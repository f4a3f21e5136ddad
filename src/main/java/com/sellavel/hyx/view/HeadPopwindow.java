package com.sellavel.hyx.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sellavel.hyx.R;

/**
 * Bottom menu for the head image (layout popmenu_user_icon): "拍照" (from_camera) and
 * "从相册选择" (from_album) go to the given listener; "取消" (pop_cancle) and a touch outside
 * the menu close it.
 */
public class HeadPopwindow extends PopupWindow {

	private View mMenuView;

	public HeadPopwindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		// Inflated without a parent, so the layout root's own size is ignored; width and height
		// are set below.
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popmenu_user_icon, null);
		mMenuView.findViewById(R.id.from_camera).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.from_album).setOnClickListener(itemsOnClick);
		// Cancel only closes the menu; itemsOnClick is not called.
		mMenuView.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus lets a touch outside the menu, or the back key, close it.
		setFocusable(true);
		// A background drawable, even a transparent one, is what lets PopupWindow close on an
		// outside touch.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
