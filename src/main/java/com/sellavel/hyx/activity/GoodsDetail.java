/*
 * Shows one product's detail page in a WebView, loaded from HyxUrl.DETAIL plus the "proId" intent
 * extra. A loading dialog hides the detail layout until the page finishes loading. The intent
 * extras "proId", "from", "kucun" and "limitBuyNum" are read first, then forwarded to the next
 * screen. The bottom button opens InstantPayActivity when "from" is "ShoppingTime", and
 * InCartActivity otherwise. The favourite button posts the user and product ids to HyxUrl.GCOLLECT
 * and shows the result code as a toast. CloseDialog is reached from the page-finished message and
 * from both favourite callbacks.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetail extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView rightImg;
    private Button btnFavor;
    private Button btnShopping;
    private Dialog dialog;
    private LinearLayout ll_goods_detail;
    private WebView webview;
    /**
     * May be null if the extra is absent. String concatenation then puts the text "null" into the
     * detail URL.
     */
    private String proId;
    private String from;
    private String kucun;
    private String limitBuyNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // initData must run first, because initView reads from and proId to choose the button text
        // and build the URL.
        initData();
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.view_main_middle_title);
        rightImg = (ImageView) findViewById(R.id.view_main_right_image);
        btnShopping = (Button) findViewById(R.id.btn_add_shoppingCart);
        webview = (WebView) findViewById(R.id.webview);
        title.setText("商品详情");
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.drawable.ic_gouwuchewhite3x);
        findViewById(R.id.btn_main_left).setOnClickListener(this);
        findViewById(R.id.btn_main_right).setOnClickListener(this);
        findViewById(R.id.btn_add_shoppingCart).setOnClickListener(this);
        btnFavor = (Button) findViewById(R.id.btn_add_favor);
        btnShopping = (Button) findViewById(R.id.btn_add_shoppingCart);
        // This lookup must come before StatrtDialog below, because StatrtDialog hides this layout.
        ll_goods_detail = (LinearLayout) findViewById(R.id.ll_goods_detail);
        btnFavor.setOnClickListener(this);
        // In "ShoppingTime" mode the button becomes "buy now" and the cart shortcut in the title
        // bar is hidden. onClick checks the same value, so the two stay consistent.
        if ("ShoppingTime".equals(from)) {
            btnShopping.setText("立即购买");
            findViewById(R.id.btn_main_right).setVisibility(View.GONE);
        }
        StatrtDialog();
        if (webview != null) {
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Message 1 makes the field handler call CloseDialog. This restores the detail
                    // layout that was hidden when the dialog first opened.
                    handler.sendEmptyMessage(1);
                    super.onPageFinished(view, url);
                }
            });
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(HyxUrl.DETAIL + proId);
        }
    }

    private void initData() {
        limitBuyNum = getIntent().getStringExtra("limitBuyNum");
        from = getIntent().getStringExtra("from");
        kucun = getIntent().getStringExtra("kucun");
        proId = getIntent().getStringExtra("proId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_left:
                finish();
                break;
            case R.id.btn_main_right:
                Intent intent = new Intent(GoodsDetail.this, ShoppingCarActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_add_shoppingCart:
                // The literal is on the left, so a null from falls through to the cart branch.
                if ("ShoppingTime".equals(from)) {
                    Intent intent3 = new Intent(this, InstantPayActivity.class);
                    intent3.putExtra("proId", proId);
                    // The instant-pay screen receives "HomePage3" as its origin, not the incoming
                    // from value.
                    intent3.putExtra("from", "HomePage3");
                    intent3.putExtra("limitBuyNum", limitBuyNum);
                    intent3.putExtra("kucun", kucun);
                    startActivity(intent3);
                } else {
                    Intent intent1 = new Intent(this, InCartActivity.class);
                    intent1.putExtra("proId", proId);
                    intent1.putExtra("limitBuyNum", limitBuyNum);
                    intent1.putExtra("kucun", kucun);
                    intent1.putExtra("from", from);
                    startActivity(intent1);
                }
                break;
            case R.id.btn_add_favor:
                // After the first call the same dialog is shown again; only the first hides the
                // layout.
                StatrtDialog();
                // Both request callbacks close the dialog, so it stays up only while the request
                // is pending.
                MyHttpPost();
                break;
        }
    }

    /**
     * Expects a JSON body with a "result" code: "0" means failure, "1" means added, "2" means
     * already in favourites. optString gives an empty string for a missing key, and that case,
     * like any other code, shows no toast. A parse error is only printed.
     */
    private void MyHttpPost() {
        MyHttpUrl httpUrl = new MyHttpUrl(GoodsDetail.this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MyApplication.getInstance().userId);
        params.addBodyParameter("goodId", proId);
        httpUrl.HttpDemand(HyxUrl.GCOLLECT, params, new MyHttpUrl.GetSuccess() {

            @Override
            public void onSuccess(String result) {
                // Called before parsing, so the dialog is dismissed even when the body is not
                // valid JSON.
                CloseDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    String s = obj.optString("result");
                    if ("0".equals(s)) {
                        Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                    } else if ("1".equals(s)) {
                        Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(s)) {
                        Toast.makeText(getApplicationContext(), "您已收藏该商品", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException httpexception, String s) {
                CloseDialog();
            }
        });
    }

    /**
     * Creates the dialog once per activity and hides the detail layout at the same time; later
     * calls show the same dialog again.
     */
    private void StatrtDialog() {
        if (dialog == null) {
            dialog = JumpDialog.alertDialog(this);
            dialog.show();
            ll_goods_detail.setVisibility(View.GONE);
        } else {
            dialog.show();
        }
    }

    private void CloseDialog() {
        // Dismisses the dialog but keeps the reference, so StatrtDialog reuses it later. Before
        // the first StatrtDialog this does nothing.
        if (dialog != null) {
            dialog.dismiss();
            ll_goods_detail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created as a field initializer, so it is bound to the main thread where the activity is
     * constructed. It reacts only to message 1, which comes from onPageFinished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CloseDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
