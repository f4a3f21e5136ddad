/*
 * Adapter for a home-screen RecyclerView of item_recycle_item3 cells; the cell count follows the
 * size of the GoodsBean list. A click on any cell is forwarded to the caller's MyRecycleClick with
 * the position stored in the cell's tag.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.GoodsBean;

import java.util.List;

/**
 * Binds no data: onBindViewHolder only tags the item with its position for the click, so each
 * item shows its layout as inflated.
 */
public class HomeRecycleAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private Context context;
	private List<GoodsBean> datas;
	private MyRecycleClick mClick;

	public HomeRecycleAdapter3(Context context, List<GoodsBean> datas, MyRecycleClick click)
	{
		this.context = context;
		this.datas = datas;
		this.mClick = click;
	}
	
	@Override
	public int getItemCount() {
		// Logs the list size on every call, and RecyclerView calls this repeatedly during layout.
		System.out.println("HomeRecycleAdapter3---datas:"+datas.size());
		return datas.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			final int position) {
		MyViewHolder holder1=(MyViewHolder) holder;
		// The tag must be set on every bind because the click listener from onCreateViewHolder
		// reads it, and a recycled cell can move to another position.
		holder1.itemView.setTag(position);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Inflating with a null parent drops the layout_ attributes of the XML root, so
		// RecyclerView gives the cell default layout params.
		View view=LayoutInflater.from(context).inflate(R.layout.item_recycle_item3, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClick.itemClick((Integer) v.getTag());
			}
		});
		
		MyViewHolder holder=new MyViewHolder(view);
		return holder;
	}

	/**
	 * The caller implements this to receive the adapter position of a tapped cell.
	 */
	public static interface MyRecycleClick{
		public void itemClick(int position);
	}

	private class MyViewHolder extends RecyclerView.ViewHolder{
		private View layout;
		private TextView name;
		private TextView price;
		private ImageView image;

		public MyViewHolder(View view){
			super(view);
			name=(TextView) view.findViewById(R.id.item_home_recycle3_name);
			price=(TextView) view.findViewById(R.id.item_home_recycle3_price);
			image=(ImageView) view.findViewById(R.id.item_home_recycle3_image);
		}
	}
}
