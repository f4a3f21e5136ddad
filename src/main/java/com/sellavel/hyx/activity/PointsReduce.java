/*
 * Lets the user spend points. getPoint fetches the balance into myPoint, and the submit button
 * accepts only a positive number no larger than it. A valid entry is returned as typed under
 * "pointsReduce" with result code 334, and the screen closes.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分抵扣：1积分抵1元，返回 334 和 pointsReduce
 */
public class PointsReduce extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private TextView textAllPoints;
	private EditText editInput;
	private TextView textRule;
	private Dialog dialog;
	/** 用户现有积分 */
	private double myPoint = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_reduce);
		initView();
		getPoint();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("积分抵扣");
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		textAllPoints = (TextView) findViewById(R.id.points_reduce_allPoints);
		editInput = (EditText) findViewById(R.id.points_reduce_input);
		textRule = (TextView) findViewById(R.id.points_reduce_rule);
		textRule.setText("抵扣规则：1积分抵扣1元，使用的积分不能超过现有积分");
		findViewById(R.id.btn_points_reduce_submit).setOnClickListener(this);
	}

	private void getPoint() {
		StatrtDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MyApplication.userId);
		httpUrl.HttpDemand(HyxUrl.Point, params, new MyHttpUrl.GetSuccess() {

			@Override
			public void onSuccess(String result) {
				CloseDialog();
				try {
					String point = new JSONObject(result).optString("myPoint");
					// optString gives "" for a missing key, which makes parseDouble throw; the
					// catch below then leaves the label unchanged.
					myPoint = Double.parseDouble(point);
					textAllPoints.setText("可用积分：" + point);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CloseDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left:
			finish();
			break;
		case R.id.btn_points_reduce_submit:
			String input = editInput.getText().toString().trim();
			double points;
			try {
				// Blank or non-numeric input lands in the catch and gets the same prompt as zero
				// or a negative number.
				points = Double.parseDouble(input);
			} catch (NumberFormatException e) {
				Toast.makeText(getApplication(), "请输入要使用的积分", Toast.LENGTH_SHORT).show();
				break;
			}
			if (points <= 0) {
				Toast.makeText(getApplication(), "请输入要使用的积分", Toast.LENGTH_SHORT).show();
			} else if (points > myPoint) {
				Toast.makeText(getApplication(), "积分不足", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				// The trimmed text is sent, not the parsed number, so "20.5" reaches the caller
				// exactly as written.
				intent.putExtra("pointsReduce", input);
				setResult(334, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void StatrtDialog() {
		if (dialog == null) {
			dialog = JumpDialog.alertDialog(this);
			dialog.show();
		}
	}

	private void CloseDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
