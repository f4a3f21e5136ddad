/*
 * Adapts a CheaperGoodsBean list for a ListView using item_recycle_item2 rows. Only the first row
 * shows the section header, with sortTitle and a more button wired to the listener passed to the
 * constructor. When setFrameWidth has been given a width, each row's ll_overflow frame is resized
 * from it. Each row then loads the product image and sets its title and price.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.CheaperGoodsBean;

import java.util.List;

public class ScrollListAdapter1 extends BaseAdapter {
	private List<CheaperGoodsBean> cheaperGoods;
	private LayoutInflater inflater;
	private Context context;
	private View.OnClickListener onClickListener;
	private String sortTitle;
	/**
	 * Target width in pixels for ll_overflow. It stays 0 until setFrameWidth is called.
	 */
	private int frameWidth;

	public int getFrameWidth() {
		return frameWidth;
	}

	/**
	 * Only rows bound after this call use the new width, so call it before the list draws or
	 * refresh the list afterwards.
	 */
	public void setFrameWidth(int frameWidth) {
		this.frameWidth = frameWidth;
	}

	public ScrollListAdapter1(Context context, List<CheaperGoodsBean> cheaperGoods, String sortTitle,
			View.OnClickListener onClickListener) {
		super();
		this.context = context;
		this.cheaperGoods = cheaperGoods;
		inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
		this.sortTitle = sortTitle;
	}

	@Override
	public int getCount() {
		return cheaperGoods.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_recycle_item2, null);
			holder.layout = convertView.findViewById(R.id.homeList_title_layout);
			holder.title = (TextView) convertView.findViewById(R.id.item_homeList_title);
			holder.mImg = (ImageView) convertView.findViewById(R.id.item_home_recycle2_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_home_recycle2_name);
			holder.price = (TextView) convertView.findViewById(R.id.item_home_recycle2_price);
			holder.more = (TextView) convertView.findViewById(R.id.item_homeList_more);
			holder.ll_overflow = (LinearLayout) convertView.findViewById(R.id.ll_overflow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The header is kept for position 0 only. The else branch hides it again on a view
		// recycled from the first row.
		if (position == 0) {
			holder.layout.setVisibility(View.VISIBLE);
			holder.title.setText(sortTitle);
			holder.more.setOnClickListener(onClickListener);
			// The tag holds the position, so a listener shared with other views can read which
			// row's more button was pressed.
			holder.more.setTag(position);
		} else {
			holder.layout.setVisibility(View.GONE);

		}
		// Height is 13/20 of the width: frameWidth = 400 gives 400 x 260. With frameWidth at 0 a
		// recycled row keeps any size set before.
		if (frameWidth != 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					frameWidth, 13 * frameWidth / 20);
			holder.ll_overflow.setLayoutParams(layoutParams);
		}

		ImageLoader.getInstance().displayImage(cheaperGoods.get(position).getImg(), holder.mImg);

		holder.name.setText(cheaperGoods.get(position).getProTitle());
		holder.price.setText(cheaperGoods.get(position).getPrice());
		return convertView;
	}

	private class ViewHolder {
		View layout;
		TextView title, more;
		ImageView mImg;
		TextView name, price;
		LinearLayout ll_overflow;
	}

}
