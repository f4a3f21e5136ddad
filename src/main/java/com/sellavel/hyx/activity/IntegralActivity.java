/*
 * Lists the current user's points history. onCreate builds the views and attaches the adapter to
 * pointBeanList, then getIntgeral posts the userId to the detail URL. The callback chooses between
 * the list and a no-data panel, turns each integralDetail item into an IntegralDetailBean with
 * mGson, and asks the handler to redraw the list.
 */
package com.sellavel.hyx.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.IntegralAdapter;
import com.sellavel.hyx.bean.IntegralDetailBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_integral;
    private TextView title, noDataText;
    private View money_include;
    private String[] names = {"支付抵扣", "签到", "支付抵扣", "签到"};
    private String[] points = {"1105", "1205", "1200", "1500"};
    private String[] number = {"-100", "+5", "-300", "+1500"};
    private String[] time = {"2016-05-26", "2016-05-23", "2016-05-21",
            "2016-05-21"};
    private IntegralAdapter mAdapter;
    /**
     * Shared with mAdapter. Entries are only appended, and the list is loaded once, from onCreate.
     */
    private List<IntegralDetailBean> pointBeanList = new ArrayList<IntegralDetailBean>();

    /**
     * Message 1 refreshes the adapter once the callback has appended the parsed items.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_integral);
        initView();
        getIntgeral();
    }

    /**
     * 获取积分明细
     */
    private void getIntgeral() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MyApplication.getInstance().userId);
        // httpUrl and mGson are inherited from BaseActivity. Only the success case is handled;
        // onFailure leaves the screen as it is.
        httpUrl.HttpDemand(HyxUrl.INTEGRALDETAIL, params, new MyHttpUrl.GetSuccess() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String result2 = jsonObject.getString("result");
                    // A result of "0" shows the money_include panel with its text set to say there
                    // are no details, and hides the list. Any other value shows the list. The
                    // integralDetail array is read in both cases.
                    if(result2.equals("0")){
                    	money_include.setVisibility(View.VISIBLE);
                    	lv_integral.setVisibility(View.GONE);
                        noDataText = (TextView) findViewById(R.id.no_data_text);
                        noDataText.setText("暂无明细");
                    }else{
                    	money_include.setVisibility(View.GONE);
                    	lv_integral.setVisibility(View.VISIBLE);
                    }
                    // optJSONArray gives null when the key is absent or not an array, so the loop
                    // is skipped and the list stays empty.
                    JSONArray jsonArray = jsonObject.optJSONArray("integralDetail");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String string = jsonArray.optString(i);
                            IntegralDetailBean pointBean = new IntegralDetailBean();
                            // Each item is read back as a string and mapped by Gson, so its keys
                            // must match the fields of IntegralDetailBean.
                            pointBean = mGson.fromJson(string,
                                    IntegralDetailBean.class);
                            pointBeanList.add(pointBean);
                        }
                    }
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    // A malformed body or a missing result key ends here, with no change on
                    // screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {

            }
        });
    }

    private void initView() {

        title = (TextView) findViewById(R.id.view_main_middle_title);
        title.setText("明细");

        lv_integral = (ListView) findViewById(R.id.lv_integral);
        findViewById(R.id.btn_main_left).setOnClickListener(this);
        // The no-data panel, shown or hidden opposite the list in getIntgeral.
        money_include = findViewById(R.id.money_include);

        mAdapter = new IntegralAdapter(this, pointBeanList);
        lv_integral.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_main_left:
                finish();
                break;

            default:
                break;
        }
    }

}
