/*
 * Lets the user edit one piece of text. The starting value comes from the "text" extra, and the
 * keyboard is requested at once and again after 500 ms. Confirm returns the edited text to the
 * caller under the "update" extra with RESULT_OK; the back button finishes without setting a
 * result.
 */
package com.sellavel.hyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;

import java.util.Timer;
import java.util.TimerTask;

public class SingleEdit extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView right;
    private EditText edit;
    /**
     * Null when the starting intent carries no "text" extra.
     */
    private String initialText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_edit);
        // initData must run first so initialText is set before initView copies it into the field.
        initData();
        initView();

    }

    private String inputText;

    private void initView() {
        this.title = (TextView) this
                .findViewById(R.id.view_main_middle_title);
        this.right = (TextView) this
                .findViewById(R.id.view_main_right_text);
        title.setText("修改信息");
        right.setVisibility(View.VISIBLE);
        right.setText("确定");

        this.findViewById(R.id.btn_main_left).setOnClickListener(this);
        this.findViewById(R.id.btn_main_right).setOnClickListener(this);
        edit = (EditText) findViewById(R.id.view_single_edit);
        edit.setText(initialText);

        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        // Focus is taken before showSoftInput, since the keyboard is shown for the focused view.
        edit.requestFocus();

        InputMethodManager inputManager =
                (InputMethodManager) edit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edit, 0);

        // Ask for the soft keyboard again once the layout has settled
        Timer timer = new Timer();
        // java.util.Timer runs this task on its own background thread after the 500 ms delay, not
        // on the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) edit.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit, 0);
                // The one task is done, so the timer's thread ends
                timer.cancel();
            }

        }, 500);
    }

    private void initData() {
        initialText = getIntent().getStringExtra("text");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_left:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;
            case R.id.btn_main_right:
                // An empty field gives an empty string here, so an empty value is still returned
                // with RESULT_OK.
                inputText = edit.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("update", inputText);
                setResult(RESULT_OK, intent);
                finish();

                break;
            default:
                break;
        }
    }

}
