/*
 * Binds IntegralDetailBean records into integral_item rows as a points history. The title and
 * signed amount of each row come from its operation type, while the current balance and operation
 * time are shown as given.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.IntegralDetailBean;

import java.util.List;

/**
 * 积分购物
 */

public class IntegralAdapter extends BaseAdapter{


    private Context context;
    private List<IntegralDetailBean> mList;

    public IntegralAdapter(Context context, List<IntegralDetailBean> pointBeanList) {
        this.context = context;
        this.mList=pointBeanList;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated and its views cached only when nothing is recycled; otherwise the
        // holder comes from the tag.
        IntegralViewHolder viewHolder=new IntegralViewHolder();
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.integral_item,null);
            viewHolder.title=(TextView) convertView.findViewById(R.id.tv_integral_title);
            viewHolder.grades=(TextView) convertView.findViewById(R.id.tv_integral_grades);
            viewHolder.number=(TextView) convertView.findViewById(R.id.tv_integral_number);
            viewHolder.time=(TextView) convertView.findViewById(R.id.tv_integral_time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(IntegralViewHolder) convertView.getTag();
        }
        // With the constant first, a null operation type falls to the else branch instead of
        // throwing. Type "+" with amount 5 shows 签到 and "+5"; any other type shows 支付抵扣 and "-5".
        if ("+".equals(mList.get(position).getOperation_type())){
            viewHolder.title.setText("签到");
            viewHolder.number.setText("+"+mList.get(position).getIntegralNum());
        }else {
            viewHolder.number.setText("-"+mList.get(position).getIntegralNum());
            viewHolder.title.setText("支付抵扣");

        }
        // The current balance is shown with 元 appended, for example "120元".
        viewHolder.grades.setText(mList.get(position).getNow_integral()+"元");
        viewHolder.time.setText(mList.get(position).getOperationTime());
        return convertView;
    }

    class IntegralViewHolder{
        TextView title;//标题
        TextView number;//积分数额
        TextView grades;//当前积分
        TextView time;//消费时间
    }
}
