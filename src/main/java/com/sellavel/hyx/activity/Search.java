/*
 * Runs the search screen, which shows saved search history, hot-search tags loaded from the
 * server, and a result list. onCreate binds the views, opens the DB adapter, loads history into
 * hisList and posts to the hot-search URL while a loading dialog is shown. The reply is parsed
 * into hotSearchBeanList, and handler message 1 turns those titles into clickable tags. Tapping a
 * tag or a history row, or submitting typed text, opens SearchContent with the text as the
 * "content" extra. Submitting also puts the text at the front of the history and rewrites the
 * stored rows. The DB adapter is opened in onCreate and closed in onDestroy.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.DBAdapter;
import com.sellavel.hyx.adapter.HisAdapter;
import com.sellavel.hyx.adapter.HotSearchGridAdapter;
import com.sellavel.hyx.adapter.SearchListAdapter;
import com.sellavel.hyx.bean.DbSearchBean;
import com.sellavel.hyx.bean.GoodsBean;
import com.sellavel.hyx.bean.HotSearchBean;
import com.sellavel.hyx.bean.ProductBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;
import com.sellavel.hyx.view.Tag;
import com.sellavel.hyx.view.TagListView;
import com.sellavel.hyx.view.TagView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private EditText searchEdit;
	private TextView searchText;
	private ListView listView;
	private ListView historyList;
	private View one_lay;
	private TextView noDatasText;
	private Dialog dialog;
	private List<HotSearchBean> hotSearchBeanList = new ArrayList<HotSearchBean>();
	private TagListView mTagListView; 
	private HotSearchGridAdapter gAdapter;
	private String hotSearch = HyxUrl.HotSearch;
	private List<String> hisList = new ArrayList<String>();
	private HisAdapter hisAdapter;
	private String   [] s = new String[10];
	private DBAdapter dbAdapter;
	private String content;
	private static final Object [] String = null;
	private List<GoodsBean> goods = new ArrayList<GoodsBean>();
	private final List<Tag> mTags = new ArrayList<Tag>();
	private  SearchListAdapter adapter ;
	private  List<ProductBean> product = new ArrayList<ProductBean>() ;
	/**
	 * Handler message codes: MyHttpPost sends NODATA or MYSEARCH, while the hot-search parser
	 * sends the literal 1.
	 */
	protected static final int NODATA = 216;
	protected static final int MYSEARCH = 333;
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initData();
		initView();
		
		// The DB must be open, and hisAdapter must exist, before updataHisList runs, because that
		// method queries the DB and calls notifyDataSetChanged on hisAdapter.
		dbAdapter = new DBAdapter(this);		
		dbAdapter.open();
		hisAdapter = new HisAdapter(hisList, this);
		updataHisList();
		// The dialog is shown before the request, and both request callbacks dismiss it.
		StatrtDialog();
		MyHttpPost1(
				hotSearch,
				null);
		historyList.setAdapter(hisAdapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (hisList.get(position)!=null) {
					Intent intent = new Intent(Search.this,SearchContent.class);
					intent.putExtra("content", hisList.get(position));
					startActivity(intent);
				}
			}
		});
		// The adapter holds the same product list that MyHttpPost clears and refills, so
		// notifyDataSetChanged in the MYSEARCH case is enough to redraw it.
		adapter = new SearchListAdapter(Search.this, product,onClickListener);
		listView.setAdapter(adapter);
		
		
	}

	/**
	 * Caps the history at ten and then replaces every stored row with hisList in order. Example:
	 * ten saved entries plus a new one at index 0 make eleven, the oldest (last) is dropped, and
	 * ten rows are written back.
	 */
	private void addDb() {
		if (hisList.size()>9) {
			hisList.remove(hisList.size()-1);
		}
		dbAdapter.deleteAllData();
		for (int i = 0; i < hisList.size(); i++) {
			DbSearchBean record = new DbSearchBean();
			record.setName(hisList.get(i));
			dbAdapter.insert(record);
		}
	}

	/**
	 * Rebuilds hisList from the DB in stored order. A null query result is treated like an empty
	 * one and shows the no-history text.
	 */
	private void updataHisList() {
		DbSearchBean[] records = dbAdapter.queryAllData();
		hisList.clear();
			if(records==null){
				noDatasText.setVisibility(View.VISIBLE);
				hisAdapter.notifyDataSetChanged();
			}else{
			for (int i = 0; i < records.length; i++) {
				hisList.add(records[i].getName());
			}
		
			if (hisList.size() > 0) {
				noDatasText.setVisibility(View.GONE);
			} else {
				noDatasText.setVisibility(View.VISIBLE);
			}

			hisAdapter.notifyDataSetChanged();

		}
	}

	private void initView() {
		listView = (ListView)findViewById(R.id.listview);
		one_lay = findViewById(R.id.one_lay);
		searchEdit = (EditText) findViewById(R.id.edit_search_input);
		noDatasText = (TextView) findViewById(R.id.no_history_text);
		historyList = (ListView) findViewById(R.id.view_search_history);
		mTagListView =  (TagListView) findViewById(R.id.tagview);
		
		mTagListView.setTags(mTags);
		// This listener does nothing; handler message 1 replaces it with a real one once the hot
		// tags arrive.
		mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, Tag tag) {}});
		findViewById(R.id.view_search_back).setOnClickListener(this);
		findViewById(R.id.view_search_text).setOnClickListener(this);
		findViewById(R.id.search_history_clear).setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Products whose fault code is "1" also send the purchase limit, stock and an
				// origin marker to GoodsDetail; all others send only the product id.
				if("1".equals(product.get(position).getFaultCode())){
					Intent intent = new Intent(Search.this,GoodsDetail.class);
					intent.putExtra("proId", product.get(position).getProId());
					intent.putExtra("from", "ShoppingTime");
					intent.putExtra("limitBuyNum", product.get(position).getLimitBuyNum());
					intent.putExtra("kucun", product.get(position).getKucun());
					
					startActivity(intent);
				}else{
				Intent intent = new Intent(Search.this,GoodsDetail.class);
				intent.putExtra("proId", product.get(position).getProId());
				startActivity(intent);
				}
			}
		});
	}
	private void initData() {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_search_back:
			finish();
			break;
		case R.id.view_search_text:
			content = searchEdit.getText().toString();
			View view = getWindow().peekDecorView();  
			if (view != null) {  
			    // Hides the soft keyboard before leaving for the results screen.
			    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
			    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0); 
			}
			if (content!=null) {
				Intent intent = new Intent(Search.this,SearchContent.class);
				intent.putExtra("content", content);
				startActivity(intent);
			}
			
			
			// The order matters: insert at the front, then trim and persist, then reload from the
			// DB so the list on screen matches what is stored.
			hisList.add(0, content);
			addDb();
			updataHisList();
			break;
		case R.id.search_history_clear:
			// Only the DB rows are deleted; updataHisList then empties hisList and shows the
			// no-history text.
			dbAdapter.deleteAllData();
			updataHisList();
			break;
		}
	}
	/**
	 * Posts the query to the search URL and maps each entry of "prolist" to a ProductBean with
	 * mGson. An empty or missing array sends NODATA; otherwise the product list is replaced and
	 * MYSEARCH is sent.
	 */
	private void MyHttpPost(String content){
		MyHttpUrl httpUrl = new MyHttpUrl(Search.this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", content);
		httpUrl.HttpDemand(HyxUrl.GRESEARCH,params, new MyHttpUrl.GetSuccess() {
			
			@Override
			public void onSuccess(String result) {
				CloseDialog();
			System.out.println("Search:======="+result);
				try {
					// optJSONArray returns null when "prolist" is absent, so that case falls into
					// the NODATA branch and raises no exception.
					JSONArray array = new JSONObject(result).optJSONArray("prolist");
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
	
	protected void onDestroy() {
		dbAdapter.close();  
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(Search.this, "热门"+position, Toast.LENGTH_SHORT).show();
		
	}
	/**
	 * Applies the parsed results to the views. MYSEARCH hides the history and tag area and shows
	 * the result list; NODATA hides all three.
	 */
	private Handler handler = new Handler(){

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each hot title becomes a checked Tag whose id is its index. Tags are appended to
				// mTags without clearing it first, so a second message 1 would add duplicates.
				for (int i = 0; i < hotSearchBeanList.size(); i++) {
					Tag tag = new Tag();
				    tag.setId(i);
				    tag.setChecked(true);
				    tag.setTitle(hotSearchBeanList.get(i).getProTitle());
				    mTags.add(tag);
				}
				mTagListView = (TagListView) findViewById(R.id.tagview);  
			     //添加Tag列表  
				mTagListView.setTags(mTags);  
			     //设置Tag点击事件  
				mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {  
			        @Override  
			        public void onTagClick(TagView tagView, Tag tag) {
			        	// The tapped tag's text becomes the search content passed to
			        	// SearchContent.
			        	if(tagView.getText().toString()!=null){
			        		Intent intent = new Intent(Search.this,SearchContent.class);
							intent.putExtra("content", tagView.getText().toString());
							startActivity(intent);
			        	}
			          }  
			    });  
				// Copies the same titles into goods as GoodsBean names.
				for (int i = 0; i < hotSearchBeanList.size(); i++) {
					GoodsBean goodsBean = new GoodsBean();
					goodsBean.setName(hotSearchBeanList.get(i).getProTitle());
					goods.add(goodsBean);
				}
				
				
				
				break;
			case MYSEARCH:
				one_lay.setVisibility(View.GONE);
				findViewById(R.id.scrollview).setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case NODATA:
				
				findViewById(R.id.scrollview).setVisibility(View.GONE);
				one_lay.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				
				break;
			}
			
		}
		
	};
	
	/**
	 * Sends the hot-search request through xUtils as a POST with no body parameters, then passes
	 * the raw body to JsonSing.
	 */
	private void MyHttpPost1(String hotSearch, RequestParams params){
		HttpUtils httpUtils = new HttpUtils();  
		httpUtils.send(HttpRequest.HttpMethod.POST, hotSearch, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				CloseDialog();
			String json = responseInfo.result.toString(); 
			JsonSing(json);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				CloseDialog();			}
		});
					
	}
	/**
	 * Collects each "proTitle" in "prolist" into hotSearchBeanList and then posts message 1.
	 * getJSONArray and getString throw when a key is missing, so a malformed reply is only logged
	 * and no tags appear.
	 */
	private void JsonSing(String json) {
		try {
			JSONArray jsonArray=new JSONObject(json).getJSONArray("prolist");
			if (jsonArray!=null) {
			for (int i = 0; i < jsonArray.length();i++) {
				HotSearchBean hotSearchBean = new HotSearchBean();
				String proTitle = jsonArray.getJSONObject(i).getString("proTitle");
				hotSearchBean.setProTitle(proTitle);
				hotSearchBeanList.add(hotSearchBean);
			}
			}
			handler.sendEmptyMessage(1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Creates and shows the dialog only on the first call. Because dialog stays non-null after a
	 * dismiss, later calls do not show it again.
	 */
	private void StatrtDialog() {
		if(dialog==null){
			dialog = JumpDialog.alertDialog(Search.this);
			dialog.show();
		}
		
	}
	private void CloseDialog() {
		if(dialog!=null){
			dialog.dismiss();
		}
		
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};


}
