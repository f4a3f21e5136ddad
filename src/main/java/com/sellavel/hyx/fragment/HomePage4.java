/*
 * Shows the user's shopping cart and lets them select items, change quantities, delete items and
 * go to checkout. getShopping posts the user id to the cart endpoint, and parsonJson rebuilds
 * goods from the response, re-marks as selected any item whose cartId is in idList, and recomputes
 * the totals. Selection lives both in each bean's select flag and in idList, which survives
 * reloads; onClick keeps the two in step, refreshes the adapter and calls updateCheckText after
 * every click except checkout. Quantity changes stay local until edit mode is left, when updata(2)
 * sends them, while deletion goes through updata(3); a successful update triggers a fresh reload.
 */
package com.sellavel.hyx.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sellavel.hyx.activity.DeliveryChoose;
import com.sellavel.hyx.activity.JumpDialog;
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

public class HomePage4 extends Fragment implements View.OnClickListener {
    private View view;
    private Frag4ShoppingAdapter shopAdapter;
    private ListView shoppingListview;
    private String url = HyxUrl.Cart;
    /**
     * Two-decimal total set by updateCheckText and put into the order bean at checkout; it stays
     * null until a totals pass runs on a non-empty cart.
     */
    String allPriceString;
    private TextView title;
    private ImageView head;
    private ImageView left;
    private TextView textViewRight;
    private TextView noDataText;

    //购物车的底下布局
    private TextView totalMoney; //合计金额
    private TextView toCheck; //确认支付
    private ImageView allSelect; //全选图片控件
    private boolean isAllSelect = false; //默认未选中
    /**
     * Cart ids of selected items. Unlike the beans in goods, this list is kept across reloads, and
     * parsonJson uses it to restore selection; checkout's stock check walks it.
     */
    private List<String> idList = new ArrayList<>();


    /**
     * Sum of the quantities of selected rows, not a count of rows: two selected rows with nums 2
     * and 1 give 3.
     */
    int selectNum = 0;//选中的数量 用于加起来计算
    double allPrice = 0; //价格

    /**
     * Backing list shared with the adapter; cleared and refilled on every cart response.
     */
    private List<ShoppingCartBean> goods = new ArrayList<ShoppingCartBean>();
    private Dialog dialog;
    //没有数据时显示的布局
    private View background_home4;
    private RelativeLayout rl_shoppingCar;

    /**
     * Message 1, posted by parsonJson after the list is rebuilt, only refreshes the adapter.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    shopAdapter.notifyDataSetChanged();
                    break;

            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_home_page4, null);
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
        title.setText("购物车");
        left = (ImageView) view.findViewById(R.id.view_main_left);
        left.setVisibility(View.GONE);
        view.findViewById(R.id.view_main_right_text).setVisibility(View.VISIBLE);//编辑按钮可见
        ((TextView) view.findViewById(R.id.view_main_right_text)).setText("编辑");
        view.findViewById(R.id.btn_main_right).setOnClickListener(this);
        // The text of this view doubles as the edit-mode flag: checkout reads "完成" as still
        // editing.
        textViewRight = (TextView) view.findViewById(R.id.view_main_right_text);

        //底下购物车布局
        allSelect = (ImageView) view.findViewById(R.id.frag4_goods_allSelect_image);
        totalMoney = (TextView) view.findViewById(R.id.frag4_total_money);
        toCheck = (TextView) view.findViewById(R.id.frag4_toCheck);

        shoppingListview = (ListView) view.findViewById(R.id.frag4_listview);
        background_home4 = view.findViewById(R.id.background_home4);
        background_home4.setVisibility(View.GONE);
        rl_shoppingCar = (RelativeLayout) view.findViewById(R.id.rl_shoppingCar);
        shopAdapter = new Frag4ShoppingAdapter(getActivity(),goods,this);
        shoppingListview.setAdapter(shopAdapter);
        // The adapter also receives this fragment, and row buttons (select, add, subtract) arrive
        // in onClick carrying their row index as tag.
        view.findViewById(R.id.frag4_goods_allSelect).setOnClickListener(this);
        toCheck.setOnClickListener(this);
        // Shown before the first load.
        StatrtDialog();
        // First cart load; onResume requests the cart again, and StatrtDialog's null check keeps
        // it to one dialog.
        getShopping();
    }
    public void getShopping(){
        //网络数据的请求
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MyApplication.userId);
        MyHttpPost(url, params);
    }
    private void initData() {
    }
    //需要点击的按钮
    @Override
    public void onClick(View v) {
        int index;
        switch (v.getId()) {
            case R.id.frag4_goods_allSelect: //点击全选
                // Turning select-all on rebuilds idList from every cartId; turning it off empties
                // it; each bean's flag is then set to match.
                isAllSelect = !isAllSelect;
                idList.clear();
                if(isAllSelect){
                    for (int i = 0; i < goods.size(); i++) {
                        idList.add(goods.get(i).getCartId()); //加入到购物车id编号的集合中
                    }
                    allSelect.setImageResource(R.drawable.ic_xuanze_li3x);
                }else {
                    allSelect.setImageResource(R.drawable.ic_xuanze_nor3x);
                    idList.clear();
                }
                for (int i = 0; i < goods.size(); i++) {
                    if(isAllSelect){
                        goods.get(i).setSelect(true);
                    }else {
                        goods.get(i).setSelect(false);
                    }
                }
                break;
            case R.id.frag4_toCheck: //点击确认支付
                boolean isOver = false;//默认的是库存没有超出 所以就是false
                // The stock check covers only ids in idList: a selected item whose nums exceeds
                // goodsRest, such as 5 against 3, sets isOver. Integer.valueOf throws on
                // non-numeric strings.
                for (int i = 0; i < idList.size(); i++) {
                    for (int j = 0; j < goods.size(); j++) {
                        if(goods.get(j).getCartId().equals(idList.get(i))){
                            int numA = Integer.valueOf(goods.get(j).getNums());
                            int numB = Integer.valueOf(goods.get(j).getGoodsRest());
                            if(numA > numB){
                                isOver = true; //超出
                            }
                        }
                    }
                }

                // Checkout is refused in edit mode, because edited quantities reach the server
                // only when edit mode is left.
                if(textViewRight.getText().toString().equals("完成")){
                    Toast.makeText(getActivity(), "您还没有点击完成！", Toast.LENGTH_SHORT).show();
                }else {
                    // selectNum comes from the last updateCheckText call; the checkout path does
                    // not recompute it.
                    if(selectNum == 0){
                        Toast.makeText(getActivity(), "您还没有选择商品！", Toast.LENGTH_SHORT).show();
                    }else{
                        //判断 库存数量和选中数量的大小 防止超量提交
                        if(isOver){
                            Toast.makeText(getActivity(), "部分商品超出库存数量！", Toast.LENGTH_SHORT).show();
                        }else{
                            ShoppingOrderBean bean = new ShoppingOrderBean();
                            List<ShoppingCartBean> selectedGoods = new ArrayList<>(); //创建一个集合
                            // The order is built from each row's select flag, not from idList.
                            for (int i = 0; i < goods.size(); i++) { //遍历list中的view状态
                                if (goods.get(i).isSelect()) {  //判断商品是否被选中
                                    selectedGoods.add(goods.get(i)); //添加进集合
                                }
                            }
                            bean.setCartBeanList(selectedGoods);
                            // allPriceString and selectNum reflect the last totals pass, which ran
                            // after the previous click or reload.
                            bean.setGoodsPrice(allPriceString);//服装的价格
                            bean.setGoodsNum(selectNum+"");//服装的数量
                            Intent intent = new Intent(getActivity(), DeliveryChoose.class);
                            intent.putExtra("from1", "HomePage4");
                            intent.putExtra("ShoppingOrderBean", bean);
                            startActivity(intent);
                        }
                    }
                }


                break;
            case R.id.item_cart_goods_select: //点击项目左端的选中图片
                // Flips the row's flag and adds or removes its cartId in idList so the selection
                // survives the next reload.
                index = (Integer) v.getTag();
                goods.get(index).setSelect(!goods.get(index).isSelect());
                if(goods.get(index).isSelect()){
                    idList.add(goods.get(index).getCartId()); //加入到购物车id编号的集合中
                }else {
                    for (int i = 0; i < idList.size(); i++) {
                        if(goods.get(index).getCartId().equals(idList.get(i))){
                            idList.remove(i);
                        }
                    }
                }
                // The select-all image is on only when every row is now selected; one unselected
                // row turns it off.
                isAllSelect = true;
                //如果有一个未选中，则为false(未全选)。否则(全部选中)为true
                for (int i = 0; i < goods.size(); i++) {
                    if(!goods.get(i).isSelect()){
                        isAllSelect = false;
                    }
                }
                if(isAllSelect){
                    allSelect.setImageResource(R.drawable.ic_xuanze_li3x);
                }else {
                    allSelect.setImageResource(R.drawable.ic_xuanze_nor3x);
                }
                break;
            case R.id.item_cart_goods_add:  //点击增加按钮
                index = (Integer) v.getTag();
                int numAdd = Integer.valueOf(goods.get(index).getNums());
                int numLeft = Integer.valueOf(goods.get(index).getGoodsRest());
                // The add button stops once quantity reaches stock; the early return skips the list
                // refresh and total update at the end.
                if(numAdd >= numLeft){
                    Toast.makeText(getActivity(), "已超出库存数量！", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // Only the local bean changes; the server receives the new quantity through
                    // updata(2) when edit mode is left.
                    goods.get(index).setNums((numAdd+1)+"");
                }
                break;
            case R.id.item_cart_goods_subtract: //点击减少按钮
                index = (Integer)  v.getTag();
                int numSub = Integer.valueOf(goods.get(index).getNums());
                int goodsRest = Integer.valueOf(goods.get(index).getGoodsRest());
                final int a = index;
                // Subtracting at quantity 1 asks to delete instead: confirming calls updata(3)
                // with the row's cartId, whose success reloads the cart. The break leaves nums
                // unchanged, but the shared refresh after the switch still runs.
                if (numSub == 1) {
                    new AlertDialog.Builder(getActivity())
                    .setTitle("")
                    .setMessage("你确定删除该商品吗？")
                    .setPositiveButton(
                            "确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // a is the row index captured when the button was pressed.
                                    updata(3, goods.get(a).getCartId());
                                }

                            })
                    .setNegativeButton(
                            "返回",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {


                                }

                            }).show();
                    break;
                }else{
                    goods.get(index).setNums((numSub-1)+"");
                }
                break;
            case R.id.btn_main_right://编辑
                // Toggles the adapter's edit mode and sets the title-bar text to match.
                shopAdapter.setEdit(!shopAdapter.isEdit());//点击编辑就翻转 false true 然后更新listview
                if(shopAdapter.isEdit()){
                    ((TextView) view.findViewById(R.id.view_main_right_text)).setText("完成");
                }else{
                    ((TextView) view.findViewById(R.id.view_main_right_text)).setText("编辑");
                    // Leaving edit mode sends every cart quantity, including those changed with
                    // the add and subtract buttons.
                    updata(2, "");//修改商品数量
                }
                shopAdapter.notifyDataSetChanged();
                break;
        }
        // Every click except checkout refreshes the list and recomputes totals; the add case's
        // stock limit returns before reaching here.
        if(v.getId()!=R.id.frag4_toCheck){
            shopAdapter.notifyDataSetChanged();
            updateCheckText();
        }
    }
    /**
     * 更新数量和金额
     */
    private void updateCheckText() {
        // Sums quantity and price times quantity over selected rows: nums 2 at 19.9 plus nums 1 at
        // 5 gives selectNum 3 and allPrice 44.8, shown as ¥44.80.
        selectNum = 0;//选中数目
        allPrice = 0.00; //总共的价格
        // With an empty cart allPriceString keeps its previous value.
        if (goods.size()==0) {
            totalMoney.setText("¥0.00");
        } else {
            /**遍历每项,找出是true的那些，即为选中的*/
            for (int i = 0; i < goods.size(); i++) {
                if (goods.get(i).isSelect()) {
                    selectNum += Integer.valueOf(goods.get(i).getNums());
                    int num = Integer.valueOf(goods.get(i).getNums());
                    double price = Double.valueOf(goods.get(i).getPrice());
                    allPrice += num*price;
                }
            }
            allPriceString = String.format("%.2f", allPrice); //保留两位小数 四舍五入点
            // Selected rows are summed as parsed numbers, so non-numeric nums or price throws
            // NumberFormatException.
            if(selectNum==0){
                totalMoney.setText("¥" + "0.00");
            }else{
                totalMoney.setText("¥" + allPriceString);
            }
        }
    }

    /**
     * type 2 updates quantities for every cart item; type 3 deletes the single cartId. Only a
     * result of "1" triggers a reload; a network failure shows 提交失败.
     */
    private void updata(int type,String cartId) {
        // Sent through MyHttpUrl to HyxUrl.INCART. For type 2 each cart item becomes a body
        // parameter named by its cartId with its quantity as value, so cart c7 at nums 2 adds
        // c7=2.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MyApplication.userId);
        params.addBodyParameter("operationType", type+"");
        if(type == 2){ //更新数量
            for (int i = 0; i < goods.size(); i++) {
                params.addBodyParameter(goods.get(i).getCartId(), goods.get(i).getNums());//编辑的时候 获取个id的数量 然后进行修改提交
            }
        }else if(type == 3){
            params.addBodyParameter("cartId", cartId);
        }
        MyHttpUrl httpUrl = new MyHttpUrl(getActivity());
        httpUrl.HttpDemand(HyxUrl.INCART, params, new MyHttpUrl.GetSuccess() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject= new JSONObject(result);
                    String re = jsonObject.optString("result");
                    if ("1".equals(re)) {
                        if(type == 3){
                            Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                        }else if(type == 2){
                        }
                        // Reloading rebuilds goods from the server, and parsonJson restores the
                        // selection from idList.
                        StatrtDialog();
                        getShopping();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getActivity(),"提交失败",Toast.LENGTH_SHORT).show();

            }
        });

    }

    //将合计金额重置为0
    public void isTrue(){
        // Only the label changes; selectNum, allPrice and allPriceString keep their values.
        totalMoney.setText("¥0.00");

    }

    private void MyHttpPost(String url, RequestParams params) {
        // Success closes the dialog and parses; failure only closes the dialog, leaving the
        // previous list on screen.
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
                    public void onFailure(HttpException error, String msg) {

                        CloseDialog();

                    }
                });

    }

    private void parsonJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // Result "0" means an empty cart: goods is cleared, the empty layout shows and the
            // edit text is hidden, so edit mode cannot be toggled.
            if("0".equals(jsonObject.optString("result"))){

                goods.clear(); //先清空
                shopAdapter.notifyDataSetChanged();
                background_home4.setVisibility(View.VISIBLE); //没有数据显示的布局
                rl_shoppingCar.setVisibility(View.GONE); //购物车所有布局
                shoppingListview.setVisibility(View.GONE); //listview
                textViewRight.setVisibility(View.GONE); //编辑  如果点击编辑  之后要显示 这是切换编辑或者完成
                noDataText = (TextView) view.findViewById(R.id.no_data_text);
                noDataText.setText("暂无商品");
            }else{
                //先清空 再重新加载返回的数据
                goods.clear();
                shopAdapter.notifyDataSetChanged();

                background_home4.setVisibility(View.GONE); //没有数据显示的布局
                rl_shoppingCar.setVisibility(View.VISIBLE); //购物车所有布局
                shoppingListview.setVisibility(View.VISIBLE); //listview
                textViewRight.setVisibility(View.VISIBLE); //编辑  如果点击编辑  之后要显示 这是切换编辑或者完成
                // Items come from arrys; if it is absent, goods stays empty while the cart layout
                // remains visible.
                JSONArray jsonArray = jsonObject.optJSONArray("arrys");//解析数据

                if (jsonArray != null) {
                    //数据不为空的时候  删除集合中之前的数据
                    goods.clear();
                    //遍历json数组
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

                        //加载idList中的 选中的项目
                        for (int i1 = 0; i1 < idList.size(); i1++) {
                            if(idList.get(i1).equals(bean.getCartId())){
                                bean.setSelect(true);
                            }
                        }
                        goods.add(bean);


                    }
                    // Refreshes the list once, after every item has been added.
                    mHandler.sendEmptyMessage(1);
                }
            }
            // Totals are recomputed in both branches; a top-level parse error skips this.
            updateCheckText();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onResume() { //重新获取网络数据
        // Reloads the cart on every resume; on first display this adds a second request after the
        // one from initView.
        StatrtDialog();
        getShopping();
        super.onResume();
    }

    private void StatrtDialog() {
        if (dialog == null) {
            dialog = JumpDialog.alertDialog(getActivity());
            dialog.show();
        }

    }
    private void CloseDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets the next StatrtDialog call create and show a new dialog.
            dialog = null;
        }

    }


}
