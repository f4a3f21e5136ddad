/*
 * Second password-recovery screen. It sets up the title bar, reads the typed code and new password
 * into fields when the confirm button is pressed, and starts a one-minute countdown on the
 * get-code button. The countdown runs on the Handler made in the constructor, and that Handler
 * reposts the countdown itself every second.
 */
package com.sellavel.hyx.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;

/**
 * 找回密码界面
 */
public class ForgetPwdStep2 extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView right;
    private EditText editCode;
    private EditText editPwd;
    private String inputCode;
    private String inputPwd;
    private int normalBtnBg;
    private int clickedBtnBg;
    private Button btnGetCode;
    Handler mHandler;

    public ForgetPwdStep2() {
        super();
        // Built in the constructor, so the Handler is bound to the thread that creates the
        // activity, which is the main thread. Its runnables can therefore change views directly.
        mHandler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd_step2);
        initData();
        initView();
    }

    private void initData() {
        normalBtnBg = getResources().getColor(R.color.main_text_normal);
        clickedBtnBg = getResources().getColor(R.color.main_text_clicked);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.view_main_middle_title);
        right = (TextView) findViewById(R.id.view_main_right_text);
        right.setVisibility(View.VISIBLE);
        title.setText("找回密码");
        right.setText("确认");
        findViewById(R.id.btn_main_left).setOnClickListener(this);
        findViewById(R.id.btn_main_right).setOnClickListener(this);
        editCode = (EditText) findViewById(R.id.findPwd_code);
        editPwd = (EditText) findViewById(R.id.findPwd_new);
        // The get-code button is the only view whose label and clickability change after setup,
        // and changeBtn does that.
        btnGetCode = (Button) findViewById(R.id.btn_findPwd_getCode);
        btnGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_left:
                finish();
                break;
            case R.id.btn_findPwd_getCode:
                // The selected state is cleared again only when the countdown reaches zero.
                btnGetCode.setSelected(true);
                changeBtn();
                break;
            case R.id.btn_main_right:
                inputCode = editCode.getText().toString();
                inputPwd = editPwd.getText().toString();
                break;
        }
    }

    /**
     * The counter lives inside the anonymous Runnable, so each call starts a new count from 60.
     * Trace: the first run comes after 1 s and sets i to 59, showing "59s". It reposts every 1 s
     * until the run that sets i to 0, about 60 s after the press. That run restores the plain
     * label, makes the button clickable and clears its selected state.
     */
    private void changeBtn() {
        mHandler.postDelayed(new Runnable() {
            int i = 60;

            @Override
            public void run() {
                i--;
                if (i == 0) {
                    btnGetCode.setText("重新发送");
                    btnGetCode.setClickable(true);
                    btnGetCode.setSelected(false);
                } else {
                    btnGetCode.setText("重新发送" + i + "s");
                    // Clicks are blocked only from the first tick on. During the first second the
                    // button stays clickable.
                    btnGetCode.setClickable(false);
                    mHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

}
