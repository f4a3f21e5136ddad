/*
 * Shows search results for the text passed in the "content" extra. initView reads that extra,
 * shows a loading dialog and posts the query to the search URL. The reply's "result" field chooses
 * between the result list and the empty-result view, and "prolist" is parsed into ProductBeans
 * that the list adapter displays. Tapping a row opens GoodsDetail for that product.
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

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.SearchListAdapter;
import com.sellavel.hyx.bean.GoodsBean;
import com.sellavel.hyx.bean.ProductBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchContent extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private String titleText;
	private Dialog dialog;
	private String content;
	private View include_search;
	private ListView listView;
	private  SearchListAdapter adapter ;
	private  List<ProductBean> product = new ArrayList<ProductBean>() ;
	private List<GoodsBean> goods = new ArrayList<GoodsBean>();
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_searchcontent);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		include_search = findViewById(R.id.include_search);
		// Uses titleText as the heading when it is set, otherwise a fixed default heading.
		if(titleText!=null){
			title.setText(titleText);
		}else{
			title.setText("搜索结果");
		}
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		// The search text comes from the extra set by Search, through history rows, tags or the
		// search button.
		content = getIntent().getStringExtra("content");
		listView = (ListView)findViewById(R.id.listview);
		StatrtDialog();
		MyHttpPost(content);
		// The adapter shares the product list that the request callback refills, so the MYSEARCH
		// handler case only needs notifyDataSetChanged.
		adapter = new SearchListAdapter(SearchContent.this, product,onClickListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Fault code "1" adds the purchase limit, stock and origin marker; other products
				// send only their id.
				if("1".equals(product.get(position).getFaultCode())){
					Intent intent = new Intent(SearchContent.this,GoodsDetail.class);
					intent.putExtra("proId", product.get(position).getProId());
					intent.putExtra("from", "ShoppingTime");
					intent.putExtra("limitBuyNum", product.get(position).getLimitBuyNum());
					intent.putExtra("kucun", product.get(position).getKucun());
					
					startActivity(intent);
				}else{
				Intent intent = new Intent(SearchContent.this,GoodsDetail.class);
				intent.putExtra("proId", product.get(position).getProId());
				startActivity(intent);
				}
			}
		});
		
		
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
	/**
	 * Posts the query and maps each "prolist" entry to a ProductBean with mGson, replacing the
	 * previous contents of product. A JSON parse failure is only logged.
	 */
	private void MyHttpPost(String content){
		MyHttpUrl httpUrl = new MyHttpUrl(SearchContent.this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", content);
		httpUrl.HttpDemand(HyxUrl.GRESEARCH,params, new MyHttpUrl.GetSuccess() {
			
			@Override
			public void onSuccess(String result) {
				CloseDialog();
			System.out.println("Search:======="+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A "result" of "0" shows the empty-result view and hides the list; any other
					// value, including a missing field (optString gives an empty string), does the
					// opposite.
					String num = jsonObject.optString("result");
					if("0".equals(num)){
						include_search.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else{
						include_search.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					JSONArray array = jsonObject.optJSONArray("prolist");
						// An empty or missing array sends NODATA without touching product, so the
						// adapter keeps whatever it held before.
						if(array == null|| array.length() ==0){
							handler.sendEmptyMessage(NODATA);
							return;
							
						}
						product.clear();
						for ( int i = 0; i < array.length(); i++) {
							String object = array.optJSONObject(i).toString();
							ProductBean productBean = new ProductBean();
							productBean = mGson.fromJson(object, ProductBean.class);
							
							product.add(productBean);
						}
						handler.sendEmptyMessage(MYSEARCH);
					
					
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
	private void StatrtDialog() {
		if(dialog==null){
			dialog = JumpDialog.alertDialog(SearchContent.this);
			dialog.show();
		}
		
	}
	private void CloseDialog() {
		if(dialog!=null){
			dialog.dismiss();
		}
		
	}
	protected static final int NODATA = 216;
	protected static final int MYSEARCH = 333;
	/**
	 * MYSEARCH shows the list and refreshes the adapter; NODATA only hides the list and leaves the
	 * empty-result view as set from "result".
	 */
	private Handler handler = new Handler(){

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MYSEARCH:
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case NODATA:
				
				listView.setVisibility(View.GONE);
				
				break;
			}
			
		}
		
	};
}
