/*
 * Feeds a RecyclerView from a GoodsBean list using item_recycle_item2 rows. onCreateViewHolder
 * inflates the row and fills the holder's view fields itself, because the ViewHolder constructor
 * sets nothing. Binding shows the header layout only at position 0 and attaches an optional click
 * callback that receives the row view and its position.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.GoodsBean;

import java.util.List;

public class MyRecycleAdapter2 extends RecyclerView.Adapter<MyRecycleAdapter2.ViewHolder> {
	private Context context;
	private List<GoodsBean> mDatas;
	private LayoutInflater mInflater;
	private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public MyRecycleAdapter2(Context context, List<GoodsBean> datats) {
		mInflater = LayoutInflater.from(context);
		mDatas = datats;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.item_recycle_item2, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		// The holder's fields are assigned here rather than in its constructor, so only holders
		// made by this method have them set.
		viewHolder.layout = view.findViewById(R.id.homeList_title_layout);
		viewHolder.mImg = (ImageView) view.findViewById(R.id.item_home_recycle2_image);
		viewHolder.name = (TextView) view.findViewById(R.id.item_home_recycle2_name);
		viewHolder.price = (TextView) view.findViewById(R.id.item_home_recycle2_price);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		// Both branches set visibility because a recycled holder may come from position 0 with its
		// header still showing.
		if (position == 0) {
			viewHolder.layout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.layout.setVisibility(View.GONE);
		}
		
		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the position captured at bind time; it is passed along unchanged when
					// the row is clicked.
					mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
				}
			});

		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		View layout;
		ImageView mImg;
		TextView name, price;

		public ViewHolder(View itemView) {
			super(itemView);

		}

	}
}
