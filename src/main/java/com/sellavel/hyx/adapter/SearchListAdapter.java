/*
 * Lists search-result products in a ListView using item_frag3_listview rows. The buy button and
 * the style, limit and inventory views are hidden on every row. Each row shows the image, the
 * title and a price whose last three characters are drawn smaller and in red. The buy, add and
 * subtract views share the one listener given to the constructor, and each is tagged with its row
 * position. The tag carries only the position, so the listener must tell the three views apart
 * some other way.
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

public class SearchListAdapter extends BaseAdapter{
	private List<ProductBean> product;
	private LayoutInflater inflater;
	private Context context;
	private View.OnClickListener onClickListener;
	public SearchListAdapter(Context context, List<ProductBean> product,View.OnClickListener onClickListener) {
		super();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_frag3_listview, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_frag3_name);
			holder.style = (TextView) convertView.findViewById(R.id.item_frag3_style);
			holder.price = (TextView) convertView.findViewById(R.id.item_frag3_price);
			holder.buy = (TextView) convertView.findViewById(R.id.item_frag3_buy);
			holder.image = (ImageView) convertView.findViewById(R.id.item_frag3_image);
			holder.limit = (TextView) convertView.findViewById(R.id.item_frag3_limit);
			holder.inventory = (TextView) convertView.findViewById(R.id.item_frag3_inventory);

			holder.buyEdit = convertView.findViewById(R.id.item_frag3_buyEdit);
			holder.add = (ImageView) convertView.findViewById(R.id.item_frag3_goods_add);
			holder.subtract = (ImageView) convertView.findViewById(R.id.item_frag3_goods_subtract);
			holder.num = (TextView) convertView.findViewById(R.id.item_frag3_goods_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind, not only when the row is inflated, so recycled views
		// stay consistent.
		holder.buy.setVisibility(View.GONE);

		ImageLoader.getInstance().displayImage(product.get(position).getImg(), holder.image);
		holder.style.setVisibility(View.GONE);
		holder.name.setText(product.get(position).getProTitle());
		holder.limit.setVisibility(View.GONE);
		holder.inventory.setVisibility(View.GONE);
		// The span below needs a price of at least three characters. A shorter string gives a
		// negative start index, and setSpan throws IndexOutOfBoundsException.
		String getPrice = product.get(position).getPrice();
		// A single-color state list, so the red is used in every view state.
		ColorStateList redColors = ColorStateList.valueOf(Color.RED);
		// Worked example: "128.00" has length 6, so the span covers indices 3 to 6, which is
		// ".00". TextAppearanceSpan takes its size in pixels, so 12 is passed through
		// DensityUtils.sp2px with the context. EXCLUSIVE_INCLUSIVE means text later appended at
		// the end would also take the span's style.
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(getPrice);
		// 设置指定位置textapperace样式
		spanBuilder.setSpan(
				new TextAppearanceSpan(null, Typeface.NORMAL, DensityUtils.sp2px(context, 12), redColors, null),
				getPrice.length() - 3, getPrice.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.price.setText(spanBuilder);
		holder.buy.setOnClickListener(onClickListener);
		// Each clickable view is tagged with its row position so the shared listener can look up
		// the product in the list.
		holder.buy.setTag(position);
		holder.add.setOnClickListener(onClickListener);
		holder.add.setTag(position);
		holder.subtract.setOnClickListener(onClickListener);
		holder.subtract.setTag(position);
		return convertView;
	}

	private class ViewHolder {
		TextView name, style, price, buy, limit, inventory;
		View buyEdit;
		ImageView image;
		ImageView add, subtract;
		TextView num;
	}
}
