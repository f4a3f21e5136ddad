/*
 * Binds ShoppingCartBean items into item_order_clear_goods rows for an order's goods list. Each
 * row shows the title, quantity, image, and a line total computed as quantity times unit price and
 * formatted to two decimals with its last three characters in red. Stock and purchase limit are
 * single values from the constructor and appear unchanged on every row.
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
import com.sellavel.hyx.bean.ShoppingCartBean;
import com.sellavel.hyx.utils.DensityUtils;

import java.util.List;

/**
 * 清单的商品的适配器
 */
public class MyClearGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<ShoppingCartBean> goods;
	private LayoutInflater inflater;
	private View.OnClickListener onClickListener;
	public boolean isSelect;
	/**
	 * The purchase limit and stock are single strings shared by every row, not values per item.
	 */
	private String limitBuyNum;
	private String kucun;
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public MyClearGoodsAdapter(Context context,
			List<ShoppingCartBean> goods, String limitBuyNum, String kucun,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.goods = goods;
		inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
		this.limitBuyNum = limitBuyNum;
		this.kucun = kucun;
	}

	@Override
	public int getCount() {
		return goods.size();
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
		// The row is inflated and its views cached only when nothing is recycled; a recycled row
		// reuses the holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order_clear_goods, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_clear_goods_name);
			holder.buyNum = (TextView) convertView
					.findViewById(R.id.buy_num);
			holder.num = (TextView) convertView
					.findViewById(R.id.item_number);
			holder.every = (TextView)convertView.findViewById(R.id.item_every);
			holder.money = (TextView) convertView
					.findViewById(R.id.item_clear_goods_momey);
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_clear_goods_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		/**
		 * 购物车商品钱数
		 */
		String getPrice  = goods.get(position).getPrice();
		// The price must be numeric text; Double.valueOf throws NumberFormatException otherwise.
		double price = Double.valueOf(getPrice);
		/**
		 * 购物车商品数量
		 */
		String getNum = goods.get(position).getNums();
		// The quantity must be an integer string, or Integer.valueOf throws NumberFormatException.
		int num = Integer.valueOf(getNum);

		/**
		 * 商品名称
		 */
		holder.name.setText(goods.get(position).getTitle());
		/**
		 * 商品数量
		 */
		holder.buyNum.setText("x"+getNum);
		/**
		 * 显示商品图片
		 */
		ImageLoader.getInstance().displayImage(goods.get(position).getImg(),
				holder.image);
		/**
		 * 库存数量
		 */
		holder.num.setText("库存数量："+kucun+"件");
		/**
		 * 限购数量
		 */
		holder.every.setText("限购数量："+limitBuyNum+"件");
		/**
		 * 钱数
		 */
		String allPrice = String.format("%.2f",num*price);
		// 商品价格字体变色

		ColorStateList redColors = ColorStateList.valueOf(Color.RED);
		// Price "12.5" with quantity "3" gives 37.5, which "%.2f" formats as "37.50"; the format
		// always gives two decimals in the default locale.
		SpannableStringBuilder ssb = new SpannableStringBuilder(allPrice);  
		// Draws the last three characters, the decimal separator and two digits, red at 12sp in
		// pixels; for "37.50" (length 5) the span runs from 2 to 5.
		ssb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, DensityUtils.sp2px(context, 12), redColors, null), allPrice.length()-3, allPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		holder.money.setText(ssb); 

		return convertView;
	}

	private class ViewHolder {
		TextView name;//名称
		TextView style;//类型
		TextView num;//数量
		TextView every;//限购数量
		TextView buyNum;
		TextView money;//钱数
		ImageView image;//商品图片
	}

}
