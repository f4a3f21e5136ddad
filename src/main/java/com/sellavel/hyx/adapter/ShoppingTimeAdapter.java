/*
 * Shows a list of products as rows in an Android list view, each with an image, a title, stock and
 * limit counts, a price whose last three characters are styled, and buy, add and subtract
 * controls. The adapter keeps the caller's list and click listener as given. getView inflates a
 * row only when no recycled view is supplied, and caches its child views in a ViewHolder stored as
 * the row's tag. Each bind fills every field again and tags the three controls with the row
 * position. This lets the one shared listener tell which product was clicked.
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

public class ShoppingTimeAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear once the list
     * view redraws.
     */
    private List<ProductBean>product;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One listener is shared by the buy, add and subtract controls of every row. It tells rows
     * apart only through the position each control carries as its tag.
     */
    private View.OnClickListener onClickListener;

    public ShoppingTimeAdapter(Context context, List<ProductBean> product, View.OnClickListener onClickListener) {
        this.context = context;
        this.product = product;
        this.inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list size, so a null list fails here.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already holds its ViewHolder as its tag, so the findViewById lookups run
        // once per inflated row, not once per bind.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_frag3_listview, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_frag3_name);
            viewHolder.style = (TextView) convertView.findViewById(R.id.item_frag3_style);
            viewHolder.price = (TextView) convertView.findViewById(R.id.item_frag3_price);
            viewHolder.buy = (TextView) convertView.findViewById(R.id.item_frag3_buy);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_frag3_image);
            viewHolder.limit = (TextView) convertView.findViewById(R.id.item_frag3_limit);
            viewHolder.inventory = (TextView) convertView.findViewById(R.id.item_frag3_inventory);
            viewHolder.buyEdit  = convertView.findViewById(R.id.item_frag3_buyEdit);
            viewHolder.add = (ImageView) convertView.findViewById(R.id.item_frag3_goods_add);
            viewHolder.subtract = (ImageView) convertView.findViewById(R.id.item_frag3_goods_subtract);
            viewHolder.num = (TextView) convertView.findViewById(R.id.item_frag3_goods_num);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        viewHolder.buy.setText("加入购物车");
        ImageLoader.getInstance().displayImage(product.get(position).getImg(), viewHolder.image);
        // This is set on every bind because a recycled row could otherwise keep whatever
        // visibility it had before.
        viewHolder.style.setVisibility(View.GONE);
        viewHolder.name.setText(product.get(position).getProTitle());
        viewHolder.limit.setText("库存数量："+product.get(position).getKucun()+"件");
        viewHolder.inventory.setText("限定件数："+product.get(position).getLimitBuyNum()+"件");
        // A null price fails at length() below. A price shorter than three characters makes the
        // span start negative, and setSpan throws.
        final String getPrice = product.get(position).getPrice();
        ColorStateList redColors = ColorStateList.valueOf(Color.RED);
        // For "128.00" the length is 6, so the span covers indices 3 to 6, which is ".00". That
        // part is drawn at 12sp in red.
        SpannableStringBuilder style=new SpannableStringBuilder(getPrice);
        // the last three characters of the price are shown smaller and red
        style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,DensityUtils.sp2px(context,12), redColors, null),
                getPrice.length()-3,getPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.price.setText(style);
        // The listener and the position tag must both be set again on every bind. A recycled row
        // would otherwise report the position of the product it showed before.
        viewHolder.buy.setOnClickListener(onClickListener);
        viewHolder.buy.setTag(position);
        viewHolder.add.setOnClickListener(onClickListener);
        viewHolder.add.setTag(position);
        viewHolder.subtract.setOnClickListener(onClickListener);
        viewHolder.subtract.setTag(position);
        return convertView;
    }
    /**
     * Each field is filled once when a row is inflated, and the holder is then reused for every
     * later bind of that row.
     */
    private class ViewHolder{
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
