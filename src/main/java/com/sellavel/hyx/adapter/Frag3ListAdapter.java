/*
 * Binds a product list, one row per ProductBean, showing an image, the title, the per-person
 * limit, the stock count and a styled price. Rows are recycled through a ViewHolder stored as the
 * view's tag. The buy, add and subtract controls of every row share the single listener passed in.
 * Each control carries its row position as its tag, so the listener gets the position from the tag
 * and tells the controls apart by the clicked view.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class Frag3ListAdapter extends BaseAdapter {

    private Context context;
    private List<ProductBean> pro;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;

    public Frag3ListAdapter(Context context, List<ProductBean> pro,
                            View.OnClickListener onClickListener) {
        this.context = context;
        this.pro = pro;
        this.inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return pro.size();
    }

    /**
     * getItem and getItemId return placeholders, so callers index pro with the position
     * themselves.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_frag3_listview, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_frag3_name);
            holder.inventory = (TextView) convertView.findViewById(R.id.item_frag3_inventory);
            holder.price = (TextView) convertView.findViewById(R.id.item_frag3_price);
            holder.buy = (TextView) convertView.findViewById(R.id.item_frag3_buy);
            holder.image = (ImageView) convertView.findViewById(R.id.item_frag3_image);
            holder.limit = (TextView) convertView.findViewById(R.id.item_frag3_limit);
            holder.buyEdit = convertView.findViewById(R.id.item_frag3_buyEdit);
            holder.add = (ImageView) convertView.findViewById(R.id.item_frag3_goods_add);
            holder.subtract = (ImageView) convertView.findViewById(R.id.item_frag3_goods_subtract);
            holder.num = (TextView) convertView.findViewById(R.id.item_frag3_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image loads through the shared ImageLoader singleton, which needs to have been
        // initialized with a configuration before the first bind.
        ImageLoader.getInstance().displayImage(pro.get(position).getImg(), holder.image);
        holder.name.setText(pro.get(position).getProTitle());
        holder.limit.setText("每人限购：" + pro.get(position).getLimitBuyNum() + "件");
        holder.inventory.setText("库存数量：" + pro.get(position).getKucun() + "件");

        // getPrice must be non-null and at least three characters long, because a shorter string
        // makes the span start negative and setSpan throws.
        String getPrice = pro.get(position).getPrice();
        // last three characters of the price shown smaller and in red
        ColorStateList redColors = ColorStateList.valueOf(Color.RED);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getPrice);
        TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(null, Typeface.NORMAL, DensityUtils.sp2px(context, 12), redColors, null);

        // For a price of "25.00" the span covers ".00". The size is 12sp converted to pixels for
        // this context, and SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end take the same
        // style.
        ssb.setSpan(textAppearanceSpan1, getPrice.length() - 3, getPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.price.setText(ssb);
        // The tags are reset on every bind because a recycled row may now represent another
        // position.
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
        TextView inventory;
        TextView price;
        TextView buy;
        ImageView image;
        TextView limit;
        View buyEdit;
        ImageView add;
        ImageView subtract;
        TextView num;
    }
}
