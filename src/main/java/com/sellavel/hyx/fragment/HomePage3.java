/*
 * Shows a list of products fetched with one POST request when the view is created, and routes taps
 * to a detail screen or an instant-purchase screen. initView wires the list to an adapter backed
 * by pro, shows a loading dialog and sends the request. The response callback closes the dialog
 * and hands the body to JsonSing, which either switches to the no-data layout or fills pro and
 * posts message 1 to the handler. The handler then writes the product count into the header and
 * refreshes the list. Both click handlers index into pro, so they rely on the adapter rows
 * matching that list.
 */
package com.sellavel.hyx.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.R;
import com.sellavel.hyx.activity.GoodsDetail;
import com.sellavel.hyx.activity.InstantPayActivity;
import com.sellavel.hyx.activity.JumpDialog;
import com.sellavel.hyx.activity.Search;
import com.sellavel.hyx.adapter.Frag3ListAdapter;
import com.sellavel.hyx.bean.ProductBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage3 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Product count string from the response's proNums field; written only by JsonSing and shown
     * in the header by the handler.
     */
    private String nums;
    private View view;
    private Frag3ListAdapter saleAdapter;
    private ListView listview;
    private TextView header;
    private RelativeLayout rl_top;
    private View lay_background ;
    private TextView noDataText;
    private String url = HyxUrl.FaultCode;

    private TextView title;
    private ImageView head;
    private ImageView right;
    private ImageView left;

    /**
     * Backing list shared with the adapter; JsonSing appends to it and both click handlers read
     * from it by row index.
     */
    private List<ProductBean> pro = new ArrayList<ProductBean>();
    private Dialog dialog;

    /**
     * Built with no Looper argument, so it delivers on the thread that constructs the fragment;
     * message 1 is the only case handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    header.setText(nums);
                    saleAdapter.notifyDataSetChanged();
                    break;

            }

            super.handleMessage(msg);
        };
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_home_page3, null);
// 初始化界面
        initView();
        initData();
        return view;
    }
    /**
     * 初始化界面
     */
    private void initView() {
        title = (TextView) view.findViewById(R.id.view_main_middle_title);
        left = (ImageView) view.findViewById(R.id.view_main_left);
        right = (ImageView) view.findViewById(R.id.view_main_right_image);
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);

        title.setText("断码清仓");
        left.setVisibility(View.GONE);
        right.setImageResource(R.drawable.ic_sousuo3x);
        view.findViewById(R.id.btn_main_right).setOnClickListener(this);
        lay_background = view.findViewById(R.id.lay_background);



        header = (TextView) view.findViewById(R.id.frag3_header_text);
        listview = (ListView) view.findViewById(R.id.frag3_listview);
        saleAdapter = new Frag3ListAdapter(getActivity(),pro,this);
        listview.setAdapter(saleAdapter);

        listview.setOnItemClickListener(this);
        // The loading dialog is shown before the request goes out, and rl_top stays hidden until a
        // response arrives.
        StatrtDialog();
        rl_top.setVisibility(View.GONE);
        // Null params means the POST carries no body parameters.
        MyHttpPost(url, null);
    }

    private void initData() {
    }
    //需要点击的按钮
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_frag3_buy:
                // The buy button's tag holds its row index, so the extras come from the matching
                // entry in pro.
                int index = (Integer) v.getTag();//获取对应的行数
                Intent intent = new Intent(getActivity(), InstantPayActivity.class);
                intent.putExtra("proId",pro.get(index).getProId());//传入商品的id
                intent.putExtra("from","HomePage3");
                intent.putExtra("limitBuyNum",pro.get(index).getLimitBuyNum());
                intent.putExtra("kucun",pro.get(index).getKucun());
                startActivity(intent);
                break;
            case R.id.btn_main_right:
                Intent intent1 = new Intent(getActivity(),Search.class);
                startActivity(intent1);
                break;
        }
    }

    //获取网络数据  MyHttpPost为网络请求的方法
    private void MyHttpPost(String url, RequestParams params) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        CloseDialog();
                        // rl_top is made visible before parsing; JsonSing hides it again when the
                        // result is "0".
                        rl_top.setVisibility(View.VISIBLE);
                        String json = responseInfo.result.toString();
                        JsonSing(json);


                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure only the dialog closes; rl_top stays hidden and the list
                        // stays empty.
                        CloseDialog();

                    }
                });

    }


    private void JsonSing(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws if result is missing, which lands in the catch below; a value of
            // "0" means no products and switches to the no-data layout.
            if(jsonObject.getString("result").equals("0")){
                lay_background .setVisibility(View.VISIBLE);
                rl_top.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                noDataText = (TextView) view.findViewById(R.id.no_data_text);
                noDataText.setText("暂无商品");
            }else {

                lay_background .setVisibility(View.GONE);
                rl_top.setVisibility(View.VISIBLE);
                listview.setVisibility(View.VISIBLE);
                // proNums and prolist are read with opt methods, so their absence does not throw;
                // a missing prolist skips the loop and the handler message.
                nums = jsonObject.optString("proNums");
                JSONArray jsonArray = jsonObject.optJSONArray("prolist");
                //判断数据是否为空
                if (jsonArray != null) {

                    // Each field is read with getString, so one missing field throws and ends the
                    // loop; items added before it stay in pro.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        //先创建一个bean对象
                        ProductBean p = new ProductBean();
                        jsonObject = jsonArray.getJSONObject(i);
                        String proId = jsonObject.getString("proId");
                        String proTitle = jsonObject.getString("proTitle");
                        String ggId = jsonObject.getString("ggId");
                        String price = jsonObject.getString("price");
                        String desc = jsonObject.getString("desc");
                        String img = jsonObject.getString("img");
                        String limitBuyNum = jsonObject.getString("limitBuyNum");
                        String kucun = jsonObject.getString("kucun");
                        p.setProId(proId);
                        p.setProTitle(proTitle);
                        p.setGgId(ggId);
                        p.setPrice(price);
                        p.setDesc(desc);
                        p.setImg(img);
                        p.setLimitBuyNum(limitBuyNum);
                        p.setKucun(kucun);
                        pro.add(p);
                    }
// 发送消息
                    handler.sendEmptyMessage(1);

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // After a parse error the list is still refreshed, showing any items added before the
            // failure, but the header keeps its old text because message 1 was not sent.
            saleAdapter.notifyDataSetChanged();
        }
    }
    private void StatrtDialog() {
        // The null check keeps repeated calls from stacking dialogs; CloseDialog here dismisses
        // without clearing the field, so a later call shows nothing new.
        if (dialog == null) {
            dialog = JumpDialog.alertDialog(getActivity());
            dialog.show();
        }

    }
    private void CloseDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens the detail screen for the tapped row with its id, stock and purchase limit;
        // position indexes pro directly.
        Intent intent = new Intent(getActivity(), GoodsDetail.class);
        intent.putExtra("proId", pro.get(position).getProId());
        intent.putExtra("from","ShoppingTime");
        intent.putExtra("kucun",pro.get(position).getKucun());//库存数量
        intent.putExtra("limitBuyNum",pro.get(position).getLimitBuyNum());//限购数量
        startActivity(intent);
    }
}
