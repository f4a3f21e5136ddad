/*
 * Group-buying application form with four inputs: name, phone, region and message. The region is
 * filled only from the result of SetAdressActivity. One shared TextWatcher marks the submit button
 * selected while all four inputs are non-empty. Submitting first checks the phone with
 * ConfirmPhone.isMobileNO, then, if all four are filled, shows a dialog and posts the form to
 * HyxUrl.GroupOn. A "0" result closes the dialog and shows a failure toast. Any other result waits
 * 1.5 s, then handler message 1 closes the dialog, shows a success toast and finishes the
 * activity.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购申请界面
 */
public class GroupBuyApply extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private EditText editName;
    private EditText editPhone;
    private TextView editCity;
    private EditText editMsg;
    private String inputName;
    private String inputPhone;
    private String inputCity;
    private String inputMsg;
    private Button btnSubmit;
    private RelativeLayout rl_address;
    //url链接地址
    private String url = HyxUrl.GroupOn;
    //页面显示提示信息使用
    private Dialog dialog;
    //地址信息
    private String province;
    /**
     * Set from SetAdressActivity's result together with province and area.
     */
    private String city;
    private String area;
    /**
     * Passed to startActivityForResult and checked again in onActivityResult to recognise the
     * address result.
     */
    private static final int SET_ADDRESS_REQUESTCODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        title = (TextView) findViewById(R.id.view_main_middle_title);
        title.setText("团购申请");
        findViewById(R.id.btn_main_left).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        editName = (EditText) findViewById(R.id.group_buy_name);
        editPhone = (EditText) findViewById(R.id.group_buy_phone_num);
        // A TextView, not an EditText. Its text comes only from onActivityResult after tapping
        // rl_address.
        editCity = (TextView) findViewById(R.id.group_buy_city);
        editMsg = (EditText) findViewById(R.id.group_buy_msg);
        btnSubmit = (Button) findViewById(R.id.btn_group_buy_submit);

        // One instance serves all four inputs. It rechecks every input on each change, so it never
        // needs to know which one fired.
        TextChangeBye textChange = new TextChangeBye();
        editName.addTextChangedListener(textChange);
        editPhone.addTextChangedListener(textChange);
        editCity.addTextChangedListener(textChange);
        editMsg.addTextChangedListener(textChange);
        findViewById(R.id.btn_group_buy_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_left:
                finish();
                break;
            case R.id.rl_address:
                intentSetAddressActivity();
                break;
            case R.id.btn_group_buy_submit://向服务器提交信息
                inputName = editName.getText().toString();
                inputPhone = editPhone.getText().toString();
                inputCity = editCity.getText().toString();
                inputMsg = editMsg.getText().toString();
                // The phone check comes before the emptiness check. A number that fails it gives a
                // toast and returns without any request.
                boolean res = ConfirmPhone.isMobileNO(inputPhone);
                if (!res) {
                    Toast.makeText(getApplication(), R.string.phone_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                // If any input is empty nothing is sent and no message is shown. The button's
                // selected state is only visual and does not block this click.
                if (editName.length() > 0 && editPhone.length() > 0 && editCity.length() > 0 && editMsg.length() > 0) {
                    // Shows the dialog before the request. CloseDialog later clears the reference,
                    // so each submit gets a fresh dialog.
                    StatrtDialog();
                    RequestParams p = new RequestParams();
                    p.addBodyParameter("userId", MyApplication.getInstance().userId);
                    p.addBodyParameter("groupBuyingName", inputName);
                    p.addBodyParameter("groupBuyingPhone", inputPhone);
                    p.addBodyParameter("groupBuyingArea", inputCity);
                    p.addBodyParameter("groupBuyingRemark", inputMsg);
                    MyHttpPost(url, p);
                }
                break;
        }

    }

    //跳转至编辑收货地址页面
    private void intentSetAddressActivity() {
        Intent intent = new Intent(this, SetAdressActivity.class);
        startActivityForResult(intent,
                SET_ADDRESS_REQUESTCODE);
    }


    /**
     * Uses a new HttpUtils per call. A success hands the body to JsonSing. A failure only closes
     * the dialog, with no message.
     */
    private void MyHttpPost(String url, RequestParams params) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result.toString();
                JsonSing(json);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                CloseDialog();
            }
        });
    }

    private void JsonSing(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // getString throws JSONException when "result" is missing. That exception is only
            // printed, and this method then does not close the dialog.
            String str = object.getString("result");
            if (str.equals("0")) {
                // On "0" the dialog is closed, so the form can be corrected and sent again.
                CloseDialog();
                Toast.makeText(this, "提交失败！", Toast.LENGTH_SHORT).show();
            } else {
                // Any result other than "0" counts as success. After 1500 ms the runnable sends
                // message 1 to the same handler, which closes the dialog, shows the toast and
                // finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 1500);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main thread as a field initializer. Only message 1 is handled, and it ends the
     * activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CloseDialog();
                    Toast.makeText(GroupBuyApply.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Only afterTextChanged does anything. The other two callbacks are required by TextWatcher.
     */
    class TextChangeBye implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Must match the emptiness condition in onClick so the highlighted button and the real
            // submit rule agree.
            if (editName.length() > 0 && editPhone.length() > 0 && editCity.length() > 0 && editMsg.length() > 0) {
                btnSubmit.setSelected(true);
            } else {
                btnSubmit.setSelected(false);
            }
        }
    }

    /**
     * Shows the dialog; CloseDialog clears the field, so each request shows it again.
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
            dialog = null;
        }
    }

    //获取地址信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_ADDRESS_REQUESTCODE
                && resultCode == RESULT_OK) {
            // The three parts are joined without separators. A missing extra becomes the text
            // "null" through string concatenation. setText also fires the watcher, which updates
            // the button.
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            editCity.setText(province + city + area);
        }
    }

}
