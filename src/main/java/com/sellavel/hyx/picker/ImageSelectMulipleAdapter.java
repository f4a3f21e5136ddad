/*
 * Grid of device image paths for multi-selection: each cell loads its file through the shared
 * ImageLoader and shows a check mark and a dimmed image when its path is in the static
 * mSelectedImage list. The list is shared across the process: the picker activity toggles it and
 * getView only reads it, so the grid shows a change only after notifyDataSetChanged.
 */
package com.sellavel.hyx.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.sellavel.hyx.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 图片多选的网格。选中的图片路径存在静态的 mSelectedImage 里，Advices 上传时读取。
 */
public class ImageSelectMulipleAdapter extends BaseAdapter {

	/** 用户选中的图片（文件路径），按选择的先后 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	private Context context;
	private List<String> mDatas;
	private DisplayImageOptions options;

	public ImageSelectMulipleAdapter(Context context, List<String> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
		// Memory cache only; pictures_no shows while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.pictures_no)
				.showImageForEmptyUri(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.pictures_no).build();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell inflates the layout and keeps its two ImageViews in a tag; a reused cell
		// reads them back, so both the check mark and the filter must be set below for every
		// position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.picker_item_grid_image, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.id_item_image);
			holder.select = (ImageView) convertView.findViewById(R.id.id_item_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = mDatas.get(position);
		ImageLoader.getInstance().displayImage(Scheme.FILE.wrap(path), holder.image, options);
		// 选中的图片变暗并打勾
		if (mSelectedImage.contains(path)) {
			holder.select.setImageResource(R.drawable.pictures_selected);
			// Semi-transparent black (alpha 0x77) over the image darkens it; the else branch
			// clears it because reused cells would keep it.
			holder.image.setColorFilter(0x77000000);
		} else {
			holder.select.setImageResource(R.drawable.picture_unselected);
			holder.image.clearColorFilter();
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		ImageView select;
	}
}
