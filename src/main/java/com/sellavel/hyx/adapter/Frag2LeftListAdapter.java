/*
 * Renders the left-hand category list, one row per GoodListBean showing its goodType text. Rows
 * are recycled through a ViewHolder kept as the view's tag. Each bind restyles the row from the
 * bean's select flag, so the caller moves the highlight by updating the flags and refreshing the
 * adapter.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.GoodListBean;

import java.util.List;

public class Frag2LeftListAdapter extends BaseAdapter {
    private Context context;
    private List<GoodListBean> goods;
    private LayoutInflater inflater;

    public Frag2LeftListAdapter(Context context,
                                List<GoodListBean> goods) {
        this.context = context;
        this.goods = goods;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    /**
     * Items and ids are not provided here; positions index goods directly.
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
            convertView = inflater.inflate(R.layout.item_frag2_listview, null);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.item_frag2_left_layout);
            holder.name = (TextView) convertView
                    .findViewById(R.id.item_frag2_left_text);
            holder.left = convertView
                    .findViewById(R.id.item_frag2_left_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set all three properties because a recycled row may still carry the other
        // state's colours and visibility. Selected rows get a grey background, a visible left
        // marker and purple text; other rows get white, no marker and dark grey text.
        if (goods.get(position).isSelect()) {
            holder.layout.setBackgroundColor(0xffededed);
            holder.left.setVisibility(View.VISIBLE);
            holder.name.setTextColor(0xff841284);
        } else {
            holder.layout.setBackgroundColor(0xffffffff);
            holder.left.setVisibility(View.GONE);
            holder.name.setTextColor(0xff333333);
        }
        holder.name.setText(goods.get(position).getGoodType());
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout layout;
        View left;
        TextView name;
    }
}
