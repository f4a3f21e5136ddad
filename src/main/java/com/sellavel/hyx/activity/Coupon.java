/*
 * Shows the user's coupons in three tabs (unused, expired and used) over one ListView. onCreate
 * builds the views, then getCoupon posts the user id with type 2. It sorts the reply's three
 * arrays into unusedCoupons, expiredCoupons and usedCoupons and tags each bean with its state
 * text. The UPDATE message then writes the counts into the tab labels and fills the displayed list
 * with unused coupons. Later tab taps copy the matching list into the adapter's list without a new
 * request, so counts and contents stay as of that one reply.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.MyCouponListAdapter;
import com.sellavel.hyx.bean.CouponBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupon extends BaseActivity implements View.OnClickListener{
	private Dialog dialog;
	private TextView title;
	private TextView text1,text2,text3;//三个分类显示文字的TextView
	private View view1,view2,view3;//三个分类显示的view
	private ListView listview;
	/**
	 * coupons is the only list the adapter holds; each tab copies one of unusedCoupons, usedCoupons
	 * or expiredCoupons into it, so the other three lists must never be handed to the adapter
	 * directly.
	 */
	private List<CouponBean> coupons = new ArrayList<CouponBean>();//coupons是用listView显示的集合
	private List<CouponBean> unusedCoupons = new ArrayList<CouponBean>();
	private List<CouponBean> usedCoupons = new ArrayList<CouponBean>();
	private List<CouponBean> expiredCoupons = new ArrayList<CouponBean>();
	private MyCouponListAdapter mAdapter;
	private TextView noDataText;
	/**
	 * Only UPDATE is handled by the handler below; getCoupon sends it once all three lists are
	 * filled.
	 */
	protected static final int COUPOUSE = 0;
	protected static final int SE = 1;
	protected static final int UPDATE = 11;
	private ImageView left;
	private LinearLayout ll_tab_top;
	private int type;
	/**
	 * Index of the tab last picked in onClick: 0 unused, 1 expired, 2 used. It starts at 0, the
	 * tab whose list UPDATE shows.
	 */
	private int tag = 0;
	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the activity, and
	 * UPDATE changes the labels and list there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE:
				// The labels are not in list order: text2 shows expiredCoupons and text3 shows usedCoupons,
				// matching the click handler further down.
				text1.setText("未使用("+unusedCoupons.size()+")");
				text2.setText("已过期("+expiredCoupons.size()+")");
				text3.setText("已使用("+usedCoupons.size()+")");
				// Cleared and refilled in place rather than replaced, because the adapter was
				// built on this same list object in initView.
				coupons.clear();
				coupons.addAll(unusedCoupons);
				mAdapter.notifyDataSetChanged();
				// Unused coupons are shown even when the reply lacked the used or expired array.
				if (coupons.size()>0) {
					listview.setVisibility(View.VISIBLE);
				}
				break;
			}
			
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		initView();
		getCoupon();
	
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("优惠券");
		findViewById(R.id.btn_main_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text1 = (TextView) findViewById(R.id.coupon_text1);
		text2 = (TextView) findViewById(R.id.coupon_text2);
		text3 = (TextView) findViewById(R.id.coupon_text3);
		view1 = findViewById(R.id.coupon_view1);
		view2 = findViewById(R.id.coupon_view2);
		view3 = findViewById(R.id.coupon_view3);
		findViewById(R.id.coupon_not_userd).setOnClickListener(this);
		findViewById(R.id.coupon_expired).setOnClickListener(this);
		findViewById(R.id.coupon_used).setOnClickListener(this);
		ll_tab_top = (LinearLayout) findViewById(R.id.ll_tab_top);
		noDataText = (TextView) findViewById(R.id.no_data_text);
		listview = (ListView) findViewById(R.id.view_coupon_listview);
		mAdapter = new MyCouponListAdapter(this, coupons);
		listview.setAdapter(mAdapter);
	}
	
	private void getCoupon(){
		StatrtDialog();
		RequestParams params = new RequestParams();
		// The user id comes from the application singleton; CouponChoose posts to the same
		// endpoint with type 1.
		params.addBodyParameter("userId", MyApplication.getInstance().userId);
		params.addBodyParameter("type", "2");
		httpUrl.HttpDemand(HyxUrl.USE_COUPON, params, new MyHttpUrl.GetSuccess() {
			
			@Override
			public void onSuccess(String result) {
				// The dialog is dismissed before parsing, so a reply that fails to parse still
				// closes it. After a JSONException no UPDATE is sent, and the labels and list are
				// left as they were.
				CloseDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONArray availableArray = jsonObject.optJSONArray("availableArray");//未使用
					// Each list is cleared before its array is read, so a missing array leaves
					// that list empty instead of holding earlier entries.
					unusedCoupons.clear();
					if (availableArray!=null) {
						for (int i = 0; i < availableArray.length(); i++) {
							String usedStr =availableArray.optString(i);
							CouponBean bean = new CouponBean();
							// Each element is read back as a string and parsed by Gson into a
							// CouponBean; the state set next labels the bean with its tab.
							bean = mGson.fromJson(usedStr, CouponBean.class);
							bean.setState("未使用");
							unusedCoupons.add(bean);
						}
						
					}else {
						// A missing array hides the list and sets the no-data text. For example, a
						// reply with two unused coupons and no usedArray hides the list here, and
						// UPDATE shows it again since coupons then holds two.
						listview.setVisibility(View.GONE);
						noDataText = (TextView) findViewById(R.id.no_data_text);
						noDataText.setText("暂无优惠券");
					}
					usedCoupons.clear();
					JSONArray usedArray = jsonObject.optJSONArray("usedArray");//已使用
					if (usedArray!=null) {
						for (int i = 0; i < usedArray.length(); i++) {
							String usedStr =usedArray.optString(i);
							CouponBean bean = new CouponBean();
							bean = mGson.fromJson(usedStr, CouponBean.class);
							bean.setState("已使用");
							usedCoupons.add(bean);
						}
					}else {
						listview.setVisibility(View.GONE);
						noDataText = (TextView) findViewById(R.id.no_data_text);
						noDataText.setText("暂无优惠券");
					}
					expiredCoupons.clear();
					JSONArray expiredArray = jsonObject.optJSONArray("expiredArray");//已过期
					if (expiredArray!=null) {
						for (int i = 0; i < expiredArray.length(); i++) {
							String usedStr =expiredArray.optString(i);
							CouponBean bean = new CouponBean();
							bean = mGson.fromJson(usedStr, CouponBean.class);
							bean.setState("已过期");
							expiredCoupons.add(bean);
						}
					}else {
						listview.setVisibility(View.GONE);
						noDataText = (TextView) findViewById(R.id.no_data_text);
						noDataText.setText("暂无优惠券");
					}
					
					// Sent only after all three lists are filled, so the counts in the labels
					// agree with the lists.
					handler.sendEmptyMessage(UPDATE);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				CloseDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// All three labels and bars are reset first, so only the tapped tab ends up highlighted.
		initTitleView();
		switch (v.getId()) {
		case R.id.coupon_not_userd://未使用
			tag = 0;
			text1.setTextColor(0xFF841284);
			view1.setVisibility(View.VISIBLE);
			coupons.clear();
			coupons.addAll(unusedCoupons);
			mAdapter.notifyDataSetChanged();
			// An empty tab hides the list and sets the no-data text; a non-empty one makes the
			// list visible again, undoing an earlier hide.
			if (coupons.size()==0) {
				listview.setVisibility(View.GONE);
				noDataText = (TextView) findViewById(R.id.no_data_text);
				noDataText.setText("暂无优惠券");
			}else{
				listview.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.coupon_expired://已过期
			tag = 1;
			text2.setTextColor(0xFF841284);
			view2.setVisibility(View.VISIBLE);
			coupons.clear();
			coupons.addAll(expiredCoupons);
			mAdapter.notifyDataSetChanged();
			if (coupons.size()==0) {
				listview.setVisibility(View.GONE);
				noDataText = (TextView) findViewById(R.id.no_data_text);
				noDataText.setText("暂无优惠券");
			}else{
				listview.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.coupon_used://已使用
			tag = 2;
			text3.setTextColor(0xFF841284);
			view3.setVisibility(View.VISIBLE);
			coupons.clear();
			coupons.addAll(usedCoupons);
			mAdapter.notifyDataSetChanged();
			if (coupons.size()==0) {
				listview.setVisibility(View.GONE);
				noDataText = (TextView) findViewById(R.id.no_data_text);
				noDataText.setText("暂无优惠券");
			}else{
				listview.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
		// Runs for every click, including ids not matched above.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 重置三个分类的文字颜色和指示条
	 */
	private void initTitleView() {
		text1.setTextColor(0xFF666666);
		text2.setTextColor(0xFF666666);
		text3.setTextColor(0xFF666666);
		view1.setVisibility(View.GONE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
	}

	/**
	 * Creates and shows the loading dialog only while the field is null. CloseDialog here
	 * dismisses without clearing the field, so the dialog shows at most once per activity;
	 * getCoupon runs once, from onCreate.
	 */
	private void StatrtDialog() {
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(this);
			dialog.show();
		}
	}

	private void CloseDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
