/*
 * Changes the user's password. Submit checks that the old, new and repeated fields are filled and
 * that new and repeated match. It then sends the user id, the old password as typed and the
 * Base64-encoded new password to the REPASSWORD endpoint. On success the saved "login" preferences
 * are cleared and the screen closes; the other result codes only show a toast.
 */
package com.sellavel.hyx.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyBase64;
import com.sellavel.hyx.utils.MyHttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwd extends BaseActivity implements View.OnClickListener {
    private ImageView left;
    private TextView title;
    private EditText editOld;
    private EditText editNew;
    private EditText editAgain;
    private String inputOld;
    private String inputNew;
    private String inputAgain;
    /**
     * Base64 form of the new password, set just before upPassWork reads it.
     */
    private String passWord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initData();
        initView();
    }

    private void initView() {
        this.title = (TextView) this.findViewById(R.id.view_main_middle_title);
        title.setText("修改密码");
        this.findViewById(R.id.btn_main_left).setOnClickListener(this);
        editOld = (EditText) this.findViewById(R.id.update_pwd_old);
        editNew = (EditText) this.findViewById(R.id.update_pwd_new);
        editAgain = (EditText) this.findViewById(R.id.update_pwd_again);

        this.findViewById(R.id.btn_updatePwd_submit).setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_updatePwd_submit:
                // Checks run in order and stop at the first problem: old, new, repeat, then match.
                // For example, filled fields with new "abc" and repeat "abd" show the mismatch
                // toast.
                inputOld = editOld.getText().toString();
                inputNew = editNew.getText().toString();
                inputAgain = editAgain.getText().toString();
                // An empty old password and an empty new password both show the same NO_PASSWORD
                // message.
                if ((inputOld != null && !"".equals(inputOld))) {
                    if (inputNew != null && !"".equals(inputNew)) {
                        if (inputAgain != null && !"".equals(inputAgain)) {
                            if (inputNew.equals(inputAgain)) {
                                // Only the new password is encoded; inputOld goes out as typed.
                                passWord = MyBase64.Encode(inputNew);
                                upPassWork();
                            } else {
                                Toast.makeText(this, R.string.TWO_PASSWORD_DISAFFINITY, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, R.string.second_time_new_passwork, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //新密码不能为空
                        Toast.makeText(this, R.string.NO_PASSWORD, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //旧密码不能为空
                    Toast.makeText(this, R.string.NO_PASSWORD, Toast.LENGTH_SHORT).show();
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
     * Posts through httpUrl.HttpDemand and acts on the "result" code of the reply.
     */
    private void upPassWork() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MyApplication.getInstance().userId);
        params.addBodyParameter("old_password", inputOld);
        params.addBodyParameter("new_password", passWord);
        httpUrl.HttpDemand(HyxUrl.REPASSWORD, params, new MyHttpUrl.GetSuccess() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // optString gives an empty string when "result" is absent, which
                            // matches no branch, so nothing is shown.
                            String resu = new JSONObject(result).optString("result");
                            if ("0".equals(resu)) {
                                Toast.makeText(UpdatePwd.this, R.string.password_modification_fail, Toast.LENGTH_SHORT).show();
                            } else if ("1".equals(resu)) {
                                Toast.makeText(UpdatePwd.this, R.string.password_modification_succeed, Toast.LENGTH_SHORT).show();
                                // Clearing the "login" store removes the saved userName and
                                // passWord that Welcome checks. The next launch therefore goes to
                                // the login screen instead of logging in automatically.
                                SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
                                sharedPreferences.edit().clear().commit();
                                finish();
                            } else if ("2".equals(resu)) {
                                Toast.makeText(UpdatePwd.this, R.string.old_phoneNumber_mistake, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request is ignored, with no message to the user.
                    @Override
                    public void onFailure(HttpException error,
                                          String message) {

                    }
                }
        );

    }

}
