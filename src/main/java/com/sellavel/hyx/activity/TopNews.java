/*
 * Lists headline news. On open it shows a loading dialog and posts to the allNews endpoint with no
 * parameters. Each entry of the "newsarry" array becomes a HeadlineBean appended to headBean, and
 * a handler message then refreshes the adapter that wraps that same list. With no entries, the
 * list area is hidden and a no-data message is shown. Tapping a row opens the article screen with
 * that row's news id.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.MyTopNewsAdapter;
import com.sellavel.hyx.bean.GoodsBean;
import com.sellavel.hyx.bean.HeadlineBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopNews extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * The endpoint is the shared PORT base with "allNews" appended.
     */
    private String url = HyxUrl.PORT+"allNews";
    private TextView title;
    private ListView listview;
    private TextView right;
    private Dialog dialog;
    private MyTopNewsAdapter mAdapter;
    private List<GoodsBean> topNewsList = new ArrayList<GoodsBean>();
    /**
     * Backing list of the adapter. JsonSing appends to it in place, so the adapter shows new rows
     * only after notifyDataSetChanged.
     */
    private List<HeadlineBean> headBean = new ArrayList<HeadlineBean>();
    private TextView noDataText;
    private View rl_coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Reuses the business screen layout, which holds the list view, rl_coupon and the no-data
        // text.
        setContentView(R.layout.activity_business);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        this.title = (TextView) this
                .findViewById(R.id.view_main_middle_title);
        title.setText("头条");

        this.findViewById(R.id.btn_main_left).setOnClickListener(this);
        listview = (ListView) findViewById(R.id.view_business_listview);
        rl_coupon = findViewById(R.id.rl_coupon);

        StatrtDialog();
        // The request is sent before the adapter is built. mAdapter is read only when message 1 is
        // handled, which happens after the reply is parsed.
        MyHttpPost(url,null);
        mAdapter = new MyTopNewsAdapter(TopNews.this,headBean);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(TopNews.this,HeadlineContentActivity.class);
        // position indexes headBean directly, in the same order the adapter shows the rows.
        intent.putExtra("newsId",headBean.get(position).getNewsId());
        intent.putExtra("title","头条");
        startActivity(intent);

    }


    private void MyHttpPost(String url, RequestParams params) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CloseDialog();
                String json = responseInfo.result.toString();
                JsonSing(json);
            }

            @Override
            public void onFailure(HttpException error, String s) {
                CloseDialog();
            }
        });
    }

    /**
     * Parses the reply. getString on newsId, newsTitle, img or addDate throws when a key is
     * missing, which ends the loop; entries already added stay in the list. Message 1 is sent in
     * both outcomes, so the adapter refreshes either way.
     */
    private void JsonSing(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("newsarry");
            if (array != null) {
                // Entries are appended rather than replacing earlier ones, so running the request
                // again would add every row a second time.
                for (int i = 0; i < array.length(); i++) {

                    HeadlineBean headLineBean = new HeadlineBean();
                    JSONObject object = array.getJSONObject(i);
                    String newsId = object.getString("newsId");
                    String newsTitle = object.getString("newsTitle");
                    String img = object.getString("img");
                    String addDate = object.getString("addDate");
                    headLineBean.setNewsId(newsId);
                    headLineBean.setNewsTitle(newsTitle);
                    headLineBean.setImg(img);
                    headLineBean.setAddDate(addDate);
                    headBean.add(headLineBean);

                }
                // An empty array hides both rl_coupon and the list and puts "暂无头条" into
                // no_data_text.
                if(headBean.size() == 0){
                    rl_coupon.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                    noDataText = (TextView)findViewById(R.id.no_data_text);
                    noDataText.setText("暂无"+"头条");
                }
            }
            handler.sendEmptyMessage(1);

        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }
    // 定义一个handler，来做Adapter的notifyDataset操作
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what value 1 triggers a refresh; other messages pass straight through.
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
    /**
     * Unlike Sign, this shows the dialog only when it is first created; a later call with an
     * existing dialog shows nothing.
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
