/*
 * Feeds a grid of favourite items. It inflates item_favor only for new cells and keeps the cell's
 * four child views in a ViewHolder stored as the view's tag. Each bind makes the image a square
 * about half the screen wide, loads the picture through the shared ImageLoader, and fills the
 * title and price from the FavorBean at that position. The cancel buttons of all cells share one
 * listener supplied by the caller, which tells cells apart by the position set as the button's
 * tag.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.FavorBean;

import java.util.List;

public class FavorGridAdapter extends BaseAdapter {

    private Context context;

    private List<FavorBean> goods;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;

    private int screenWidth;

    public FavorGridAdapter(Context context, List<FavorBean> goods,
                            View.OnClickListener onClickListener, int screenWidth) {
        this.context = context;
        this.goods = goods;
        this.inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
        this.screenWidth = screenWidth;
        System.out.println("FavorGridAdapter--screenWidth:" + screenWidth);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so callers must read data
     * from their own list by position.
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
            convertView = inflater.inflate(R.layout.item_favor, null);
            holder.img = (ImageView) convertView.findViewById(R.id.item_favor_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_favor_name);
            holder.price = (TextView) convertView.findViewById(R.id.item_favor_price);
            holder.cancel = (Button) convertView.findViewById(R.id.btn_favor_cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a screenWidth of 1080 this gives (1080-8)/2 = 536. The same value is used for width
        // and height, so the image stays square.
        int width = (screenWidth-8)/2;
        ViewGroup.LayoutParams params = holder.img.getLayoutParams();
        params.width = width;
        params.height = width;
        System.out.println("getView---width:" + width);
        holder.img.setLayoutParams(params);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(goods.get(position).getImg(), holder.img);

        String getName = goods.get(position).getProTitle();
        String getPrice = goods.get(position).getPrice();
        holder.name.setText(getName);
        holder.price.setText(getPrice);

        // The listener and tag are reset on each bind because a recycled cell may now show a
        // different position.
        holder.cancel.setOnClickListener(onClickListener);
        holder.cancel.setTag(position);

        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        TextView name;
        TextView price;
        Button cancel;
    }
}
