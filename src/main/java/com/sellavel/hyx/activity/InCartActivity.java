/*
 * Lets the user pick quantities of a product's variants and add them to the cart. initView reads
 * the product id and limits from the intent, then posts goodId to HyxUrl.ProDetail, and JsonSing
 * fills goodchild with the returned variants and shows the title and picture. Taps on
 * img_inCart_add and img_inCart_subtract change one variant's count in goodchild. The add button
 * posts every nonzero count with the user id to HyxUrl.INCART, and JsonSing1 reports the outcome
 * and finishes on success. Both requests share one loading dialog field, and goodchild is the same
 * list the adapter draws.
 */
package com.sellavel.hyx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.InCartAdapter;
import com.sellavel.hyx.bean.GoodBean;
import com.sellavel.hyx.bean.GoodChildBean;
import com.sellavel.hyx.url.HyxUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InCartActivity extends Activity implements OnClickListener {
    private ImageView img_inCart,close;
    private Button btn_add_inCart;
    private InCartAdapter inCartAdapter;
    /**
     * kucun is parsed only when from is ShoppingTime, and limitBuyNum when from is ShoppingTime or
     * shoppingTime; in those cases they must be numeric strings or Integer.parseInt throws.
     */
    private String proId,from,kucun,limitBuyNum;
    /**
     * Variant rows with their chosen counts; the adapter gets this same list, so changes appear
     * after notifyDataSetChanged.
     */
    private List<GoodChildBean> goodchild = new ArrayList<GoodChildBean>();
    private GoodBean goodBean;
    private boolean isChooseNum;
    private TextView tv_inCart_name;
    private ListView lv_inCart;
    private Dialog dialog;
    private String url=HyxUrl.ProDetail;
    private String urlInCart=HyxUrl.INCART;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_incart);
        initView();
    }


    private void initView() {
        proId=getIntent().getStringExtra("proId");
        kucun=getIntent().getStringExtra("kucun");
        limitBuyNum=getIntent().getStringExtra("limitBuyNum");
        from=getIntent().getStringExtra("from");
        close=(ImageView) findViewById(R.id.close);
        lv_inCart = (ListView) findViewById(R.id.lv_inCart);
        img_inCart = (ImageView) findViewById(R.id.img_inCart);
        tv_inCart_name=(TextView) findViewById(R.id.tv_inCart_name);
        btn_add_inCart = (Button) findViewById(R.id.btn_add_inCart);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.btn_add_inCart).setOnClickListener(this);

            StatrtDialog();
            RequestParams p=new RequestParams();
            p.addBodyParameter("goodId", proId);
            MyHttpPost(url, p);
        // Set up after the request is sent, which works because the response is handled
        // asynchronously, after initView returns.
        inCartAdapter=new InCartAdapter(this,goodchild,this);
        lv_inCart.setAdapter(inCartAdapter);
    }

    /**
     * Used by the detail request only; the cart request goes through MyHttpPost1 so that its reply
     * reaches JsonSing1 instead.
     */
    private void MyHttpPost(String path, RequestParams p) {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, path, p,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        CloseDialog();
                        String result = responseInfo.result.toString();
                        //解析字符串
                        JsonSing(result);
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                    	CloseDialog();
                    }
                });
    }
    private void JsonSing(String json) {
        try {
            // Cleared first so that a repeated response replaces the rows rather than appending to
            // them.
            goodchild.clear();
            goodBean =new GoodBean();
            JSONObject jsonObject = new JSONObject(json);
            String title = jsonObject.getString("title");
            String pic = jsonObject.getString("pic");
            // getJSONArray throws when ggArray is missing, leaving the title and picture unset;
            // the list is still refreshed below.
            JSONArray array = jsonObject.getJSONArray("ggArray");

            for(int i=0;i<array.length();i++) {
                GoodChildBean goodChildBean=new GoodChildBean();
                jsonObject = array.getJSONObject(i);
                String ggTitle = jsonObject.getString("ggTitle");
                String ggPrice = jsonObject.getString("ggPrice");
                String ggId = jsonObject.getString("ggId");
                goodChildBean.setGgTitle(ggTitle);
                goodChildBean.setGgPrice(ggPrice);
                goodChildBean.setGgId(ggId);
                goodchild.add(goodChildBean);
            }
            goodBean.setTitle(title);
            goodBean.setPic(pic);
            goodBean.setGgArray(goodchild);
            ImageLoader.getInstance().displayImage(goodBean.getPic(),img_inCart);
            tv_inCart_name.setText(goodBean.getTitle());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try so that the list redraws even when parsing stops partway, showing the
        // variants added before the failure.
        inCartAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.btn_add_inCart:
                // isChooseNum is worked out afresh from the current quantities on every tap.
                isChooseNum=false;
                for(int i=0;i<goodchild.size();i++){
                    int num=goodchild.get(i).getGgNum();
                    if(num!=0){
                        isChooseNum=true;
                    }
                }
                if(!isChooseNum){
                    Toast.makeText(this,"未选择型号！",Toast.LENGTH_SHORT).show();
                }
                StatrtDialog();
                RequestParams p = new RequestParams();
                // Each variant with a positive count becomes its own body parameter named by its
                // ggId, e.g. ggId 12 with count 2 sends 12=2; variants with a count of zero are
                // left out.
                for(int i=0;i< goodchild.size();i++){
                    if(goodchild.get(i).getGgNum()>0){
                        p.addBodyParameter(goodchild.get(i).getGgId(),goodchild.get(i).getGgNum()+"");
                    }
                }
                StatrtDialog();
                p.addBodyParameter("userId", MyApplication.userId);
                p.addBodyParameter("operationType","1");
                p.addBodyParameter("goodId",proId);
                MyHttpPost1(urlInCart, p);
                break;
            case R.id.img_inCart_add:
                // The tag holds the row index of the tapped plus button; the branches below decide
                // whether that row's count may rise by one.
                int index= (Integer) v.getTag();
                int add=goodchild.get(index).getGgNum();
                // For ShoppingTime both caps apply, stock first: with kucun 5, limitBuyNum 3 and a
                // count of 3, the next count 4 passes the stock check but exceeds the limit, so
                // the count stays 3.
                if("ShoppingTime".equals(from)){
                    if(add+1>Integer.parseInt(kucun)){
                        Toast.makeText(this,"已达库存上限！",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(add+1>Integer.parseInt(limitBuyNum)){
                        Toast.makeText(this,"已达限购上限！",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    goodchild.get(index).setGgNum(add+1);
                    break;
                }
                // The lowercase shoppingTime caller checks only the purchase limit; kucun is not
                // read.
                if("shoppingTime".equals(from)){
                    if(add+1>Integer.parseInt(limitBuyNum)){
                        Toast.makeText(this,"已达限购上限！",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    goodchild.get(index).setGgNum(add+1);
                    break;
                }
                    // Any other from value, including null, raises the count with no cap.
                    goodchild.get(index).setGgNum(add+1);
                break;
            case R.id.img_inCart_subtract:
                index= (Integer) v.getTag();
                int subtract=goodchild.get(index).getGgNum();
                // Counts never go below zero: at zero the tap only shows a message.
                if(subtract==0){
                    Toast.makeText(this,"你没有选择物品啊!",Toast.LENGTH_SHORT).show();
                    break;
                }else {
                    goodchild.get(index).setGgNum(subtract-1);
                }
                break;
            default:
                break;
        }
        // Runs after every handled tap, so the rows show the counts just changed in goodchild.
        inCartAdapter.notifyDataSetChanged();
    }
    
    
    private void MyHttpPost1(String path,RequestParams p){
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path,p,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CloseDialog();
						String result= responseInfo.result.toString();
						//解析字符串
						JsonSing1(result);
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						CloseDialog();
					}
				});
	}
    private void JsonSing1(String json) {
    	try {
			JSONObject js=new JSONObject(json);
			// A result of 0 keeps this screen open with a message; any other value confirms the
			// add and closes the activity.
			if(js.getString("result").equals("0")){
				Toast.makeText(this, "未选择型号！", Toast.LENGTH_SHORT).show();
			}else {
                Toast.makeText(this, "加入成功！", Toast.LENGTH_SHORT).show();
                finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    private void StatrtDialog(){
		// A dialog still showing is not shown twice; CloseDialog clears the field for the next request.
		if(dialog==null){
			dialog=JumpDialog.alertDialog(this);
			dialog.show();
		}
	}
	
	private void CloseDialog(){
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
	}
}
