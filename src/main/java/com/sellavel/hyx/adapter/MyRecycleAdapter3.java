/*
 * Binds NowSaleBean items to a RecyclerView with item_recycle_item3 rows. Before loading each
 * image, onBindViewHolder sizes the image as a square from the screen width given to the
 * constructor. It then loads the image with the Universal Image Loader singleton and sets the
 * title and price. An optional OnItemClickLitener3 set through setOnItemClickLitener receives the
 * row view and its bound position.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.NowSaleBean;

import java.util.List;

public class MyRecycleAdapter3 extends RecyclerView.Adapter<MyRecycleAdapter3.ViewHolder> {
	private Context context;
	private List<NowSaleBean> nowSaleBeanList;
	private LayoutInflater mInflater;
	/**
	 * Screen width in pixels, fixed at construction; the image size is recomputed from it on every
	 * bind.
	 */
	private int screenWidth;
	private OnItemClickLitener3 mOnItemClickLitener;

	public interface OnItemClickLitener3 {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener3 mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	public MyRecycleAdapter3(Context context, List<NowSaleBean> nowSaleBeanList, int screenWidth) {
		mInflater = LayoutInflater.from(context);
		this.nowSaleBeanList = nowSaleBeanList;
		this.context = context;
		this.screenWidth = screenWidth;
	}

	@Override
	public int getItemCount() {
		return nowSaleBeanList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.item_recycle_item3, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		// Half the width left after subtracting 72. For example, screenWidth 1080 gives (1080 -
		// 72) / 2 = 504, so the image is 504 x 504; integer division drops the odd pixel, so 1081
		// also gives 504.
		int width = (screenWidth - 72) / 2;
		ViewGroup.LayoutParams params = viewHolder.mImg.getLayoutParams();// 原来图片的属性
		params.width = width;
		params.height = width;

		System.out.println("onBindViewHolder---width:" + width);
		// The params object is changed in place and set back so that the view requests a new
		// layout at the new size.
		viewHolder.mImg.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(nowSaleBeanList.get(position).getImg(),
				viewHolder.mImg);
		viewHolder.name.setText(nowSaleBeanList.get(position).getProTitle());
		viewHolder.price.setText(nowSaleBeanList.get(position).getPrice());
		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is the one captured at bind time, passed on unchanged when the
					// row is clicked.
					mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
				}
			});

		}
	}

	/**
	 * Finds the image, name and price views once per holder; binding only writes to them.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		View layout;
		ImageView mImg;
		TextView name, price;

		public ViewHolder(View itemView) {
			super(itemView);
			mImg = (ImageView) itemView.findViewById(R.id.item_home_recycle3_image);
			name = (TextView) itemView.findViewById(R.id.item_home_recycle3_name);
			price = (TextView) itemView.findViewById(R.id.item_home_recycle3_price);

		}

	}
}
