/*
 * Signs a user in by phone number and password. Submitting checks the phone format and that the
 * password is not empty, encodes the password with MyBase64.Encode and posts both to the login
 * URL. JsonSing reads the numeric result code. On success it stores the user id, a UserBean and
 * the login flag in MyApplication, opens MyMainActivity, saves the credentials in the login
 * preferences and closes this screen. A TextWatcher on both fields only toggles the button's
 * selected state.
 */
package com.sellavel.hyx.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.sellavel.hyx.bean.UserBean;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyBase64;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private View left;
    private EditText editPhone;
    private EditText editPwd;
    private TextView textForget;
    private TextView textRegist;
    private Button btnLogin;
    private SharedPreferences sharedPreferences;

    private String inputPhone;
    private String inputPwd;
    /**
     * Origin tag read from the intent in initData.
     */
    String getFrom;
    String url2 = HyxUrl.Login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initData();
        initView();
    }

    /**
     * 接收传过来的from标记
     */
    private void initData() {
        getFrom = getIntent().getStringExtra("from");
    }

    // 初始化组件
    private void initView() {
        title = (TextView) findViewById(R.id.view_main_middle_title);
        left = findViewById(R.id.btn_main_left);
        title.setText("登录");
        // The back button of the shared title bar is hidden on this screen.
        left.setVisibility(View.GONE);
        editPhone = (EditText) findViewById(R.id.login_phone_num);
        editPwd = (EditText) findViewById(R.id.login_pwd);
        textForget = (TextView) findViewById(R.id.login_forget_pwd);
        textRegist = (TextView) findViewById(R.id.login_to_regist);
        btnLogin = (Button) findViewById(R.id.btn_login_submit);

        TextChange textChange = new TextChange();
        editPhone.addTextChangedListener(textChange);
        editPwd.addTextChangedListener(textChange);
        textForget.setOnClickListener(this);
        textRegist.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forget_pwd:
                Intent intent1 = new Intent(Login.this, ForgetPwdStep1.class);
                startActivity(intent1);
                break;

            case R.id.btn_login_submit:
                // The typed values are kept in fields because setSharedPreference saves them after
                // the server answers.
                inputPhone = editPhone.getText().toString();
                inputPwd = editPwd.getText().toString();
                // Validation stops the click before any request is made. The phone check comes
                // first, so a bad number with an empty password shows only the phone message.
                if (!ConfirmPhone.isMobileNO(inputPhone)) {
                    Toast.makeText(getApplication(), R.string.phone_toast, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if ("".equals(inputPwd)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same encoding is applied again when saving, so the stored password matches
                // the one that was sent.
                String passWord = MyBase64.Encode(inputPwd);
                RequestParams p = new RequestParams();
                p.addBodyParameter("phoneNmuber", inputPhone);
                p.addBodyParameter("passWord", passWord);

                MyHttpPost(url2, p);
                break;

            case R.id.login_to_regist:
                Intent intent3 = new Intent(Login.this, Regist.class);
                startActivity(intent3);
                break;

        }
    }

    /**
     * Posts with a fresh HttpUtils. A transport failure shows the login-failed toast, while any
     * response body goes to JsonSing, including rejected logins.
     */
    private void MyHttpPost(String url, RequestParams params) {

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String ret = responseInfo.result.toString();
                        JsonSing(ret);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(Login.this, "登录失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Branches on result: 0 wrong credentials, 1 success, 2 frozen, 3 under review, 4 not
     * approved. Any other value, and any JSON error, is dropped without a message.
     */
    private void JsonSing(String ret) {
        try {
            JSONObject jsonObject = new JSONObject(ret);
            String result = jsonObject.getString("result");

            if (result.equals("0")) {
                Toast.makeText(Login.this, "您的账号或密码错误！", Toast.LENGTH_SHORT).show();
            } else if (result.equals("1")) {
                // On success userId is required, so a response without it throws before any state
                // is changed. img, p_username and p_birth use optString and default to empty
                // strings.
                String userId = jsonObject.getString("userId");
                if (userId != null) {
                    MyApplication.userId = userId;
                }
                UserBean bean = new UserBean();
                bean.setImg(jsonObject.optString("img"));
                bean.setP_username(jsonObject.optString("p_username"));
                bean.setP_birth(jsonObject.optString("p_birth"));
                MyApplication.getInstance().userBean = bean;

                Toast.makeText(Login.this, "登录成功！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Login.this, MyMainActivity.class);
                // The login flag is set before MyMainActivity starts, and the credentials are
                // saved before this screen finishes.
                MyApplication.isLogin = true;
                startActivity(intent);
                setSharedPreference();
                finish();
            } else if (result.equals("2")) {
                Toast.makeText(Login.this, "您的账号已被冻结！", Toast.LENGTH_SHORT).show();
            } else if (result.equals("3")) {
                Toast.makeText(Login.this, "您的账号正在审核中！", Toast.LENGTH_SHORT).show();
            } else if (result.equals("4")) {
                Toast.makeText(Login.this, "您的账号未通过审核！", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 存储
    public void setSharedPreference() {
        // Writes the phone and the encoded password to the login preferences file with commit,
        // which writes synchronously. inputPhone and inputPwd are the values captured on submit,
        // not the current field text.
        sharedPreferences = Login.this.getSharedPreferences("login",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("userName", inputPhone);
        mEditor.putString("passWord", MyBase64.Encode(inputPwd));
        mEditor.commit();
    }

    /**
     * Only afterTextChanged acts. The login button looks selected while both fields hold text, but
     * it stays clickable either way, so onClick still validates.
     */
    class TextChange implements TextWatcher {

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
            if (editPhone.length() > 0 && editPwd.length() > 0) {
                btnLogin.setSelected(true);
            } else {
                btnLogin.setSelected(false);
            }
        }

    }
}
