/*
 * Hosts an order status fragment and an order details fragment in one container and switches
 * between them with two tab buttons. Both fragments are added once in initView, and the status
 * fragment starts hidden, so details show first. A "type" extra of "state" switches to the status
 * tab at start; "detail", any other value or no value leave the details tab showing. The order id,
 * deadline, amount and origin from the Intent are kept in public fields.
 */
package com.sellavel.hyx.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;
import com.sellavel.hyx.fragment.FragOrderDetails;
import com.sellavel.hyx.fragment.FragOrderState;

/**
 * 订单详情界面
 */
public class OrderStateManager extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Fragment orderState, orderDetail;
	private FrameLayout container;
	private Button btnLeft, btnRight;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private String type;
	public String orderid;
	public String sureTime;
	public String actualPayment;
	public String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 注意，在super之前requestfeature
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_state);
		orderid = getIntent().getStringExtra("orderid");
		sureTime = getIntent().getStringExtra("sureTime");
		actualPayment=getIntent().getStringExtra("actualPayment");
		from=getIntent().getStringExtra("from");
		initData();
		initView();
	}
	
	private void initData() {
		type = getIntent().getStringExtra("type");
	}
	
	private void initView() {
		findViewById(R.id.btn_orderState_back).setOnClickListener(this);
		btnLeft = (Button) findViewById(R.id.btn_orderState1);
		btnRight = (Button) findViewById(R.id.btn_orderState2);
		// Left tab starts selected with the highlight colour, matching the details fragment that
		// is visible after the first commit.
		btnLeft.setSelected(true);
		btnLeft.setTextColor(0xff841284);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		container = (FrameLayout) findViewById(R.id.order_container);
		orderState = new FragOrderState();
		orderDetail = new FragOrderDetails();
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// Both fragments are added up front and later only hidden or shown.
		transaction.add(R.id.order_container, orderState);
		transaction.add(R.id.order_container, orderDetail);
		transaction.hide(orderState);
		transaction.commit();
		// Reuses the tab click handler so the start state sets the same buttons and colours as a
		// tap would.
		if("state".equals(type)){
			onClick(btnRight);
		}else if("detail".equals(type)){
			onClick(btnLeft);
		}
	}

	@Override
	public void onClick(View v) {
		// A new transaction is begun on each click because a committed FragmentTransaction cannot
		// be committed again.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.btn_orderState_back:
			finish();
			break;
		case R.id.btn_orderState1:
			// Left tab: hide status, show details, then highlight the left button and reset the
			// right one to white.
			transaction.hide(orderState).show(orderDetail).commit();
			// 按钮图片动态切换
			btnLeft.setSelected(true);
			btnRight.setSelected(false);
			btnLeft.setTextColor(0xff841284);
			btnRight.setTextColor(0xffffffff);
			break;
		case R.id.btn_orderState2:
			// Right tab: the mirror image of the left tab case.
			transaction.hide(orderDetail).show(orderState).commit();
			btnLeft.setSelected(false);
			btnRight.setSelected(true);
			btnLeft.setTextColor(0xffffffff);
			btnRight.setTextColor(0xff841284);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
