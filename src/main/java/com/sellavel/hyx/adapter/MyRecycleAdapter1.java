/*
 * Binds a list of FlashSaleBean items to a RecyclerView. onCreateViewHolder inflates
 * item_recycle_item1, and the ViewHolder constructor finds the image and text views once.
 * onBindViewHolder then loads the image through the Universal Image Loader singleton and fills the
 * price, title and buy limit for the position. An optional OnItemClickLitener receives the clicked
 * row view and its position.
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
import com.sellavel.hyx.bean.FlashSaleBean;

import java.util.List;

public class MyRecycleAdapter1 extends RecyclerView.Adapter<MyRecycleAdapter1.ViewHolder> {
	private Context context;
	private List<FlashSaleBean> flashSaleBean;
	private LayoutInflater mInflater;

	private OnItemClickLitener mOnItemClickLitener;

	/**
	 * Callback for row clicks; it receives the whole row view and the adapter position as it was
	 * at bind time.
	 */
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	/**
	 * Only rows bound after this call get a click listener, so set it before the list is first
	 * drawn.
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	public MyRecycleAdapter1(Context context, List<FlashSaleBean> flashSaleBean) {
		mInflater = LayoutInflater.from(context);
		this.flashSaleBean = flashSaleBean;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return flashSaleBean.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflating with the parent and attachToRoot false keeps the layout params from the layout
		// file, and leaves it to the RecyclerView to attach the view.
		View view = mInflater.inflate(R.layout.item_recycle_item1, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		ImageLoader.getInstance()
				.displayImage(flashSaleBean.get(position).getImg(), viewHolder.mImg);

		viewHolder.price.setText(flashSaleBean.get(position).getPrice());
		viewHolder.name.setText(flashSaleBean.get(position).getProTitle());
		// Puts the limit inside a fixed label; for example, a limit of 3 reads 限定件数：3件.
		viewHolder.num.setText("限定件数："+flashSaleBean.get(position).getLimitBuyNum()+"件");
		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the position captured when the row was bound, not one read again at
					// click time.
					mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
				}
			});

		}
	}

	/**
	 * Looks up each child view once when the holder is created, so later binds do not search the
	 * view tree.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		View layout;
		ImageView mImg;
		TextView name, price,num;

		public ViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.item_home_recycle1_layout);
			mImg = (ImageView) itemView.findViewById(R.id.item_home_recycle1_image);
			name = (TextView) itemView.findViewById(R.id.item_home_recycle1_name);
			price = (TextView) itemView.findViewById(R.id.item_home_recycle1_price);
			num = (TextView) itemView.findViewById(R.id.item_home_recycle1_num);

		}

	}
}
