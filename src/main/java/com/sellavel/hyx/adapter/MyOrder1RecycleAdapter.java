/*
 * Shows a list of image URLs as a row of images: each item is the item_order1_image layout, and
 * its ImageView gets the URL at the same position through the shared ImageLoader singleton. The
 * list is kept as passed, not copied, so changes to it by the caller show only after the adapter
 * is notified.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hyx.R;

import java.util.List;

/**
 * The goods images of one order, in a row inside the order list.
 */
public class MyOrder1RecycleAdapter extends RecyclerView.Adapter<MyOrder1RecycleAdapter.ViewHolder> {
	private List<String> images;
	private LayoutInflater mInflater;

	public MyOrder1RecycleAdapter(Context context, List<String> images) {
		mInflater = LayoutInflater.from(context);
		this.images = images;
	}

	@Override
	public int getItemCount() {
		return images.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.item_order1_image, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// No display options are passed, so the loader's default settings decide caching and what
		// shows while loading.
		ImageLoader.getInstance().displayImage(images.get(position), viewHolder.image);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView image;

		public ViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.item_order1_image);
		}
	}
}
