/*
 * Binds BusinessBean entries into item_business rows for the member centre's salesperson list.
 * Each row shows the business content as its title, loads an avatar image through ImageLoader and
 * shows the business time. Rows are recycled through a holder in the view tag, and the bottom
 * divider is hidden only on the last row.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.BusinessBean;

import java.util.List;

/**
 * 会员中心   我的业务员
 */

public class MyBusinessAdapter extends BaseAdapter {
	private Context context;
    private List<BusinessBean> listBusiness;
    public boolean isSelect;
    
    public boolean isSelect() {
        return isSelect;
    }
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public MyBusinessAdapter(Context context, List<BusinessBean> listBusiness){
        this.context = context;
        // Keeps the caller's list by reference, so its size drives getCount.
        this.listBusiness = listBusiness;
    }
    @Override
    public int getCount() {
        return listBusiness.size();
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
        // A new row is inflated and its four views cached only when nothing can be recycled;
        // otherwise the cached holder is reused.
        if (convertView == null) {
        	holder = new ViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_business, null);
        	holder.title = (TextView) convertView.findViewById(R.id.item_business_title);
        	holder.time = (TextView) convertView.findViewById(R.id.item_business_time);
        	holder.image = (ImageView) convertView.findViewById(R.id.item_business_image);
        	holder.line = convertView.findViewById(R.id.item_business_line);

            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(listBusiness.get(position).getBusinessContent());
        /**
         * 头像
         */
        ImageLoader.getInstance().displayImage(listBusiness.get(position).getImg(), holder.image);
        /**
         * 时间
         */
        holder.time.setText(listBusiness.get(position).getBusinessTime());
        // Both branches set visibility because a recycled row may come from the last position;
        // with four entries only position 3 hides the line.
        if(position == listBusiness.size()-1){
        	holder.line.setVisibility(View.GONE);
        }else{
        	holder.line.setVisibility(View.VISIBLE);
        	
        }
        return convertView;
    }


    private class ViewHolder {
        TextView title;
        TextView time;
        ImageView image;
        View line;
    }

}
