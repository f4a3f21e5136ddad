/*
 * Adapts a NewGoodsBean list for a ListView using item_add_listview2 rows. Only the first row
 * shows the section header, with sortTitle and a more button tagged with its position and wired to
 * the constructor's listener. Once setFrameWidth has been given a width, each row's ll_news frame
 * is resized from it. Every row fills the left cell's image, title and price and makes that cell
 * visible.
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
import com.sellavel.hyx.bean.NewGoodsBean;

import java.util.List;

public class ScrollListAdapter2 extends BaseAdapter {
	private List<NewGoodsBean> newGoodsBeenList;
	private LayoutInflater inflater;
	private Context context;
	private View.OnClickListener onClickListener;
	private String sortTitle;
	/**
	 * Target width in pixels for ll_news. It stays 0 until setFrameWidth is called.
	 */
	private int frameWidth;

	public int getFrameWidth() {
		return frameWidth;
	}

	/**
	 * Rows bound before this call keep their old size until the list binds them again.
	 */
	public void setFrameWidth(int frameWidth) {
		this.frameWidth = frameWidth;
	}

	public ScrollListAdapter2(Context context, List<NewGoodsBean> newGoodsBeenList, String sortTitle,
			View.OnClickListener onClickListener) {
		super();
		this.context = context;
		this.newGoodsBeenList = newGoodsBeenList;
		inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
		this.sortTitle = sortTitle;
	}

	@Override
	public int getCount() {
		return newGoodsBeenList.size();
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
			// Inflated with no parent, so the layout attributes on the layout's root are not
			// applied and the ListView gives the row its own params.
			convertView = inflater.inflate(R.layout.item_add_listview2, null);
			holder.layout = convertView.findViewById(R.id.homeList_title_layout);
			holder.left = convertView.findViewById(R.id.item_type4_layout_left);
			holder.more = (TextView) convertView.findViewById(R.id.item_homeList_more);
			holder.title = (TextView) convertView.findViewById(R.id.item_homeList_title);
			holder.mImg = (ImageView) convertView.findViewById(R.id.item_homeList_type4_image);
			holder.nameLeft = (TextView) convertView.findViewById(R.id.item_homeList_type4_name1);
			holder.leftPriceNew = (TextView) convertView.findViewById(R.id.item_homeList_type4_price1);
			holder.ll_news = (LinearLayout) convertView.findViewById(R.id.ll_news);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only position 0 keeps the header visible. Resetting to GONE covers views recycled from
		// the first row.
		if (position == 0) {
			holder.layout.setVisibility(View.VISIBLE);
			holder.title.setText(sortTitle);
			holder.more.setOnClickListener(onClickListener);
			// The tag holds position 0 so a shared listener can read it from the clicked view.
			holder.more.setTag(position);
		} else {
			holder.layout.setVisibility(View.GONE);

		}
		// Frame is half as tall as wide: frameWidth = 400 gives 400 x 200. With frameWidth at 0
		// nothing is set, so a recycled row keeps an earlier size.
		if (frameWidth != 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					frameWidth, frameWidth / 2);
			holder.ll_news.setLayoutParams(layoutParams);
		}
		ImageLoader.getInstance().displayImage(newGoodsBeenList.get(position).getImg(), holder.mImg);

		holder.nameLeft.setText(newGoodsBeenList.get(position).getProTitle());
		holder.leftPriceNew.setText(newGoodsBeenList.get(position).getPrice());
		// Sets the left cell visible on every bind, whatever visibility the recycled view had
		// before.
		holder.left.setVisibility(View.VISIBLE);

		return convertView;
	}

	private class ViewHolder {
		View layout, left, bottom, right;
		TextView title, more;
		ImageView mImg;
		TextView nameLeft, leftPriceNew, leftPriceOld;
		TextView nameRight, rightPriceNew, rightPriceOld;
		LinearLayout ll_news;
	}

}
