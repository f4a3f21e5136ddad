/*
 * Shopping-cart screen: it loads the user's cart by POSTing MyApplication.userId to HyxUrl.Cart
 * and parses the reply into the goods list, which Frag4ShoppingAdapter shares and displays. The
 * adapter gets this activity as its click listener, so the row buttons (add, subtract, select)
 * come into onClick along with the header, all-select, edit and checkout buttons. Selection is
 * kept twice: in each bean's select flag and, by cart id, in idList, which outlives each reload so
 * parsonJson can restore it. Quantity edits stay local until edit mode ends, which submits them
 * with updata(2); deleting a row sends updata(3); both reload the cart when the server answers
 * "1". Every reload shows the loading dialog first, because the response callback is what closes
 * it.
 */
package com.sellavel.hyx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.adapter.Frag4ShoppingAdapter;
import com.sellavel.hyx.bean.ShoppingCartBean;
import com.sellavel.hyx.bean.ShoppingOrderBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 购物车
 */
public class ShoppingCarActivity extends Activity implements View.OnClickListener {
    private ImageView left;
    private TextView title;
    private Frag4ShoppingAdapter shopAdapter;
    private ListView shoppingListview;
    private ImageView allSelect;
    private TextView totalMoney, toCheck;
    private Dialog dialog;
    private String url = HyxUrl.Cart;
    /**
     * Shared by reference with shopAdapter, so any change here appears in the list after
     * notifyDataSetChanged.
     */
    private List<ShoppingCartBean> goods = new ArrayList<ShoppingCartBean>();
    private TextView textViewRight;
    private ImageView head;
    /**
     * Set by the all-select toggle and recomputed after each single-row toggle; it drives the
     * all-select icon.
     */
    private boolean isAllSelect = false; // 是否全选
    /**
     * Unlike goods, this list is not cleared when the cart reloads, so selections carry over to
     * the rebuilt beans.
     */
    private List<String> idList = new ArrayList<String>(); // 存放选中商品的购物车id
    private RelativeLayout rl_shoppingCar;
    private View background_shopping;
    /**
     * 没有商品时显示的文本
     */
    private TextView noDataText;
    /**
     * Sum of the quantities of the selected rows, not the number of rows: rows with nums 2 and 3
     * both selected give 5. Checkout requires it to be non-zero and passes it on as the goods
     * count.
     */
    int selectNum = 0;
    double allPrice = 0;
    /**
     * Two-decimal text of allPrice, set by updateCheckText and handed to the order bean at
     * checkout.
     */
    String allPriceString;
    /**
     * Created during activity construction, so it runs on the main thread; message 1 from
     * parsonJson refreshes the list there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    shopAdapter.notifyDataSetChanged();
                    break;
            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which installs the window decor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shoppingcar);
        initView();
        initData();

    }

    private void initView() {
        findViewById(R.id.btn_main_left).setOnClickListener(this);
        title = (TextView) findViewById(R.id.view_main_middle_title);
        title.setText("购物车");
        findViewById(R.id.view_main_right_text).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.view_main_right_text)).setText("编辑");
        findViewById(R.id.btn_main_right).setOnClickListener(this);
        textViewRight = (TextView) findViewById(R.id.view_main_right_text);

        allSelect = (ImageView) findViewById(R.id.frag4_goods_allSelect_image);
        totalMoney = (TextView) findViewById(R.id.frag4_total_money);
        toCheck = (TextView) findViewById(R.id.frag4_toCheck);
        shoppingListview = (ListView) findViewById(R.id.frag4_listview);
        rl_shoppingCar = (RelativeLayout) findViewById(R.id.rl_shoppingCar);
        background_shopping = findViewById(R.id.background_shopping);
        background_shopping.setVisibility(View.GONE);

        // The third argument makes this activity the listener for the row buttons.
        shopAdapter = new Frag4ShoppingAdapter(this, goods, this);
        shoppingListview.setAdapter(shopAdapter);
        findViewById(R.id.frag4_goods_allSelect).setOnClickListener(this);
        toCheck.setOnClickListener(this);
        // The first cart load; onResume starts another one right after this, and the null check in
        // StatrtDialog keeps it to one dialog.
        StatrtDialog();
        getShopping();

    }

    /**
     * The reply reaches parsonJson through MyHttpPost, which closes the loading dialog, so callers
     * show it first with StatrtDialog.
     */
    public void getShopping() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MyApplication.userId);
        MyHttpPost(url, params);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_left: // 返回
                finish();
                break;
            case R.id.item_cart_goods_subtract: // 减
                // The tag of a row button is read as that row's index into goods.
                int goodsIndex = (Integer) v.getTag();
                int numSub = Integer.valueOf(goods.get(goodsIndex).getNums());
                // At quantity 1, subtracting asks to delete instead; the confirm button deletes
                // the row on the server and reloads, and the local quantity is left unchanged.
                if (numSub == 1) {
                    // 数量为1时再减则询问是否删除
                    new AlertDialog.Builder(this)
                            .setTitle("")
                            .setMessage("你确定删除该商品吗？")
                            .setPositiveButton("确定",

                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            updata(3, goods.get(goodsIndex).getCartId());
                                        }
                                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

                } else {
                    // Changes only the local bean; the server receives the new quantity when edit
                    // mode ends and updata(2) runs.
                    goods.get(goodsIndex).setNums(numSub - 1 + "");
                }
                break;
            case R.id.frag4_toCheck:// 结算
                // Flags the checkout if any selected row asks for more than its stock, for example
                // nums 5 with goodsRest 3.
                boolean isOver = false;
                for (int i = 0; i < idList.size(); i++) {
                    for (int j = 0; j < goods.size(); j++) {
                        if (goods.get(j).getCartId().equals(idList.get(i))) {
                            int numA = Integer.valueOf(goods.get(j).getNums());
                            int numB = Integer.valueOf(goods.get(j).getGoodsRest());
                            if (numA > numB) {
                                isOver = true;
                            }
                        }
                    }
                }
                // While the right label reads "完成", edit mode is on and the local quantities are
                // not yet submitted, so checkout is refused.
                if (((TextView) findViewById(R.id.view_main_right_text)).getText().toString().equals("完成")) {
                    Toast.makeText(this, "您还没有点击完成！", Toast.LENGTH_SHORT)
                            .show();
                } else if (selectNum == 0) {
                    Toast.makeText(this, "您还没有选择商品！", Toast.LENGTH_SHORT).show();
                } else if (isOver) {
                    Toast.makeText(this, "部分商品超出库存数量！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    // The order carries only the rows whose select flag is set, together with the
                    // total text and selectNum, and goes to DeliveryChoose tagged "shopping".
                    ShoppingOrderBean bean = new ShoppingOrderBean();
                    List<ShoppingCartBean> selectedGoods = new ArrayList<ShoppingCartBean>();
                    for (int i = 0; i < goods.size(); i++) {
                        if (goods.get(i).isSelect()) {
                            selectedGoods.add(goods.get(i));
                        }
                    }
                    bean.setCartBeanList(selectedGoods);
                    bean.setGoodsPrice(allPriceString);
                    bean.setGoodsNum(selectNum + "");
                    Intent intent = new Intent(this, DeliveryChoose.class);
                    intent.putExtra("from1", "shopping");
                    intent.putExtra("ShoppingOrderBean", bean);
                    startActivity(intent);
                }
                break;
            case R.id.item_cart_goods_add:// 加
                int index = (Integer) v.getTag();
                int numAdd = Integer.valueOf(goods.get(index).getNums());
                int numLeft = Integer.valueOf(goods.get(index).getGoodsRest());
                // Caps the quantity at stock: nums 3 with goodsRest 3 shows the toast, and the
                // return skips the list and total refresh at the end because nothing changed.
                if (numAdd >= numLeft) {
                    Toast.makeText(this, "已超出库存数量！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    goods.get(index).setNums(numAdd + 1 + "");
                }
                break;
            case R.id.item_cart_goods_select: // 单选
                int index1 = (Integer) v.getTag();
                // Flips the row's flag, then adds its cart id to idList or removes it so both
                // records agree.
                goods.get(index1).setSelect(!goods.get(index1).isSelect());
                if (goods.get(index1).isSelect()) {
                    idList.add(goods.get(index1).getCartId());
                } else {
                    for (int i = 0; i < idList.size(); i++) {
                        if (goods.get(index1).getCartId().equals(idList.get(i))) {
                            idList.remove(i);
                        }
                    }

                }
                // Re-derives the all-select state from every row after each single toggle, so
                // selecting the last unselected row turns the all-select icon on.
                isAllSelect = true;
                for (int i = 0; i < goods.size(); i++) {
                    if (!goods.get(i).isSelect()) {
                        isAllSelect = false;
                    }
                }
                if (isAllSelect) {
                    allSelect.setImageResource(R.drawable.ic_xuanze_li3x);
                } else {
                    allSelect.setImageResource(R.drawable.ic_xuanze_nor3x);
                }

                break;
            case R.id.frag4_goods_allSelect:// 全选
                // Rebuilds idList from scratch: every cart id when turning on, empty when turning
                // off, and then sets every row's flag to match.
                isAllSelect = !isAllSelect;
                idList.clear();
                if (isAllSelect) {
                    for (int i = 0; i < goods.size(); i++) {
                        idList.add(goods.get(i).getCartId());
                    }
                    allSelect.setImageResource(R.drawable.ic_xuanze_li3x);
                } else {
                    idList.clear();
                    allSelect.setImageResource(R.drawable.ic_xuanze_nor3x);
                }
                for (int i = 0; i < goods.size(); i++) {
                    if (isAllSelect) {
                        goods.get(i).setSelect(true);
                    } else {
                        goods.get(i).setSelect(false);
                    }
                }

                break;
            case R.id.btn_main_right:// 编辑
                // Leaving edit mode sends every row's quantity to the server with updata(2).
                shopAdapter.setEdit(!shopAdapter.isEdit());
                if (shopAdapter.isEdit()) {
                    ((TextView) findViewById(R.id.view_main_right_text))
                            .setText("完成");
                } else {
                    ((TextView) findViewById(R.id.view_main_right_text))
                            .setText("编辑");
                    updata(2, "");
                }
                shopAdapter.notifyDataSetChanged();
                break;

            default:
                break;

        }

        // Every click except checkout refreshes the rows and recomputes the totals; checkout
        // changes no data.
        if (v.getId() != R.id.frag4_toCheck) {
            shopAdapter.notifyDataSetChanged();
            updateCheckText();
        }

    }

    /**
     * @category 把选中的商品的数量和价格求和(选中商品)
     */
    private void updateCheckText() {

        // Totals start from zero on each call. For example, selected rows of 2 at 9.5 and 1 at 3
        // give selectNum 3, allPrice 22.0 and the label "¥22.00". A nums or price that is not
        // numeric makes valueOf throw NumberFormatException, which is not caught here.
        selectNum = 0;
        allPrice = 0;
        if (goods.size() == 0) {
            totalMoney.setText("¥0.00");
        } else {
            for (int i = 0; i < goods.size(); i++) {
                if (goods.get(i).isSelect()) {
                    selectNum += Integer.valueOf(goods.get(i).getNums());
                    int num = Integer.valueOf(goods.get(i).getNums());
                    double price = Double.valueOf(goods.get(i).getPrice());
                    allPrice += num * price;
                }
            }
            allPriceString = String.format("%.2f", allPrice);
            // Shows zero when no row is selected, even though allPriceString was still computed.
            if (selectNum == 0) {
                totalMoney.setText("¥0.00");
            } else {
                totalMoney
                        .setText("¥" + allPriceString);
            }

        }

    }

    /**
     * 变更购物车：2 提交所有商品数量，3 删除指定商品
     */
    private void updata(final int type, String cart_id) {
        // Type 2 adds one body parameter per row, named by its cart id and valued by its quantity;
        // type 3 sends a single cartId. Other types send only userId and operationType.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MyApplication.userId);
        params.addBodyParameter("operationType", type + "");
        if (type == 2) {
            for (int i = 0; i < goods.size(); i++) {
                params.addBodyParameter(goods.get(i).getCartId(), goods.get(i).getNums());
            }
        } else if (type == 3) {
            params.addBodyParameter("cartId", cart_id);
        }

        MyHttpUrl httpUrl = new MyHttpUrl(this);
        httpUrl.HttpDemand(HyxUrl.INCART, params, new MyHttpUrl.GetSuccess() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("result");
                    //成功
                    if ("1".equals(re)) {
                        if (type == 3) {
                            Toast.makeText(ShoppingCarActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        } else if (type == 2) {

                        }
                        //显示dialog
                        StatrtDialog();
                        //请求数据
                        getShopping();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException httpException, String s) {
                // Shown for a transport failure; the local quantities remain unsent.
                Toast.makeText(ShoppingCarActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 请求服务器数据
     *
     * @param params
     * @param url
     */
    private void MyHttpPost(String url, RequestParams params) {
        // Both outcomes close the loading dialog. A failure leaves the current list unchanged and
        // shows no message.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        CloseDialog();
                        String json = responseInfo.result.toString();
                        parsonJson(json);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        CloseDialog();
                    }
                });
    }

    /**
     * 进行json数据解析
     *
     * @param json
     */
    private void parsonJson(String json) {
        // Result "0" means an empty cart. Any other result rebuilds goods from the "arrys" array.
        // A missing array throws, so updateCheckText is skipped.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            String re = jsonObject.optString("result");
            JSONArray jsonArray;
            if ("0".equals(re)) {
                // Clearing and notifying at once keeps the adapter from showing rows that no
                // longer exist.
                goods.clear();
                shopAdapter.notifyDataSetChanged();
                background_shopping.setVisibility(View.VISIBLE);
                rl_shoppingCar.setVisibility(View.GONE);
                shoppingListview.setVisibility(View.GONE);
                /*当前购物车没有商品时 隐藏编辑的字*/
                textViewRight.setVisibility(View.GONE);

                noDataText = (TextView) findViewById(R.id.no_data_text);
                noDataText.setText("暂无商品");
            } else {
                goods.clear();
                shopAdapter.notifyDataSetChanged();
                background_shopping.setVisibility(View.GONE);
                rl_shoppingCar.setVisibility(View.VISIBLE);
                shoppingListview.setVisibility(View.VISIBLE);
                textViewRight.setVisibility(View.VISIBLE);
                jsonArray = jsonObject.getJSONArray("arrys");
                if (jsonArray != null) {
                    //清理数据，集合重新添加
                    goods.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ShoppingCartBean bean = new ShoppingCartBean();
                        JSONObject object = jsonArray.optJSONObject(i);
                        String cartId = object.optString("cartId");
                        String goodID = object.optString("goodID");
                        String img = object.optString("img");
                        String orderime = object.optString("orderime");
                        String itemType = object.optString("itemType");
                        String price = object.optString("price");
                        String title = object.optString("title");
                        String nums = object.optString("nums");
                        String goodsRest = object.optString("goodsRest");
                        bean.setCartId(cartId);
                        bean.setImg(img);
                        bean.setGoodID(goodID);
                        bean.setOrderime(orderime);
                        bean.setItemType(itemType);
                        bean.setPrice(price);
                        bean.setTitle(title);
                        bean.setNums(nums);
                        bean.setGoodsRest(goodsRest);
                        //将选择过的加进去
                        for (int j = 0; j < idList.size(); j++) {
                            if (idList.get(j).equals(bean.getCartId())) {
                                bean.setSelect(true);
                            }
                        }
                        goods.add(bean);
                    }
                }
                // The list refresh goes through mHandler, and then the totals are recomputed from
                // the restored selections.
                mHandler.sendEmptyMessage(1);
            }
            updateCheckText();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reloads every time the screen comes back, for example from DeliveryChoose, so the list
     * matches the server.
     */
    @Override
    public void onResume() {
        StatrtDialog();
        getShopping();
        super.onResume();
    }


    /**
     * 启动加载菊花
     */
    private void StatrtDialog() {
        // A dialog still showing is not shown twice; CloseDialog clears the field for the next load.
        if (dialog == null) {
            dialog = JumpDialog.alertDialog(this);
            dialog.show();
        }
    }

    /**
     * 请求完数据关闭加载菊花
     */
    private void CloseDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


}
