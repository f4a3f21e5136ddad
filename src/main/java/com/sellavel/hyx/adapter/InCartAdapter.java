/*
 * Binds GoodChildBean entries into incart_item rows that show the model title, price and quantity,
 * each with add and subtract buttons. Rows are recycled through a holder kept in the view tag, and
 * both buttons report to the caller's listener with the row position as their tag.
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
 * 购物车数据适配器
 *
 */
public class InCartAdapter extends BaseAdapter {
    private Context context;
    List<GoodChildBean> goodchild;
    View.OnClickListener listener;

    public InCartAdapter(Context context, List<GoodChildBean> goodchild,View.OnClickListener listener) {
        this.context = context;
        this.goodchild = goodchild;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so additions or removals made by the caller change this
        // count.
        return goodchild.size();
    }

    @Override
    public Object getItem(int position) {
        return goodchild.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InCartViewHolder viewHolder=new InCartViewHolder();
        // Only a freshly inflated row gets its views looked up; a recycled row takes the holder
        // stored in its tag.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.incart_item,null);
            viewHolder.tv_inCart_type=(TextView) convertView.findViewById(R.id.tv_inCart_type);
            viewHolder.tv_inCart_money=(TextView) convertView.findViewById(R.id.tv_inCart_money);
            viewHolder.tv_inCart_num=(TextView) convertView.findViewById(R.id.tv_inCart_num);
            viewHolder.img_inCart_add=(ImageView)convertView.findViewById(R.id.img_inCart_add);
            viewHolder.img_inCart_subtract=(ImageView)convertView.findViewById(R.id.img_inCart_subtract);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(InCartViewHolder) convertView.getTag();
        }
        // Listener and position tag are set on every bind, not only at inflation, so a recycled
        // row reports the position it now shows.
        viewHolder.img_inCart_add.setOnClickListener(listener);
        viewHolder.img_inCart_add.setTag(position);
        viewHolder.img_inCart_subtract.setOnClickListener(listener);
        viewHolder.img_inCart_subtract.setTag(position);
        viewHolder.tv_inCart_type.setText("型号:"+goodchild.get(position).getGgTitle());
        viewHolder.tv_inCart_money.setText("价格:"+goodchild.get(position).getGgPrice());
        int getNum = goodchild.get(position).getGgNum();
        // Joining with an empty string turns the int quantity into text, because setText(int)
        // would treat the number as a string resource id.
        viewHolder.tv_inCart_num.setText(getNum + "" );
        return convertView;
    }
    class InCartViewHolder{
        TextView tv_inCart_type;
        TextView tv_inCart_money;
        TextView tv_inCart_num;
        ImageView img_inCart_add;
        ImageView img_inCart_subtract;

    }

}
