/*
 * Shows the daily check-in screen. On open it posts the user id to the status endpoint (url1) and
 * fills in the streak header, the point total and today's date. The check-in button posts to the
 * other endpoint (url) to record today's check-in. Both requests share one loading dialog, which
 * each callback dismisses. The streak read by the status response is kept in days and reused after
 * a successful check-in to show the streak plus one. The button switches to the checked-in look
 * when the status says today is done or when check-in succeeds.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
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

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Sign extends BaseActivity implements View.OnClickListener {


    private TextView title;
    private ImageView left;
    private Dialog dialog;
    private String url = HyxUrl.GetPoint;
    private String url1 = HyxUrl.Point;
    /**
     * Streak count from the status response; JsonSing reads it again so the header can show it
     * plus one after a successful check-in.
     */
    private String days;
    private String myPoint;
    private String getPoints;
    private String getDay;

    private TextView textHeader;
    private TextView textDay;
    private TextView textSign;
    private TextView textPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initData();
        // initView must run before the request is sent, because the callbacks write into the text
        // views it looks up.
        initView();
        // The dialog is shown before the status request and dismissed in either callback of
        // MyHttpPost1.
        StatrtDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MyApplication.userId);
        // MyApplication.userId identifies the user here and again in the check-in request.
        MyHttpPost1(url1, params);

    }

    private void initView() {
        this.title = (TextView) this
                .findViewById(R.id.view_main_middle_title);
        title.setText("签到拿钱");


        textHeader = (TextView) findViewById(R.id.sign_header);
        textDay = (TextView) findViewById(R.id.sign_day);
        textSign = (TextView) findViewById(R.id.sign_button);
        textPoints = (TextView) findViewById(R.id.sign_pionts);

        textSign.setOnClickListener(this);

        this.findViewById(R.id
                .btn_main_left).setOnClickListener(this);
        this.findViewById(R.id.layout_sign_detail).setOnClickListener(this);

    }

    /**
     * Builds the header "您已连续签到N天" with N coloured, plus the amount line; the day and point
     * strings are used as they arrive.
     */
    private void UpdateHead(String day, String point) {

        SpannableString spannableString =
                new SpannableString("您已连续签到" + day + "天");

        // The six leading characters put the day at index 6, so for day "12" the span covers
        // indices 6 to 8 and colours exactly the two digits.
        spannableString.setSpan(new ForegroundColorSpan(0xff841284), 6, day.length()+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textHeader.setText(spannableString);

        textPoints.setText("获取金额:" + point + "元");
    }

    private void initData() {

        getDay = "1";
        getPoints = "10";

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sign_button:
                StatrtDialog();
                RequestParams params = new RequestParams();
                params.addBodyParameter("userId", MyApplication.userId);
                // Posts to the check-in endpoint; JsonSing handles the reply.
                MyHttpPost(url, params);
                break;
            case R.id.layout_sign_detail:
                startActivity(new Intent(this, IntegralActivity.class));
                break;
            case R.id.btn_main_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void MyHttpPost(String url, RequestParams params) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CloseDialog();
                String json = responseInfo.result.toString();
                JsonSing(json);
            }

            @Override
            public void onFailure(HttpException error, String s) {
                CloseDialog();
            }
        });
    }

    /**
     * Handles the check-in reply by result code: "0" failed, "1" succeeded, and any other value
     * means already checked in today. A missing result key throws JSONException, which is only
     * logged, so no toast appears.
     */
    private void JsonSing(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            if (result.equals("0")) {
                Toast.makeText(Sign.this, "签到失败！", Toast.LENGTH_SHORT).show();
            } else if (result.equals("1")) {
                String point = jsonObject.getString("score");
                // days is null or empty when the status request failed or lacked it.
                if (point != null && days != null && !"".equals(days)) {
                    // Adds today's check-in to the streak from the status response: days "4" gives
                    // "5".
                    String day = "" + (Integer.parseInt(days) + 1);
                    UpdateHead(day, point);
                }

                // Marks the button as done with white text on the clicked-tag background, the same
                // look JsonSing1 applies.
                textSign.setText("已签到");
                textSign.setTextColor(0xffffffff);
                textSign.setBackgroundResource(R.drawable.shape_grid_tag_clicked);
                Toast.makeText(Sign.this, "签到成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Sign.this, "您今天已经签到过了！", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void MyHttpPost1(String url, RequestParams params) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CloseDialog();
                String json = responseInfo.result.toString();
                JsonSing1(json);
            }

            @Override
            public void onFailure(HttpException error, String s) {
                CloseDialog();
            }
        });
    }

    /**
     * Handles the status reply. days and myPoint are read first. Then getString("result") throws
     * if the key is missing, which skips the header update and the button styling. optString
     * returns an empty string rather than null for an absent key, so the header branch runs on
     * every reply that has a result.
     */
    private void JsonSing1(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            days = jsonObject.optString("days");
            myPoint = jsonObject.optString("myPoint");
            String result = jsonObject.getString("result");
            if (days != null || myPoint != null) {
                UpdateHead(days, myPoint);
                // Calendar.DATE is the day of the month, for example 7 on the seventh.
                int day = Calendar.getInstance().get(Calendar.DATE);
                textDay.setText("" + day);
            }
            if (result.equals("0")) {
                //未签到
            } else if (result.equals("1")) {

                textSign.setText("已签到");
                textSign.setTextColor(0xffffffff);
                textSign.setBackgroundResource(R.drawable.shape_grid_tag_clicked);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void StatrtDialog() {
        // The dialog is created once and reused, so the status and check-in requests show the same
        // instance.
        if (dialog == null) {
            dialog = JumpDialog.alertDialog(this);
        }
        dialog.show();
    }

    private void CloseDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
