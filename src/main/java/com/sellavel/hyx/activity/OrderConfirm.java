/*
 * An Android screen that confirms an order before it is paid. It reads the order bean from the
 * launching intent and shows the consignee address, goods price, delivery method and goods list.
 * Coupon and points reductions are picked in sub-screens, and their results update the total shown
 * on screen. On submit, the order is posted as form fields, the JSON reply gives an order number
 * and confirm time, and a handler message then opens the payment screen. The displayed total text,
 * minus its "¥" sign, is the amount sent to the server and passed on to payment.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.MyOrderGoodsAdapter;
import com.sellavel.hyx.bean.ShoppingCartBean;
import com.sellavel.hyx.bean.ShoppingOrderBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单确定界面
 */
public class OrderConfirm extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView textName,  textPhone, //收货人信息
                     textArea, textDetail;
    private TextView textCoupon, textPoint;
    private TextView textPrice, textCouponReduce,  textPointReduce,
                     textTotalMoney,  textMoneyStyle, textTransport;
    private ListView listview;

    private ShoppingOrderBean bean;
    /**
     * Starts empty and is replaced by the bean's cart list in initData, so the adapter built later
     * wraps that list.
     */
    private List<ShoppingCartBean> orderGoods =new ArrayList<ShoppingCartBean>();
    private MyOrderGoodsAdapter mAdapter;
    private Dialog dialog;
    private View orderReduce;
    private String from;
    private String from1;
    private String url=HyxUrl.AddOrder;
    private String orderno;
    private String sureTime;
    private String actualPayment;
    /**
     * Reduction amounts and coupon id arrive as strings from the result intents. They stay null
     * until the user picks one, and each total recalculation reads the other one's current value.
     */
    private String getCouponReduce,reduceCouponId;
    private String getPointsReduce;
    private ScrollView scrollView;
    /**
     * Goods price parsed once in UpdateView. Every total is computed from this base rather than
     * from the previously shown total.
     */
    private Double moneyBefore;

    private String reducePointsNum;//减免的积分数

    /**
     * Request codes that tell the coupon and points results apart in onActivityResult.
     */
    private final int COUPON_REQUEST =203;
    private final int POINTS_REQUEST =204;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // initData must run first, because initView checks from and UpdateView reads bean.
        initData();
        initView();
    }
    private void initView(){
        title= (TextView) findViewById(R.id.view_main_middle_title);
        title.setText("订单确认");
        findViewById(R.id.btn_main_left).setOnClickListener(this);
        //***************返回***************
        scrollView= (ScrollView) findViewById(R.id.order_confirm_scrollview);
        textName= (TextView) findViewById(R.id.order_user_name);
        textPhone= (TextView) findViewById(R.id.order_phone);
        textArea= (TextView) findViewById(R.id.order_address_area);
        textDetail= (TextView) findViewById(R.id.order_address_detail);

        textCoupon= (TextView) findViewById(R.id.order_coupon_text);
        textPoint= (TextView) findViewById(R.id.order_points_use);


        textPrice= (TextView) findViewById(R.id.order_goods_price);
        textCouponReduce= (TextView) findViewById(R.id.order_coupon_reduce);
        textPointReduce= (TextView) findViewById(R.id.order_points_reduce);
        textTotalMoney= (TextView) findViewById(R.id.order_total_money);
        textMoneyStyle= (TextView) findViewById(R.id.order_money_style);
        textTransport= (TextView) findViewById(R.id.order_transport_name);
        listview = (ListView) findViewById(R.id.order_goods_listview);
        // Built after initData, so it receives the order's cart list rather than the initial empty
        // one.
        mAdapter = new MyOrderGoodsAdapter(this,orderGoods,this);
        listview.setAdapter(mAdapter);
        scrollView.smoothScrollBy(0,0);
        orderReduce=findViewById(R.id.layout_order_reduce);
        //从首页3进入不显示优惠券选择
        if("HomePage3".equals(from)){
            orderReduce.setVisibility(View.GONE);
        }

        findViewById(R.id.order_coupon).setOnClickListener(this);
        findViewById(R.id.order_points).setOnClickListener(this);
        findViewById(R.id.btn_order_submit).setOnClickListener(this);
        UpdateView();
    }


    /**
     * 更新界面
     */
    private void UpdateView(){
        //设置收获人信息
        textName.setText(bean.getAddressMessage().getConsignee());
        textPhone.setText(bean.getAddressMessage().getTelephone());
        String add1=bean.getAddressMessage().getProvince()+bean.getAddressMessage().getCity()+bean.getAddressMessage().getCountry();
        textArea.setText(add1);
        textDetail.setText(bean.getAddressMessage().getAddress());
        //设置商品金额
        textPrice.setText("¥"+bean.getGoodsPrice());
        // For example, a goods price "100.00" gives 100.0, the base used by both reduction
        // branches.
        moneyBefore=Double.parseDouble(bean.getGoodsPrice());//减免前的总金额
        textTotalMoney.setText("¥"+bean.getGoodsPrice());
        //设置配送方式
        textTransport.setText(bean.getWuliu().getName());
    }
    private void initData(){
        from = this.getIntent().getStringExtra("from");
        from1 = this.getIntent().getStringExtra("from1");

        // If the extra is absent, bean stays null and orderGoods keeps its empty list.
        bean= (ShoppingOrderBean) getIntent().getSerializableExtra("ShoppingOrderBean");
        if(bean!=null) {
            orderGoods=bean.getCartBeanList();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_coupon://选择优惠券
                Intent intentCoupon=new Intent(this,CouponChoose.class);
                // The coupon screen receives the goods total as "allPrice".
                intentCoupon.putExtra("allPrice",bean.getGoodsPrice());
                startActivityForResult(intentCoupon, COUPON_REQUEST);
                break;
            case R.id.order_points://选择积分减免
                Intent intentPoints=new Intent(this,PointsReduce.class);
                startActivityForResult(intentPoints, POINTS_REQUEST);
                break;
            case R.id.btn_order_submit://提交订单
                confirmOrderMessage();
                break;
            case R.id.btn_main_left://返回
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case COUPON_REQUEST://优惠券
                // The coupon screen signals a pick with result code 333. Any other code or a null
                // intent leaves the current values unchanged.
                if(resultCode==333&&data!=null){
                    getCouponReduce=data.getStringExtra("reduceMoney");
                    reduceCouponId=data.getStringExtra("couponId");
                    textCoupon.setText("优惠"+getCouponReduce+"元");
                    textCouponReduce.setText("-¥"+getCouponReduce);
                    double moneyReduce=Double.parseDouble(getCouponReduce);
                    // Subtracts both reductions so picking one keeps the other. For example, 100.0
                    // base, coupon "10" and points "5" give 85.0.
                    double e = moneyBefore-moneyReduce-(getPointsReduce==null?0:Double.parseDouble(getPointsReduce));
                    // Two decimals, so 85.0 is shown as "¥85.00".
                    textTotalMoney.setText("¥"+String.format("%.2f", e));
                }
                break;
            case POINTS_REQUEST://积分
                // The points screen uses result code 334.
                if(resultCode==334&&data!=null){
                    getPointsReduce=data.getStringExtra("pointsReduce");
                    textPoint.setText("减免"+getPointsReduce+"元");
                    textPointReduce.setText("-¥"+getPointsReduce);
                    double moneyReduce=Double.parseDouble(getPointsReduce);
                    // Mirror of the coupon case, with the coupon amount counted as 0 until one is
                    // chosen.
                    double d = moneyBefore-moneyReduce-(getCouponReduce==null?0:Double.parseDouble(getCouponReduce));
                    textTotalMoney.setText("¥"+String.format("%.2f", d));
                }
                break;
        }
    }

    /**
     * 提交订单详情
     */
    private void confirmOrderMessage() {
        // The progress dialog is shown before the request and closed in both HTTP callbacks.
        StatrtDialog();

            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", MyApplication.getInstance().userId);
            params.addBodyParameter("addrId", bean.getAddressMessage().getAddrId());
            // Sends the points reduction amount as returned by the points screen. It is null if
            // none was chosen.
            params.addBodyParameter("integral",getPointsReduce);
            params.addBodyParameter("totalNum", bean.getGoodsNum());
            params.addBodyParameter("totalPrice", bean.getGoodsPrice());
            // Drops the leading "¥" from the displayed total, so "¥85.00" is sent as "85.00".
            params.addBodyParameter("actualPayment", textTotalMoney.getText().toString().substring(1));
            //购物车id作参数名，商品数量作值
                for(int i=0;i<orderGoods.size();i++) {
                    // For example, a cart entry with id "12" and nums "3" adds the field 12=3.
                    params.addBodyParameter(orderGoods.get(i).getCartId(), orderGoods.get(i).getNums());
                }
            //优惠券id
            params.addBodyParameter("couponId",reduceCouponId);
            //配送方式id
            params.addBodyParameter("methodId",bean.getWuliu().getId());
            //执行网络请求
            MyHttpPost(url, params);
    }

    private void MyHttpPost(String url, RequestParams params) {
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closed before parsing, so the dialog goes away even if parsing fails.
                CloseDialog();
                System.out.println("MyHttpPostADD:"+responseInfo.result.toString()+"=====================");
                String result = responseInfo.result.toString();
                parsonJson(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure only closes the dialog and shows a toast. The user stays on this screen
                // and can submit again.
                CloseDialog();
                Toast.makeText(OrderConfirm.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 解析Json
     * @param result
     */
    private void parsonJson(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A result of "0" shows the toast; either way the code goes on to read orderno and
            // sureTime.
            if(jsonObject.getString("result").equals("0")){//用户已经提交订单
                Toast.makeText(this, "您已提交过该订单！", Toast.LENGTH_SHORT).show();
            }
            // A missing key throws JSONException, which skips the handler message, so the payment
            // screen does not open.
            orderno = jsonObject.getString("orderno");
            sureTime = jsonObject.getString("sureTime");
            // Message 1 is handled by mHandler, which opens the payment screen with these fields.
            mHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Created as a field, so it is bound to the thread that constructs the activity. Only message
     * 1 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(OrderConfirm.this, OrderPay.class);
                    intent.putExtra("orderno", orderno);
                    intent.putExtra("sureTime", sureTime);
                    intent.putExtra("from", "OrderConfirm");
                    intent.putExtra("from1", from1);
                    // Reads the displayed total again and strips "¥", matching the actualPayment
                    // sent to the server.
                    intent.putExtra("actualPayment", textTotalMoney.getText().toString().substring(1));
                    // Postage is always passed as "0".
                    intent.putExtra("postage", "0");     //邮费
                    startActivity(intent);
                    break;
            }
        }
    };
    private void StatrtDialog(){
        // Created on first use and reused for later submits.
        if (dialog==null){
            dialog=JumpDialog.alertDialog(this);
        }
        dialog.show();
    }
    private void CloseDialog(){
        // Guards against closing before any dialog was ever created.
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
