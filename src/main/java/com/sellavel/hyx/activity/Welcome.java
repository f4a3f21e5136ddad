/*
 * Launch screen. If the "login" preferences hold a saved userName and passWord, it sends them to
 * the Login endpoint in the background, shows the app version and, after 1500 ms, opens the main
 * screen when MyApplication.isLogin is set or the login screen otherwise. Without saved
 * credentials it goes straight to the login screen. A successful login reply stores the user id
 * and a UserBean in MyApplication and sets isLogin, so the route depends on that reply arriving
 * before the delay ends.
 */
package com.sellavel.hyx.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用启动界面
 **/
public class Welcome extends BaseActivity {
    private ImageView image;
    String urllogin = HyxUrl.Login;
    private SharedPreferences sharedPreferences;
    private TextView text;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        // getSahrePreference returns true as soon as the request is sent, before any reply, so
        // true means only that credentials were found.
        if (!getSahrePreference()) {
            Intent intent = new Intent(Welcome.this, Login.class);
            startActivity(intent);
            finish();
        } else {
            image = (ImageView) findViewById(R.id.iv_start);
            text = (TextView) findViewById(R.id.tv_versionName);
            try {
                // Looks up the version by the fixed package name; if it is not found, the text
                // keeps its layout content.
                String versionName = this.getPackageManager()
                        .getPackageInfo("com.sellavel.hyx", 0).versionName;
                if (versionName != null) {
                    text.setText("V" + versionName);
                } else {
                    text.setVisibility(View.GONE);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This is the static field that JsonSing sets through getInstance(). A reply
                    // that arrives after the 1500 ms delay is too late, and the user is sent to
                    // Login unless the field was already set.
                    if (MyApplication.isLogin) {
                        Intent intent = new Intent(Welcome.this, MyMainActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Welcome.this, Login.class);
                        startActivity(intent);
                    }
                    finish();
                    // Called right after finish so the fade animations apply to this transition.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }
            }, 1500);
        }
    }

    public boolean getSahrePreference() {
        boolean isLogin = false;
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);

        String userName = sharedPreferences.getString("userName", "");
        String passWord = sharedPreferences.getString("passWord", "");
        if (!"".equals(userName) && !"".equals(passWord)) {
            isLogin = true;
            RequestParams p = new RequestParams();
            // Field names are those this request sends; passWord goes out exactly as stored.
            p.addBodyParameter("phoneNmuber", userName);
            p.addBodyParameter("passWord", passWord);
            MyHttpPost(urllogin, p);
        }
        return isLogin;
    }

    private void MyHttpPost(String url, RequestParams params) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String json = responseInfo.result.toString();
                        System.out.println("===========Welcome===============" + json);
                        JsonSing(json);
                    }

                    @Override
                    public void onFailure(HttpException error, String s) {

                    }
                });
    }

    /**
     * Only result "1" changes state; "0" and "2" leave isLogin and userId as they were.
     */
    private void JsonSing(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");

            if (result.equals("0")) {

            } else if (result.equals("1")) {
                String userId = jsonObject.getString("userId");
                if (userId != null) {
                    // This static userId is what Sign and UpdatePwd later send.
                    MyApplication.userId = userId;
                }
                UserBean bean = new UserBean();
                // optString fills absent fields with empty strings, so the bean never holds null
                // for these three.
                bean.setImg(jsonObject.optString("img"));
                bean.setP_username(jsonObject.optString("p_username"));
                bean.setP_birth(jsonObject.optString("p_birth"));
                MyApplication.getInstance().userBean = bean;
                MyApplication.getInstance().isLogin = true;
            } else if (result.equals("2")) {

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

}
