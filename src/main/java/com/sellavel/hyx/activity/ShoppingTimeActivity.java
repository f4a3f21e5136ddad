/*
 * Shows the products for one "flag" value taken from the launching Intent: the flag is POSTed to
 * HyxUrl.FlagClassify, and the reply fills a list shared with ShoppingTimeAdapter. After parsing,
 * handler message 1 writes the header "共N件商品" with N in red and refreshes the list. The row's buy
 * button opens InCartActivity, and tapping a row opens GoodsDetail. The list loads once, from
 * initView, and is appended to without being cleared first.
 */
package com.sellavel.hyx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.ShoppingTimeAdapter;
import com.sellavel.hyx.bean.ProductBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 flag 获取并展示商品列表
 */
public class ShoppingTimeActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageView left;
    private TextView title;
    private String proId;
    private TextView header;
    private ListView listview;
    private Dialog dialog;
    private String url = HyxUrl.FlagClassify;
    /**
     * Shared with goodsAdapter, so items appended here appear after notifyDataSetChanged.
     */
    private List<ProductBean> product = new ArrayList<ProductBean>();
    private ShoppingTimeAdapter goodsAdapter;
    /**
     * Product count text from the reply, used only to build the header.
     */
    private String nums;
    private String flag;
    private String titleText;
    private View lay_background;
    private TextView noDataText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shoppingtime);
        // initData must run first, because initView reads titleText and flag.
        initData();
        initView();
    }

    private void initData() {
        proId = getIntent().getStringExtra("proId");
        titleText = getIntent().getStringExtra("title");
        flag = getIntent().getStringExtra("flag");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.view_main_middle_title);
        // Falls back to a generic title when the Intent has no "title" extra.
        if (titleText != null) {
            title.setText(titleText);
        } else {
            title.setText("商品分类");
        }
        findViewById(R.id.btn_main_left).setOnClickListener(this);

        header = (TextView) findViewById(R.id.frag3_header_text);
        listview = (ListView) findViewById(R.id.frag3_listview);
        lay_background = findViewById(R.id.lay_background);
        StatrtDialog();
        // Kept hidden until a reply arrives; onSuccess shows it.
        header.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", flag);
        MyHttpPost(url, params);
        goodsAdapter = new ShoppingTimeAdapter(this, product, this);
        listview.setAdapter(goodsAdapter);
        listview.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_left:
                finish();
                break;
            case R.id.item_frag3_buy:
                // The button's tag is read as the index of the row's product.
                int index = (Integer) v.getTag();
                Intent intent = new Intent(this, InCartActivity.class);
                intent.putExtra("proId", product.get(index).getProId());
                // Passes the product's stock and purchase limit so the next screen can use them
                // without another request.
                intent.putExtra("kucun", product.get(index).getKucun());
                intent.putExtra("limitBuyNum", product.get(index).getLimitBuyNum());
                intent.putExtra("from", "ShoppingTime");//来自哪里，定义不同常量，便于判断跳转
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取服务器数据
     *
     * @param url
     * @param params
     */
    private void MyHttpPost(String url, RequestParams params) {
        // Both outcomes close the loading dialog. A failure leaves the list empty and shows no
        // message.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        CloseDialog();
                        header.setVisibility(View.VISIBLE);
                        String json = responseInfo.result.toString();
                        JsonSing(json);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        CloseDialog();
                    }
                });

    }


    /**
     * 解析json数据
     *
     * @param json
     */
    private void JsonSing(String json) {
        // Result "0" switches to the "暂无商品" empty view. Otherwise nums and the prolist items are
        // read, and each item's eight string fields are copied into a new ProductBean.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // getString throws JSONException if a key is missing. The catch then skips the rest
            // of the response and shows the items already read.
            String re = jsonObject.getString("result");
            if (re.equals("0")) {
                lay_background.setVisibility(View.VISIBLE);
                header.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                noDataText = (TextView) findViewById(R.id.no_data_text);
                noDataText.setText("暂无商品");
            } else {
                lay_background.setVisibility(View.GONE);
                header.setVisibility(View.VISIBLE);
                listview.setVisibility(View.VISIBLE);
                // Read before the loop because the loop reuses jsonObject for each item and the
                // top-level object is then no longer reachable.
                nums = jsonObject.getString("nums");
                JSONArray jsonArray = jsonObject.getJSONArray("prolist");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ProductBean productBean = new ProductBean();
                        jsonObject = jsonArray.getJSONObject(i);
                        String proId = jsonObject.getString("proId");
                        String proTitle = jsonObject.getString("proTitle");
                        String ggId = jsonObject.getString("ggId");
                        String price = jsonObject.getString("price");
                        String desc = jsonObject.getString("desc");
                        String img = jsonObject.getString("img");
                        String limitBuyNum = jsonObject.getString("limitBuyNum");
                        String kucun = jsonObject.getString("kucun");
                        productBean.setProId(proId);
                        productBean.setProTitle(proTitle);
                        productBean.setGgId(ggId);
                        productBean.setPrice(price);
                        productBean.setDesc(desc);
                        productBean.setImg(img);
                        productBean.setLimitBuyNum(limitBuyNum);
                        productBean.setKucun(kucun);
                        // Appended without clearing first, so parsing a second reply would add to
                        // the items already shown.
                        product.add(productBean);
                    }
                }

                handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Shows whatever products were added before the exception.
            goodsAdapter.notifyDataSetChanged();
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The red span starts at index 1, just after "共", and covers the length of
                    // nums: for nums "12" the text is "共12件商品" and the span is [1,3), which covers
                    // "12".
                    SpannableString text = new SpannableString("共" + nums
                            + "件商品");
                    // 将商品数量标红
                    text.setSpan(new ForegroundColorSpan(Color.RED), 1, 1 + String.valueOf(nums).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    header.setText(text);
                    goodsAdapter.notifyDataSetChanged();

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);

        }

        ;
    };



    /**
     * 启动dialog
     */
    private void StatrtDialog() {
        // CloseDialog here dismisses without clearing the field, so a second call would show
        // nothing; this class calls it once, from initView.
        if (dialog == null) {
            dialog = JumpDialog.alertDialog(this);
            dialog.show();
        }
    }

    /**
     * 关闭dialog
     */
    private void CloseDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes product directly, because the header is a separate view and not a
        // list header row.
        Intent intent = new Intent(this, GoodsDetail.class);
        intent.putExtra("proId", product.get(position).getProId());
        intent.putExtra("limitBuyNum", product.get(position).getLimitBuyNum());
        intent.putExtra("from", "shoppingTime");
        startActivity(intent);
    }
}
