/*
 * The user tab: shows the user's name and round head image from MyApplication.userBean and opens
 * other screens from its rows. The image options are built in onCreateView before initView wires
 * the rows, and showUser runs on each resume and each time the hidden fragment is shown again, so
 * edits made in Setting appear on return. The five order rows open the same OrderToPay screen with
 * a type from 0 to 4 and a title.
 */
package com.sellavel.hyx.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.activity.Coupon;
import com.sellavel.hyx.activity.Favor;
import com.sellavel.hyx.activity.IntegralActivity;
import com.sellavel.hyx.activity.OrderToPay;
import com.sellavel.hyx.activity.Postage;
import com.sellavel.hyx.activity.Service;
import com.sellavel.hyx.activity.Setting;
import com.sellavel.hyx.utils.CircleBitmapDisplayer;

/**
 * 我的
 */
public class HomePage5 extends Fragment implements View.OnClickListener {

	private View view;
	private ImageView head;
	private TextView username;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from the XML are not applied.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.frag_home_page5, null);
		// Cached in memory and on disk, shown through the circle displayer; loading, empty and
		// failed cases all show the same default head.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.img_morentouxiang3x)
				.showImageForEmptyUri(R.drawable.img_morentouxiang3x)
				.showImageOnFail(R.drawable.img_morentouxiang3x)
				.displayer(new CircleBitmapDisplayer()).build();
		// Needs view set first, since every lookup goes through it.
		initView();
		return view;
	}

	private void initView() {
		head = (ImageView) view.findViewById(R.id.view_user_head);
		username = (TextView) view.findViewById(R.id.view_username);
		view.findViewById(R.id.layout_myOrder).setOnClickListener(this);
		view.findViewById(R.id.layout_frag5_order1).setOnClickListener(this);
		view.findViewById(R.id.layout_frag5_order2).setOnClickListener(this);
		view.findViewById(R.id.layout_frag5_order3).setOnClickListener(this);
		view.findViewById(R.id.layout_frag5_order4).setOnClickListener(this);
		view.findViewById(R.id.layout_myFavor).setOnClickListener(this);
		view.findViewById(R.id.layout_myCoupon).setOnClickListener(this);
		view.findViewById(R.id.layout_myPoints).setOnClickListener(this);
		view.findViewById(R.id.layout_postage).setOnClickListener(this);
		view.findViewById(R.id.layout_service).setOnClickListener(this);
		view.findViewById(R.id.layout_setting).setOnClickListener(this);
	}

	/** 头像和昵称在设置里可能被修改，回到本页时重新显示 */
	private void showUser() {
		// With no user loaded, name and head keep whatever the layout shows.
		if (MyApplication.userBean == null) {
			return;
		}
		username.setText(MyApplication.userBean.getP_username());
		// 设置里保存后 img 是本地裁剪图的路径，和 Setting.sethead 一样加上 file://
		String img = MyApplication.userBean.getImg();
		ImageLoader.getInstance().displayImage(img == null || img.isEmpty() || img.indexOf("http") != -1 ? img : "file://" + img,
				head, options);
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Switching tabs by show and hide does not call onResume, so the user is refreshed here as
		// well.
		if (!hidden) {
			showUser();
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null for any unmatched id, so only a known row starts an activity.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_myOrder:// 全部订单
			// Type 0 asks for all orders; the title goes along as the "state" extra.
			intent = orderIntent(0, "全部订单");
			break;
		case R.id.layout_frag5_order1:// 订单状态 1
			intent = orderIntent(1, "待付款");
			break;
		case R.id.layout_frag5_order2:// 订单状态 2
			intent = orderIntent(2, "待发货");
			break;
		case R.id.layout_frag5_order3:// 订单状态 3
			intent = orderIntent(3, "待收货");
			break;
		case R.id.layout_frag5_order4:// 订单状态 4
			intent = orderIntent(4, "已签收");
			break;
		case R.id.layout_myFavor:
			intent = new Intent(getActivity(), Favor.class);
			break;
		case R.id.layout_myCoupon:
			intent = new Intent(getActivity(), Coupon.class);
			break;
		case R.id.layout_myPoints:
			intent = new Intent(getActivity(), IntegralActivity.class);
			break;
		case R.id.layout_postage:
			intent = new Intent(getActivity(), Postage.class);
			break;
		case R.id.layout_service:
			intent = new Intent(getActivity(), Service.class);
			break;
		case R.id.layout_setting:
			intent = new Intent(getActivity(), Setting.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/** type 发给 MYORDER：0 全部，1~4 对应订单状态 orderstate 1~4 */
	private Intent orderIntent(int type, String state) {
		// Both extras go under fixed keys, "type" as an int and "state" as the title string.
		Intent intent = new Intent(getActivity(), OrderToPay.class);
		intent.putExtra("type", type);
		intent.putExtra("state", state);
		return intent;
	}
}
