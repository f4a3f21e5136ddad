/*
 * Binds shopping-cart rows, one per ShoppingCartBean. Each row shows the title, unit price,
 * quantity, remaining stock, a select mark and a line total computed as price times quantity. Rows
 * are recycled through a ViewHolder kept as the view's tag. The isEdit flag is read on every bind
 * and decides whether the add and subtract buttons show, so the caller flips it with setEdit and
 * then refreshes the adapter. The select, add and subtract controls share the caller's single
 * listener and carry the row position as their tag.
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
import com.sellavel.hyx.bean.ShoppingCartBean;
import com.sellavel.hyx.utils.DensityUtils;

import java.util.List;

public class Frag4ShoppingAdapter extends BaseAdapter {

    private Context context;
    private List<ShoppingCartBean> goods;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;

    /**
     * The flag is public as well as reachable through the getter and setter. Changing it has no
     * visible effect until the list is redrawn.
     */
    public boolean isEdit;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public Frag4ShoppingAdapter(Context context, List<ShoppingCartBean> goods,
                                View.OnClickListener onClickListener) {
        this.context = context;
        this.goods = goods;
        this.inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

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
            convertView = inflater.inflate(R.layout.item_shopping_cart, null);
            holder.name = (TextView) convertView
                    .findViewById(R.id.item_cart_goods_name);
            holder.price = (TextView) convertView
                    .findViewById(R.id.item_cart_goods_price);
            holder.left = (TextView) convertView
                    .findViewById(R.id.item_cart_goods_left);
            holder.num = (TextView) convertView
                    .findViewById(R.id.item_cart_goods_num);
            holder.numLeft = (TextView) convertView
                    .findViewById(R.id.item_cart_goods_left);
            holder.money = (TextView) convertView
                    .findViewById(R.id.item_cart_goods_momey);
            holder.select = (ImageView) convertView
                    .findViewById(R.id.item_cart_goods_select);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.item_cart_goods_image);

            holder.add = (ImageView) convertView
                    .findViewById(R.id.item_cart_goods_add);
            holder.subtract = (ImageView) convertView
                    .findViewById(R.id.item_cart_goods_subtract);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The select image is chosen on each bind from the bean's flag, so selection is toggled by
        // changing the bean and refreshing.
        if (goods.get(position).isSelect()) {
            holder.select.setImageResource(R.drawable.ic_xuanze_li3x);
        } else {
            holder.select.setImageResource(R.drawable.ic_xuanze_nor3x);
        }

        if (isEdit) {
            holder.add.setVisibility(View.VISIBLE);
            holder.subtract.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the buttons' space, so the row layout does not
            // shift when edit mode changes.
            holder.add.setVisibility(View.INVISIBLE);
            holder.subtract.setVisibility(View.INVISIBLE);
        }

        String getPrice = goods.get(position).getPrice();
        System.out.println(getPrice + "getPrice");
        // A null price counts as 0 and gives a total of 0.00. A non-numeric price or quantity
        // string makes parseDouble or parseInt throw NumberFormatException.
        double price = 0;
        if (getPrice != null) {
            price = Double.parseDouble(getPrice);
        }
        String getNum = goods.get(position).getNums();
        int num = Integer.parseInt(getNum);
        holder.name.setText(goods.get(position).getTitle());
        holder.price.setText(getPrice);
        holder.num.setText("x" + getNum);
        ImageLoader.getInstance().displayImage(goods.get(position).getImg(),
                holder.image);
        // last three characters of the total shown smaller and in red
        String allPrice = String.format("%.2f", num * price);
        ColorStateList redColors = ColorStateList.valueOf(Color.RED);
        SpannableStringBuilder ssb = new SpannableStringBuilder(allPrice);
        TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(null, Typeface.NORMAL, DensityUtils.sp2px(context, 12), redColors, null);

        ssb.setSpan(textAppearanceSpan1, allPrice.length() - 3, allPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.money.setText(ssb);
        holder.numLeft.setText("还剩" + goods.get(position).getGoodsRest() + "件");

        holder.select.setOnClickListener(onClickListener);
        holder.add.setOnClickListener(onClickListener);
        holder.subtract.setOnClickListener(onClickListener);

        // The tags are set on every bind because a recycled row may now show another position.
        holder.select.setTag(position);
        holder.add.setTag(position);
        holder.subtract.setTag(position);

        return convertView;
    }

    private class ViewHolder {
        ImageView select;
        TextView name;
        TextView price;
        TextView left;
        TextView num;
        ImageView image;
        TextView money;
        TextView numLeft;
        ImageView add;
        ImageView subtract;

    }
}
