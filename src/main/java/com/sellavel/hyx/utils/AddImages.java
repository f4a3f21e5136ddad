package com.sellavel.hyx.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the banner pages for the home page's pager.
 */
public class AddImages {

	/**
	 * One ImageView per url. With more than one url the list is wrapped for endless paging: a copy
	 * of the last image comes first and a copy of the first image comes last, so the real images
	 * sit at positions 1..N.
	 */
	public static ArrayList<View> addImageDatas(Context context, List<String> urls) {
		ArrayList<View> views = new ArrayList<View>();
		// A single url gets no copies, so it stays one page. An empty list gives an empty page
		// list.
		if (urls.size() > 1) {
			views.add(newImage(context, urls.get(urls.size() - 1)));
		}
		// For urls a, b, c the result is c, a, b, c, a: five views, with the real ones at 1..3.
		for (String url : urls) {
			views.add(newImage(context, url));
		}
		if (urls.size() > 1) {
			views.add(newImage(context, urls.get(0)));
		}
		return views;
	}

	private static ImageView newImage(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Loading is asynchronous, so the view is returned before its image arrives.
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
