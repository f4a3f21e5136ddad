/*
 * First step of password recovery: the user enters a phone number, a store name and a region, and
 * the form is posted for the server to check. On start the activity fetches the customer-service
 * contact and, through the handler, writes its phone number into a tappable hint that opens a call
 * dialog. The region comes back from SetAdressActivity through onActivityResult, and a text
 * watcher on all three fields toggles the submit button's selected state. JsonSing decodes the
 * submission reply and closes the screen on success.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码第一步
 */
public class ForgetPwdStep1 extends BaseActivity implements View.OnClickListener {
    // 头部的标题
    private TextView title;
    // 输入手机号码
    private EditText editPhone;
    // 客服电话提示
    private TextView kefu;
    // 选择城市
    private TextView editCity;
    // 输入店铺名
    private EditText editStore;
    // 查找密码按钮
    private Button findPwd;

    String url = HyxUrl.RegisterPassword;// 找回密码的网络请求
    /**
     * Handler message code; it shares the value 0 with SET_ADDRESS_REQUESTCODE without conflict,
     * since one is a message code and the other a request code.
     */
    protected static final int UPDATA = 0;// 接收到网络返回值

    private String inputPhone;
    private String inputCity;
    private String inputStore;
    // 所在地的地址
    private RelativeLayout relative4;
    // 设定地址的请求码
    private static final int SET_ADDRESS_REQUESTCODE = 0;
    private String province;
    private String city;
    private String area;
    private String kefuName;
    private String kefuPhone;
    /**
     * Holds either the loading dialog from StatrtDialog or the call dialog built on the kefu
     * click; the kefu click overwrites the field, and call_off dismisses whatever it holds.
     */
    Dialog dialog;

    /**
     * Bound to the main thread's looper since it is created with the activity; UPDATA rewrites the
     * hint using kefuPhone as it is when the message is handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATA:
                    kefu.setText("您也可以点击这里拨打我们的客服电话:" + kefuPhone + ",我们非常高兴能为您服务");
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd_step1);
        initData();
        initView();

    }

    /**
     * The customer-service contact is fetched at start, so the kefu line and the call dialog can
     * show kefuPhone.
     */
    private void initData() {
        // Shows the loading dialog only if dialog is still null, which holds on first start since
        // nothing else has set it yet.
        StatrtDialog();
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("userId", MyApplication.getInstance().userId);

        httpUrl.HttpDemand(HyxUrl.KEFU, rp, new MyHttpUrl.GetSuccess() {

            @Override
            public void onSuccess(String result) {
                CloseDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without a "user" object throws JSONException here, so the
                    // kefu line keeps its default text.
                    JSONObject jsonObject2 = jsonObject.getJSONObject("user");
                    // optString returns an empty string for a missing key, so absent fields become
                    // "" rather than null.
                    kefuName = jsonObject2.optString("p_username");
                    kefuPhone = jsonObject2.optString("p_pho");
                    // The UI updates when either the name or the phone is non-empty, so kefuPhone
                    // may still be empty in the displayed text.
                    if (!"".equals(kefuName) || !"".equals(kefuPhone)) {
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

    private void initView() {
        title = (TextView) findViewById(R.id.view_main_middle_title);
        title.setText("找回密码");
        findViewById(R.id.relative4).setOnClickListener(this);
        editPhone = (EditText) findViewById(R.id.findPwd_phone_num);
        editCity = (TextView) findViewById(R.id.findPwd_city);
        editStore = (EditText) findViewById(R.id.findPwd_store);
        findPwd = (Button) findViewById(R.id.findPwd_submit);

        findViewById(R.id.btn_main_left).setOnClickListener(this);
        findViewById(R.id.findPwd_submit).setOnClickListener(this);
        findViewById(R.id.findPwd_contact_kefu).setOnClickListener(this);
        kefu = (TextView) findViewById(R.id.findPwd_contact_kefu);

        // 设置输入框的文本监听
        TextChangeFindPwd textChangeFindPwd = new TextChangeFindPwd();
        // One watcher instance serves all three fields; editCity is a TextView, so the watcher
        // also fires when onActivityResult sets the chosen region.
        editPhone.addTextChangedListener(textChangeFindPwd);
        editCity.addTextChangedListener(textChangeFindPwd);
        editStore.addTextChangedListener(textChangeFindPwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative4:
                intentSetAddressActivity();
                break;

            case R.id.findPwd_submit:
                // Only the phone number format is validated before posting; an empty store name or
                // region is still sent, and the button's selected state from the watcher is not
                // consulted.
                inputPhone = editPhone.getText().toString();
                inputCity = editCity.getText().toString();
                inputStore = editStore.getText().toString();
                if (ConfirmPhone.isMobileNO(inputPhone)) {
                    RequestParams p = new RequestParams();
                    p.addBodyParameter("phoneNumber", inputPhone);
                    p.addBodyParameter("dianpuName", inputStore);
                    p.addBodyParameter("City", inputCity);
                    MyHttpPost(url, p);
                } else {
                    Toast.makeText(getApplication(), R.string.phone_toast, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.findPwd_contact_kefu:// 客服点击事件
                // A new call dialog is built on every tap and shows kefuPhone, which stays null
                // until the contact reply has been parsed.
                dialog = new Dialog(this, R.style.MyDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.findViewById(R.id.call_off).setOnClickListener(this);
                dialog.findViewById(R.id.call_up).setOnClickListener(this);
                TextView number = (TextView) dialog.findViewById(R.id.telephone_number);
                number.setText(kefuPhone);
                dialog.show();
                break;
            case R.id.call_off://拨号界面离开
                dialog.dismiss();
                break;
            // Dials only when kefuPhone is non-blank. ACTION_CALL places the call directly and
            // requires the CALL_PHONE permission.
            case R.id.call_up://拨号跳转
                // 此处为你要拨打的电话号码
                String inputStr = kefuPhone;
                if (inputStr != null && inputStr.trim().length() != 0) {
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + inputStr));
                    startActivity(phoneIntent);
                }
                break;
            case R.id.btn_main_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到选择地址的界面
     */
    private void intentSetAddressActivity() {
        Intent intent = new Intent(this, SetAdressActivity.class);
        // The request code routes the reply to the SET_ADDRESS_REQUESTCODE branch of
        // onActivityResult.
        startActivityForResult(intent, SET_ADDRESS_REQUESTCODE);
    }

    private void MyHttpPost(String url, RequestParams rp) {
        HttpUtils httpUtils = new HttpUtils();

        // No loading dialog is shown for this request; a failed request shows "提交失败" too.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String json = responseInfo.result.toString();
                // Hands the raw body to JsonSing, which decides the toast and whether to finish.
                JsonSing(json);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(ForgetPwdStep1.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 提交信息返回的result
     */
    private void JsonSing(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // getString throws when "result" is missing, so such a reply shows no toast at all;
            // "1" finishes the screen, "2" reports wrong details, anything else a failure.
            String result = obj.getString("result");
            if ("1".equals(result)) {
                Toast.makeText(this, "提交成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else if ("2".equals(result)) {
                Toast.makeText(this, "信息错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void StatrtDialog() {
        // Because CloseDialog never clears the field, this shows nothing once any dialog has been
        // assigned.
        if (dialog == null) {
            dialog = JumpDialog.alertDialog(this);
            dialog.show();
        }
    }

    private void CloseDialog() {
        // Dismisses whichever dialog the shared field holds at that moment, without clearing the
        // reference.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 接收返回值的方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SET_ADDRESS_REQUESTCODE:
                // 返回值刷新界面
                if (RESULT_OK == resultCode) {
                    // Reached only on RESULT_OK, so backing out of the chooser leaves the earlier
                    // region in editCity.
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    area = data.getStringExtra("area");
                    // The three parts are joined with no separator, e.g. province "A", city "B"
                    // and area "C" give "ABC"; a missing extra comes back null and is written as
                    // the text null.
                    String address = province + city + area;
                    editCity.setText(address);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 文本监听
     */
    class TextChangeFindPwd implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit re-checks all three fields, not only the one that changed: the button is
            // selected only when phone, store and region are all non-empty.
            if (editStore.length() > 0 && editPhone.length() > 0) {
                if (editCity.length() > 0) {
                    findPwd.setSelected(true);
                } else {
                    findPwd.setSelected(false);
                }
            } else {
                findPwd.setSelected(false);
            }
        }
    }
}
