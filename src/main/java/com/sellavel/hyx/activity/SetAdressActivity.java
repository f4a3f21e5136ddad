/*
 * Reads the region tree once into regions and keeps the three name arrays shown by the wheels in
 * step with it. The arrays must always match the wheel adapters, because the OK button indexes
 * them by each wheel's current item.
 */
package com.sellavel.hyx.activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;
import com.sellavel.hyx.cadcade.ArrayWheelAdapter;
import com.sellavel.hyx.cadcade.OnWheelChangedListener;
import com.sellavel.hyx.cadcade.WheelView;

/**
 * 选择省市区: three wheels, province → city → district, over assets/region.json
 * ([{name, city:[{name, area:[...]}]}]). Changing the province refills the cities and districts,
 * changing the city refills the districts. "确定" returns RESULT_OK with "province", "city" and
 * "area"; "取消" and the dimmed backdrop return RESULT_CANCELED.
 */
public class SetAdressActivity extends BaseActivity implements OnClickListener,
		OnWheelChangedListener {

	private WheelView mProvince;
	private WheelView mCity;
	private WheelView mDistrict;

	/**
	 * Starts empty, so names() still has an array to read if the asset cannot be read or parsed.
	 */
	private JSONArray regions = new JSONArray();
	private String[] provinces;
	/**
	 * Empty until updateCities runs from initView.
	 */
	private String[] cities = new String[0];
	private String[] areas = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set_address);
		initData();
		initView();
	}

	private void initData() {
		try {
			InputStream in = getAssets().open("region.json");
			// All bytes are gathered before decoding, so a UTF-8 character split across two
			// 4096-byte reads is still decoded whole.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			regions = new JSONArray(out.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Province names are needed before initView, which builds the first wheel from them.
		provinces = names(regions);
	}

	private void initView() {
		mProvince = (WheelView) findViewById(R.id.id_province);
		mCity = (WheelView) findViewById(R.id.id_city);
		mDistrict = (WheelView) findViewById(R.id.id_district);
		findViewById(R.id.layout_updateBirth_root).setOnClickListener(this);
		findViewById(R.id.btn_choose_ok).setOnClickListener(this);
		findViewById(R.id.btn_choose_cancel).setOnClickListener(this);

		mProvince.setViewAdapter(new ArrayWheelAdapter(this, provinces));
		mProvince.addChangingListener(this);
		// The district wheel gets no listener, since no other wheel depends on it.
		mCity.addChangingListener(this);
		updateCities();
	}

	/** 省变了：刷新市和区 */
	private void updateCities() {
		cities = names(regions.optJSONObject(mProvince.getCurrentItem()).optJSONArray("city"));
		mCity.setViewAdapter(new ArrayWheelAdapter(this, cities));
		updateAreas();
	}

	/** 市变了：刷新区 */
	private void updateAreas() {
		// Reads the current province again, so this works both after a province change and after a
		// city change.
		JSONArray cityArray = regions.optJSONObject(mProvince.getCurrentItem()).optJSONArray("city");
		areas = names(cityArray.optJSONObject(mCity.getCurrentItem()).optJSONArray("area"));
		mDistrict.setViewAdapter(new ArrayWheelAdapter(this, areas));
	}

	/** The "name" of each object, or each string itself, of a region array. */
	private String[] names(JSONArray array) {
		String[] names = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			// An object entry gives its "name", e.g. {"name":"X"} gives "X", while a plain string
			// entry is used as it is.
			if (array.optJSONObject(i) != null) {
				names[i] = array.optJSONObject(i).optString("name");
			} else {
				names[i] = array.optString(i);
			}
		}
		return names;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mProvince) {
			updateCities();
		} else if (wheel == mCity) {
			updateAreas();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_choose_ok:
			Intent data = new Intent();
			data.putExtra("province", provinces[mProvince.getCurrentItem()]);
			data.putExtra("city", cities[mCity.getCurrentItem()]);
			data.putExtra("area", areas[mDistrict.getCurrentItem()]);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			// Reached by the cancel button and the backdrop, the only other views given this
			// listener.
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
