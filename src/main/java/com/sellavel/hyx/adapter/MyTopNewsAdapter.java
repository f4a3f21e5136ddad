/*
 * Shows headline rows in a ListView. getView inflates item_top_news or reuses the ViewHolder kept
 * in the view's tag, then sets the title, date and image of the HeadlineBean at that position. The
 * divider line is hidden on the last row and shown on every other row. The isSelect flag is stored
 * in a public field that also has a getter and setter.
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
import com.sellavel.hyx.bean.HeadlineBean;

import java.util.List;

public class MyTopNewsAdapter extends BaseAdapter {
	private List<HeadlineBean> headBean;
	private LayoutInflater inflater;
	private Context context;
	public boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public MyTopNewsAdapter(Context context, List<HeadlineBean> headBean) {
		super();
		this.context = context;
		this.headBean = headBean;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return headBean.size();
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
			// Inflated with no parent, so the layout attributes on the layout's root are not
			// applied and the ListView gives the row its own layout params.
			convertView = inflater.inflate(R.layout.item_top_news, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_topNews_title);
			holder.time = (TextView) convertView.findViewById(R.id.item_topNews_time);
			holder.image = (ImageView) convertView.findViewById(R.id.item_topNews_image);
			holder.line = convertView.findViewById(R.id.item_topNews_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(headBean.get(position).getNewsTitle());
		ImageLoader.getInstance().displayImage(headBean.get(position).getImg(), holder.image);
		holder.time.setText(headBean.get(position).getAddDate());
		// With three headlines, positions 0 and 1 show the divider and position 2 hides it. The
		// else branch is needed because a view recycled from the last row would otherwise keep its
		// line hidden.
		if (position == headBean.size() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title, time;
		ImageView image;
		View line;
	}

}
