/*
 * Shows the user's favorited goods in a grid and lets them remove a favorite or open a product's
 * detail page. initData measures the screen width and posts the user id behind a loading dialog;
 * initView then builds the grid adapter with that width. The reply is converted into goods with
 * Gson, and a handler switches between the grid with its item count and an empty-state layout.
 * Removing an item posts a cancel request, drops the bean from goods on success and then fetches
 * the whole list again.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.FavorGridAdapter;
import com.sellavel.hyx.bean.FavorBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 * 
 */
public class Favor extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     *从网络获取的收藏信息发送完成通知
     */
    protected static final int UPDATA = 23;
    /**
     *没有收藏信息通知
     */
    protected static final int NODATA = 21;
    /**
     * 接受取消收藏完成通知
     */
    protected static final int UNFAVORITE = 210;
    private TextView title;
    private TextView header;
    private ImageView left;
    private GridView favorGrid;
    /**
     * Shared by the request callbacks, which clear, refill and remove from it, and by the adapter
     * and onItemClick, which read it by position.
     */
    private List<FavorBean> goods=new ArrayList<FavorBean>();//收藏的商品信息集合
    private FavorGridAdapter fGridAdapter;
    private int screenWidth;
    private TextView favor_header_text;//共多少件商品显示
    private View include_favor;//无收藏商品显示布局
    private Dialog dialog;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favor);
		// initData must run before initView because it sets screenWidth, which the grid adapter
		// receives when it is constructed.
		initData();
		initView();
	}
	private void initView()	{
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("我的收藏");

		findViewById(R.id.btn_main_left).setOnClickListener(this);
        include_favor=findViewById(R.id.include_favor);
        favorGrid= (GridView) findViewById(R.id.favor_gridview);
        fGridAdapter = new FavorGridAdapter(this, goods, this,screenWidth);
        favorGrid.setAdapter(fGridAdapter);
        favorGrid.setOnItemClickListener(this);

        favor_header_text= (TextView) findViewById(R.id.favor_header_text);
	}

    private void initData() {
        //获取当前手机屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        StatrtDialog();
        MyHttpPost();
    }
    private void MyHttpPost()	{
        //从网络得到用户的所有收藏的信息集合
        MyHttpUrl httpUrl = new MyHttpUrl(this);
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("userId", MyApplication.getInstance().userId);
        httpUrl.HttpDemand(HyxUrl.MYCOLLECT, rp, new MyHttpUrl.GetSuccess() {
            @Override
            public void onSuccess(String result) {
            CloseDialog();
                System.out.println("MYCOLLECT"+result);
                try {
                    JSONObject jsonObject= new JSONObject(result);
                    // optJSONArray returns null both when "prolist" is absent and when it is not
                    // an array; either case, like an empty array, shows the empty-state layout,
                    // and goods is not cleared on that path.
                    JSONArray prolist=jsonObject.optJSONArray("prolist");
                    //若无收藏商品则显示无收藏布局
                    if(prolist==null){
                        handler.sendEmptyMessage(NODATA);
                    }else if(prolist.length()==0){
                        handler.sendEmptyMessage(NODATA);
                    }else
                    { goods.clear();
                        //有收藏数据则将其转换为商品收藏bean集合
                        for (int i=0;i<prolist.length();i++){
                            // Each element is turned back into a JSON string so Gson can map it
                            // onto a FavorBean.
                            String favor=prolist.optJSONObject(i).toString();
                            FavorBean favorBean = new FavorBean();
                            favorBean = mGson.fromJson(favor,FavorBean.class);
                            goods.add(favorBean);
                        }
                        // UPDATA is sent only after the loop finishes, so the header count
                        // reflects the complete list.
                        handler.sendEmptyMessage(UPDATA);
                    }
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
    @Override
	public void onClick(View v)	{
		switch (v.getId()) {	
		case R.id.btn_main_left:
			finish();
			break;
         case R.id.btn_favor_cancel:
             // The button's tag must hold an Integer position into goods; it is unboxed here and
             // used by unfavorite to pick the product.
             int index= (int) v.getTag();
             unfavorite(index);
             break;
		default:
			break;
		}
	}
    /**
     *取消收藏事件
     */
    private void unfavorite(final int index) {
        //向网络发出数据
        StatrtDialog();
        MyHttpUrl httpUrl=new MyHttpUrl(this);
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("userId", MyApplication.getInstance().userId);
        rp.addBodyParameter("goodId",goods.get(index).getProId());
        // The bean is captured before the request so the success handler removes this object, not
        // whatever sits at index when the reply arrives.
        final FavorBean favorBean = goods.get(index);
        httpUrl.HttpDemand(HyxUrl.CANCELCOLLECT, rp, new MyHttpUrl.GetSuccess() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result+"===========PPP");
                CloseDialog();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String resu=jsonObject.optString("result");
                    // Only "0" and "1" are handled; any other result value, or a body that is not
                    // JSON, leaves goods unchanged and sends no message.
                    if("0".equals(resu)){
                        //若返回为0，则报错
                        Toast.makeText(getApplication(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                    } else if("1".equals(resu)){
                        //若返回为１，则改变收藏集合状态
                        goods.remove(favorBean);
                        handler.sendEmptyMessage(UNFAVORITE);
                    }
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

    /**
     * Runs the UI changes for the three message codes; it is created with the activity, so it is
     * bound to the main thread's looper.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //无收藏商品，显示无数据布局
                case NODATA:
                    include_favor.setVisibility(View.VISIBLE);
                    favorGrid.setVisibility(View.GONE);
                    favor_header_text.setVisibility(View.GONE);
                    TextView textView= (TextView) findViewById(R.id.no_data_text);
                    textView.setText("暂无收藏商品");
                    break;
                //收藏数据已获取，刷新列表
                case UPDATA:
                    favor_header_text.setVisibility(View.VISIBLE);
                    favorGrid.setVisibility(View.VISIBLE);
                    favor_header_text.setVisibility(View.VISIBLE);
                    // For example, three parsed favorites produce the header text "共3件商品".
                    favor_header_text.setText("共" + goods.size() + "件商品");
                    fGridAdapter.notifyDataSetChanged();
                    break;
                //取消收藏成功，重新获取收藏数据
                case UNFAVORITE:
                    favorGrid.setVisibility(View.VISIBLE);
                    favor_header_text.setVisibility(View.VISIBLE);
                    fGridAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplication(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                    // After a successful removal the list is fetched again: the dialog can reopen
                    // because CloseDialog nulls it, and the header stays hidden until UPDATA shows
                    // it with the new count, while NODATA keeps it hidden.
                    StatrtDialog();
                    favor_header_text.setVisibility(View.GONE);
                    MyHttpPost();
                    break;
            }
        };
    };
    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     * 收藏商品点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // faultCode "1" adds the ShoppingTime origin, the purchase limit and the stock to the
        // detail extras; any other value, including null, sends only proId.
        if("1".equals( goods.get(position).getFaultCode())){//1表示抢购商品、属于抢购商品收藏、跳转到商品详情页
            Intent deatil2=new Intent(this,GoodsDetail.class);
            deatil2.putExtra("proId", goods.get(position).getProId());
            deatil2.putExtra("from", "ShoppingTime");
            deatil2.putExtra("limitBuyNum", goods.get(position).getLimitBuyNum());
            deatil2.putExtra("kucun",goods.get(position).getKucun());
            startActivity(deatil2);
        }else{//非1则表示普通商品
            Intent deatil2=new Intent(this,GoodsDetail.class);
            deatil2.putExtra("proId", goods.get(position).getProId());
            startActivity(deatil2);
        }
    }
    /**
     * 开启dialog
     */
    private void StatrtDialog() {
        if (dialog == null) {
            dialog = JumpDialog.alertDialog(this);
            dialog.show();
        }
    }
    /**
     * 取消dialog
     */
    private void CloseDialog() {
        // Clearing the reference lets StatrtDialog build a fresh dialog for each request: a
        // removal shows one during the cancel call and another during the refetch.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
