/*
 * Binds GoodChildBean entries for the instant-pay list into the same incart_item layout used by
 * the cart, showing model, price and quantity. getView recycles rows through a holder in the view
 * tag and wires add and subtract to the caller's listener, tagging each with its position.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.GoodChildBean;

import java.util.List;

/**
 * 立即支付商品列表的适配器
 */
public class InstantPayAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; getCount and getView read whatever the caller's list contains at that
     * moment.
     */
    List<GoodChildBean> goodchild ;
    View.OnClickListener listener;
    public InstantPayAdapter(Context context, List<GoodChildBean> goodchild,View.OnClickListener listener) {
        this.context = context;
        this.goodchild=goodchild;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return goodchild.size();
    }

    @Override
    public Object getItem(int position) {
        return goodchild.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstantViewHolder viewHolder=new InstantViewHolder();
        // A null convertView means a new row is inflated and its five views cached; otherwise the
        // cached holder is read back from the tag.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.incart_item,null);
            viewHolder.tv_inCart_type=(TextView) convertView.findViewById(R.id.tv_inCart_type);
            viewHolder.tv_inCart_money=(TextView) convertView.findViewById(R.id.tv_inCart_money);
            viewHolder.tv_inCart_num=(TextView) convertView.findViewById(R.id.tv_inCart_num);
            viewHolder.img_inCart_add=(ImageView)convertView.findViewById(R.id.img_inCart_add);
            viewHolder.img_inCart_subtract=(ImageView)convertView.findViewById(R.id.img_inCart_subtract);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(InstantViewHolder) convertView.getTag();
        }
        // Rebinding the listener and tag on each call keeps a recycled row's buttons pointing at
        // its current position.
        viewHolder.img_inCart_add.setOnClickListener(listener);
        viewHolder.img_inCart_add.setTag(position);
        viewHolder.img_inCart_subtract.setOnClickListener(listener);
        viewHolder.img_inCart_subtract.setTag(position);
        viewHolder.tv_inCart_type.setText("型号:"+goodchild.get(position).getGgTitle());
        viewHolder.tv_inCart_money.setText("价格:"+goodchild.get(position).getGgPrice());
        int getNum = goodchild.get(position).getGgNum();
        // The empty-string join makes the quantity text; passing the int alone would be read as a
        // resource id.
        viewHolder.tv_inCart_num.setText(getNum + "" );
        return convertView;
    }
    class InstantViewHolder{
        TextView tv_inCart_type;
        TextView tv_inCart_money;
        TextView tv_inCart_num;
        ImageView img_inCart_add;
        ImageView img_inCart_subtract;

    }
}
