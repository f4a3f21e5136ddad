/*
 * Shows the specification choices of one product and lets the user set a quantity for each, then
 * order them at once. initView reads the product id, stock, purchase limit and origin from the
 * intent, shows a loading dialog and posts the id to the detail URL. JsonSing fills the shared
 * goodchild list and the header. Plus and minus clicks from the list rows come back to onClick,
 * which changes counts within the stock and the limit. The order button packs every spec with a
 * count above zero into a ShoppingOrderBean and opens AddressChoose.
 */
package com.sellavel.hyx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.InstantPayAdapter;
import com.sellavel.hyx.bean.GoodBean;
import com.sellavel.hyx.bean.GoodChildBean;
import com.sellavel.hyx.bean.ShoppingCartBean;
import com.sellavel.hyx.bean.ShoppingOrderBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速下单
 */
@SuppressWarnings("unused")
public class InstantPayActivity extends Activity implements View.OnClickListener {
    private ListView lv_instant;
    private ImageView close1, img_instant;
    private TextView tv_Instant_name;
    private InstantPayAdapter adapter;
    /**
     * Spec rows shown by the adapter. The adapter gets this same list object, so it is cleared and
     * refilled in place rather than replaced. Each row's GgNum holds the chosen quantity.
     */
    private List<GoodChildBean> goodchild = new ArrayList<GoodChildBean>();
    private GoodBean goodBean;
    private Button btn_add_instant;
    private String url = HyxUrl.INCART;
    private String url2 = HyxUrl.ProDetail;
    private Dialog dialog;
    private ShoppingOrderBean bean;
    /**
     * Recomputed on every order click: true when at least one spec has a nonzero count.
     */
    private boolean isChooseNum;
    private String proId;
    private String from;
    /**
     * Stock and purchase limit arrive as strings in the intent and are parsed on each plus click,
     * so they must hold integers. Both are also forwarded to AddressChoose.
     */
    private String kucun;
    private String limitBuyNum;

    /**
     * Runs on the thread that created the activity. Message 1 redraws the list after JsonSing has
     * refilled goodchild.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instantpay_activity);
        initView();
    }

    private void initView() {
        kucun = getIntent().getStringExtra("kucun");
        limitBuyNum = getIntent().getStringExtra("limitBuyNum");
        proId = getIntent().getStringExtra("proId");
        from = getIntent().getStringExtra("from");
        close1 = (ImageView) findViewById(R.id.close);
        lv_instant = (ListView) findViewById(R.id.lv_instant);
        img_instant = (ImageView) findViewById(R.id.img_instant);
        tv_Instant_name = (TextView) findViewById(R.id.tv_Instant_name);
        btn_add_instant = (Button) findViewById(R.id.btn_add_instant);
        findViewById(R.id.close1).setOnClickListener(this);
        findViewById(R.id.btn_add_instant).setOnClickListener(this);
        // The activity also goes in as the third argument. onClick handles img_inCart_add and
        // img_inCart_subtract, whose views must carry their row position as an Integer tag.
        adapter = new InstantPayAdapter(InstantPayActivity.this, goodchild,
                InstantPayActivity.this);
        lv_instant.setAdapter(adapter);

        // The dialog stays up until the request answers, and both callbacks close it.
        StatrtDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodId", proId);
        MyHttpPost(url2, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close1:
                finish();
                break;
            case R.id.btn_add_instant:
                isChooseNum = false;
                // Scans all specs instead of stopping at the first hit; with counts 0, 2, 0 it
                // ends true.
                for (int i = 0; i < goodchild.size(); i++) {
                    int nums = goodchild.get(i).getGgNum();
                    if (nums != 0) {
                        isChooseNum = true;
                    }
                }
                // 如果isChooseNum为false则提示用户未选择商品
                if (!isChooseNum) {
                    Toast.makeText(this, "未选择型号！", Toast.LENGTH_SHORT).show();
                } else {
                    List<ShoppingCartBean> beanList = new ArrayList<ShoppingCartBean>();
                    bean = new ShoppingOrderBean();
                    Intent intent = new Intent(InstantPayActivity.this,
                            AddressChoose.class);
                    // Only specs with a positive count become cart entries, so counts 0, 2, 1 give
                    // two entries carrying 2 and 1. goodBean is set whenever goodchild is
                    // nonempty, because JsonSing fills both, so the title and picture are
                    // available here.
                    for (int i = 0; i < goodchild.size(); i++) {
                        if (goodchild.get(i).getGgNum() > 0) {
                            ShoppingCartBean shopBean = new ShoppingCartBean();
                            shopBean.setNums(goodchild.get(i).getGgNum() + "");
                            shopBean.setGoodID(goodchild.get(i).getGgId());
                            shopBean.setPrice(goodchild.get(i).getGgPrice());
                            shopBean.setTitle(goodBean.getTitle());
                            shopBean.setImg(goodBean.getPic());
                            beanList.add(shopBean);
                        }
                    }
                    bean.setCartBeanList(beanList);
                    intent.putExtra("ShoppingOrderBean", bean);
                    intent.putExtra("from", from);
                    intent.putExtra("limitBuyNum", limitBuyNum);
                    intent.putExtra("kucun", kucun);
                    startActivity(intent);
                }
                break;

            // Both limits are checked against the count after adding one. With kucun 5,
            // limitBuyNum 3 and a current count of 3, the new count of 4 is within stock but over
            // the limit, so the purchase-limit toast shows and the count stays 3.
            case R.id.img_inCart_add:
                int position = (Integer) v.getTag();
                int number = goodchild.get(position).getGgNum();
                // The stock check comes first, so when both limits are hit only the stock message
                // appears.
                if (number + 1 > Integer.parseInt(kucun)) {
                    Toast.makeText(this, "已达库存上限！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (number + 1 > Integer.parseInt(limitBuyNum)) {

                    Toast.makeText(this, "已达限购上限！", Toast.LENGTH_SHORT).show();
                    break;
                }
                goodchild.get(position).setGgNum(number + 1);
                break;
            case R.id.img_inCart_subtract:
                int position2 = (Integer) v.getTag();
                int number2 = goodchild.get(position2).getGgNum();
                // Counts never go below zero: at zero a toast is shown and nothing changes.
                if (number2 == 0) {
                    Toast.makeText(InstantPayActivity.this, "你没有选择物品啊!", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                goodchild.get(position2).setGgNum(number2 - 1);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends one POST with a fresh HttpUtils. On success the raw body goes to JsonSing; on failure
     * the dialog closes and a network-error toast shows.
     */
    private void MyHttpPost(String url, RequestParams params) {

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        CloseDialog();
                        String ret = responseInfo.result.toString();
                        JsonSing(ret);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        CloseDialog();
                        Toast.makeText(InstantPayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Expects an object with title, pic and an array ggArray whose items have ggTitle, ggPrice and
     * ggId. A missing key throws JSONException, which ends in the network-error toast. The list is
     * cleared first, so rows parsed before a failure stay in it while goodBean keeps no title.
     */
    private void JsonSing(String ret) {
        try {
            goodchild.clear();
            goodBean = new GoodBean();
            JSONObject jsonObject = new JSONObject(ret);
            String title = jsonObject.getString("title");
            String pic = jsonObject.getString("pic");
            JSONArray array = jsonObject.getJSONArray("ggArray");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    GoodChildBean goodChild = new GoodChildBean();
                    // jsonObject is reused for each array item; the product fields were already
                    // read from the outer object above.
                    jsonObject = array.getJSONObject(i);
                    String ggTitle = jsonObject.getString("ggTitle");
                    String ggPrice = jsonObject.getString("ggPrice");
                    String ggId = jsonObject.getString("ggId");
                    goodChild.setGgTitle(ggTitle);
                    goodChild.setGgPrice(ggPrice);
                    goodChild.setGgId(ggId);
                    goodchild.add(goodChild);
                }

            }
            goodBean.setTitle(title);
            goodBean.setPic(pic);
            goodBean.setGgArray(goodchild);

            ImageLoader.getInstance().displayImage(goodBean.getPic(),
                    img_instant);
            tv_Instant_name.setText(goodBean.getTitle());
            // The header is set directly, while the list refresh goes through the handler.
            handler.sendEmptyMessage(1);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 弹出对话框
     */
    private void StatrtDialog() {
        // The reference is kept after dismissal, so the dialog is created and shown at most once
        // for this activity.
        if (dialog == null) {
            dialog = JumpDialog.alertDialog(this);
            dialog.show();
        }
    }

    /**
     * 取消对话框
     */
    private void CloseDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
