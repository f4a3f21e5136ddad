/*
 * Binds ProductBean items into item_frag3_listview rows. getView inflates a row once, caches its
 * child views in a ViewHolder stored as the row's tag, and on every call rebinds the image, title
 * and price. Buy, add and subtract clicks all go to one listener from the caller, which reads the
 * row position from the clicked view's tag.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.ProductBean;
import com.sellavel.hyx.utils.DensityUtils;

import java.util.List;

/**
 * 重磅新品的适配器
 * 
 */
public class HotGoodsListAdapter extends BaseAdapter {


	private Context context;
	private List<ProductBean> product;
	private LayoutInflater inflater;
	private View.OnClickListener onClickListener;

	/**
	 * Keeps the caller's list by reference, so the row count follows that list; the inflater is
	 * built once and reused for every new row.
	 */
	public HotGoodsListAdapter(Context context, List<ProductBean> product,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.product = product;
		inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return product.size();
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
		ViewHolder holder;
		// With no recycled row a new one is inflated and its views looked up once; otherwise the
		// cached holder is reused and every field below must be rebound.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_frag3_listview, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_frag3_name);
			holder.style = (TextView) convertView
					.findViewById(R.id.item_frag3_style);
			holder.price = (TextView) convertView
					.findViewById(R.id.item_frag3_price);
			holder.buy = (TextView) convertView.findViewById(R.id.item_frag3_buy);
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_frag3_image);
			holder.limit = (TextView) convertView.findViewById(R.id.item_frag3_limit);
			holder.inventory = (TextView) convertView.findViewById(R.id.item_frag3_inventory);
			holder.buyEdit = convertView.findViewById(R.id.item_frag3_buyEdit);
			holder.add = (ImageView)convertView.findViewById(R.id.item_frag3_goods_add);
			holder.subtract = (ImageView)convertView.findViewById(R.id.item_frag3_goods_subtract);
			holder.num = (TextView)convertView.findViewById(R.id.item_frag3_goods_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.buy.setText("加入购物车");
		ImageLoader.getInstance().displayImage(product.get(position).getImg(),
				holder.image);

		// Style, limit and inventory are hidden on every bind so that a recycled row never shows
		// them.
		holder.style.setVisibility(View.GONE);
		holder.name.setText(product.get(position).getProTitle());

		holder.limit.setVisibility(View.GONE);
		holder.inventory.setVisibility(View.GONE);

		/**
		 * 商品价格
		 */
		String getPrice = product.get(position).getPrice();

		// 商品价格字体变色

		ColorStateList redColors = ColorStateList.valueOf(Color.RED);
		SpannableStringBuilder ssb = new SpannableStringBuilder(getPrice);  
		// Draws the last three characters red at 12sp converted to pixels; for "128.00" (length 6)
		// the span runs from 3 to 6 and covers ".00". A price shorter than three characters gives
		// a negative start.
		ssb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, DensityUtils.sp2px(context, 12), redColors, null), getPrice.length()-3, getPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		holder.price.setText(ssb); 
		// Tags are reset on each bind, so a recycled row reports the position it now shows.
		holder.buy.setOnClickListener(onClickListener);
		holder.buy.setTag(position);
		holder.add.setOnClickListener(onClickListener);
		holder.add.setTag(position);
		holder.subtract.setOnClickListener(onClickListener);
		holder.subtract.setTag(position);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView style;
		TextView price;
		TextView buy;
		ImageView image;
		TextView limit;
		TextView inventory;
		View buyEdit;
		ImageView add;
		ImageView subtract;
		TextView num;
	}

}
