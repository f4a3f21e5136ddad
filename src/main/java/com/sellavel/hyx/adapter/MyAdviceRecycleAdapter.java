package com.sellavel.hyx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sellavel.hyx.R;

import java.util.List;

/**
 * Feedback image row: the picked local images, then the add tile. The last path is the add tile's
 * drawable id written as text; every other path is a local file. Each image carries its position
 * as its tag, and taps go to the listener given.
 */
public class MyAdviceRecycleAdapter extends RecyclerView.Adapter<MyAdviceRecycleAdapter.ViewHolder> {
	private List<String> imagePaths;
	private View.OnClickListener onClickListener;
	private LayoutInflater mInflater;

	/**
	 * imageRes is not read: the add tile's id comes as the last path.
	 */
	public MyAdviceRecycleAdapter(Context context, List<Integer> imageRes, List<String> imagePaths,
			View.OnClickListener onClickListener) {
		mInflater = LayoutInflater.from(context);
		this.imagePaths = imagePaths;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getItemCount() {
		// Includes the add tile, so the count is one more than the number of picked images.
		return imagePaths.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.item_advice_image, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		String path = imagePaths.get(position);
		// The last entry is the add tile. Its path is a drawable id in text form, parsed back with
		// Integer.parseInt.
		if (position == imagePaths.size() - 1) {
			viewHolder.image.setImageResource(Integer.parseInt(path));
		} else {
			// Wrapped with the file scheme so the loader reads the path as a local file.
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), viewHolder.image);
		}
		// The tag is reset on every bind, so the listener reads the current position even on
		// recycled holders.
		viewHolder.image.setTag(position);
		viewHolder.image.setOnClickListener(onClickListener);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView image;

		public ViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.item_advice_image);
		}
	}
}
