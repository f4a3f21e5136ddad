/*
 * Lets the user pick a date and hands it back to the caller as a yyyy-MM-dd string. onCreate reads
 * the date extra and falls back to 1992-1-12 when it is empty. It splits the date on dashes into
 * dates, and initView seeds the DatePicker from those numbers; each change the user makes rewrites
 * date. Every click returns RESULT_OK: the OK button returns the picked date, and any other click
 * returns the original extra. finish is overridden so every exit plays the push-up animation.
 */
package com.sellavel.hyx.activity;

import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class Birthday extends BaseActivity implements OnClickListener {

	private Intent intent;

	private DatePicker datePicker;// 最新出现的时间选择器

	private List<Integer> dates;
	private String date;

	private Button cancel;// 取消按钮
	private Button ok;// 确定按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_birthday);
		// Alpha 100 of 255 makes the root background partly transparent, and the root is
		// clickable, so a tap outside the picker closes the screen.
		findViewById(R.id.layout_updateBirth_root).getBackground()
				.setAlpha(100);
		findViewById(R.id.layout_updateBirth_root).setOnClickListener(this);
		date = getIntent().getStringExtra("date");
		if ("".equals(date)) {
			date = "1992-1-12";
		}
		dates = new ArrayList<Integer>();

		StringTokenizer st = new StringTokenizer(date, "-");
		while (st.hasMoreElements()) {
			int t = Integer.parseInt((String) st.nextElement());
			dates.add(t);
		}

		initData();

		initView();

	}

	private void initView() {
		findViewById(R.id.btn_choose_cancel).setOnClickListener(this);
		findViewById(R.id.btn_choose_ok).setOnClickListener(this);

		// With fewer than three parts the picker is left uninitialised and date stays as it was
		// passed in.
		if (dates.size() >= 3) {
			datePicker = (DatePicker) findViewById(R.id.datePicker1);
			setDatePickerDividerColor(datePicker);
			// Blocking descendant focus keeps the picker's number fields from taking focus and
			// being typed into.
			datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			// DatePicker months are zero-based, so the stored month is reduced by one: 1992-1-12
			// opens at year 1992, month 0, day 12.
			datePicker.init(dates.get(0), dates.get(1) - 1, dates.get(2),
					new OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							Calendar cal = Calendar.getInstance();
							cal.set(year, monthOfYear, dayOfMonth);
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd");
							// The format pads each field, so picking 5 January 1992 stores
							// 1992-01-05.
							date = format.format(cal.getTime());
						}
					});
		}
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_choose_ok:
			new SimpleDateFormat("yyyy-MM-dd");

			intent.putExtra("date", date);

		}

		// Both the cancel button and the background tap end up here and return the caller's
		// original date.
		if (v.getId() != R.id.btn_choose_ok) {
			intent.putExtra("date", getIntent().getStringExtra("date"));

		}
		this.setResult(RESULT_OK, intent);

		this.finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	/**** *************设置日期选择器的分割线颜色 */
	private void setDatePickerDividerColor(DatePicker datePicker) {
		// Relies on the picker's inner layout: a LinearLayout whose first child holds one
		// NumberPicker per field. For each picker, reflection replaces the private
		// mSelectionDivider with the main colour, and the inner break stops at the first match.
		LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

		// 获取 mSpinners
		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				// 设置分割线的颜色值
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(picker,
								new ColorDrawable(getResources().getColor(
										R.color.main_color)));

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}

			}

		}

	}
}
