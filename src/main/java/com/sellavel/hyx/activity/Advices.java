/*
 * Collects a contact phone number, feedback text and optional images, and submits them as a
 * complaint. imagePaths drives the horizontal image strip and always ends with the add-image
 * drawable id stored as a string; the click index is compared with that last position to tell the
 * add tile apart from a picked image. The picked files are also held in the static
 * ImageSelectMulipleAdapter.mSelectedImage. http uploads that list as img0, img1 and so on, and
 * MyFinish or the clear-images button empties it.
 */
package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.sellavel.hyx.adapter.MyAdviceRecycleAdapter;
import com.sellavel.hyx.picker.ImageSelectMulipleAdapter;
import com.sellavel.hyx.picker.ImageSelectMultipleActivity;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.MyHttpUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见建议
 */
public class Advices extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private EditText editPhone;
	private EditText editContent;
	private TextView clearText;
	private TextView clearImages;
	private RecyclerView recycleView;
	private List<Integer> imageRes = new ArrayList<Integer>();
	private MyAdviceRecycleAdapter mAdviceAdapter;
	private List<String> imagePaths = new ArrayList<String>();
	private ImageView left;
	
	private String inputPhone;
	private String inputContent;//电话号码，反馈内容
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		initData();
		initView();

	}

	private void http() {
		
		// The dialog is shown before validation, so each failing check has to close it again.
		StatrtDialog();
		RequestParams params  = new RequestParams();
		params.addBodyParameter("userId", MyApplication.getInstance().userId);
		params.addBodyParameter("userPhone", inputPhone);
		params.addBodyParameter("content", inputContent);
		// The phone number is checked first, then the content; only an exactly empty content
		// string is rejected.
		if (! ConfirmPhone.isMobileNO(inputPhone)) {
			CloseDialog();
			Toast.makeText(getApplication(),R.string.phone_toast, Toast.LENGTH_SHORT).show();
		
		}else if("".equals(inputContent)){
			CloseDialog();
			Toast.makeText(getApplication(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
			
		}else{
			
			// The files come from the static selection, not from imagePaths. With two picks, the
			// request parts are img0 and img1.
			if (ImageSelectMulipleAdapter.mSelectedImage.size() > 0) {
				for (int i = 0; i < ImageSelectMulipleAdapter.mSelectedImage.size(); i++) {
					params.addBodyParameter("img"+i, new File(ImageSelectMulipleAdapter.mSelectedImage.get(i)));
				}
				
			}
			
			httpUrl.HttpDemand(HyxUrl.COMPLAINT, params, new MyHttpUrl.GetSuccess() {
				
				@Override
				public void onSuccess(String result) {
					
					CloseDialog();
					
					try {
						JSONObject object = new JSONObject(result);
						String re =object.optString("result");
						if ("1".equals(re)) {
							Toast.makeText(getApplication(), "提交成功", Toast.LENGTH_SHORT).show();
							// MyFinish clears the static selection so the next visit starts with
							// no images.
							MyFinish();
							
						} else {
							Toast.makeText(getApplication(), "提交失败", Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplication(), "提交失败", Toast.LENGTH_SHORT).show();
					}
					
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					
					CloseDialog();
					
				}
			});
		}
		
		
	}
	

	@SuppressWarnings({ "deprecation", "unused" })
	private void initView() {

		title = (TextView) findViewById(R.id.view_main_middle_title);
		title.setText("意见投诉");
		findViewById(R.id.btn_main_left).setOnClickListener(this);
		editPhone = (EditText) findViewById(R.id.advice_phone_num);
		editContent = (EditText) findViewById(R.id.advice_content);
		recycleView = (RecyclerView) findViewById(R.id.advice_recyclerView);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recycleView.setLayoutManager(manager);
		mAdviceAdapter = new MyAdviceRecycleAdapter(this, imageRes, imagePaths, this);
		
		recycleView.setAdapter(mAdviceAdapter);
		
		findViewById(R.id.btn_advice_submit).setOnClickListener(this);
		findViewById(R.id.view_clearAll_input).setOnClickListener(this);
		findViewById(R.id.view_clearAll_image).setOnClickListener(this);

	}

	private void initData() {

		//最后一项为加号图片的资源id
		imagePaths.add(String.valueOf(R.drawable.ic_tianjiatupian3x));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_main_left:

			MyFinish();
			break;
		case R.id.view_clearAll_input:

			// Only the feedback content is cleared; the phone field keeps its text.
			editContent.setText("");
			break;
		case R.id.view_clearAll_image:

			// Both lists are emptied, then the add tile is put back as the only entry.
			imagePaths.clear();
			ImageSelectMulipleAdapter.mSelectedImage.clear();
			imagePaths.add(String.valueOf(R.drawable.ic_tianjiatupian3x));
			mAdviceAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_advice_submit:
			//提交反馈内容
			inputPhone = editPhone.getText().toString();
			inputContent = editContent.getText().toString();
			http();
			
			break;

		case R.id.item_advice_image:
			
			//从得到的索引来判断，最后一张位加号
			int index = (Integer) v.getTag();
			
			// With two picks, imagePaths has three entries, so index 2 is the add tile and opens
			// the picker, while index 0 or 1 opens ImageShow for that path.
			if (index == imagePaths.size() - 1) {
				
				Intent mIntent = new Intent(this, ImageSelectMultipleActivity.class);
				// onActivityResult accepts the picker's result only for this request code 0x105
				// together with result code 201.
				startActivityForResult(mIntent, 0x105);

			} else {
				//否则跳到显示大图
				Intent intent = new Intent(this, ImageShow.class);
				intent.putExtra("path", imagePaths.get(index));
				startActivity(intent);
			}
			break;
			
		default:
			break;
		}

	}
	private void MyFinish() {
		//清空选择的图片
		ImageSelectMulipleAdapter.mSelectedImage.clear();
		finish();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0x105 && resultCode == 201 && data != null) {

			// The strip is rebuilt from the returned list instead of being appended to, so a
			// second pick replaces the first one.
			imagePaths.clear();
			imagePaths.add(String.valueOf(R.drawable.ic_tianjiatupian3x));
			
			// 图片
			List<String> listTemp1 = data.getStringArrayListExtra("pick");
			
			for (int i = 0; i < listTemp1.size(); i++) {
				// Inserting each path at index 0 reverses their order and keeps the add tile last;
				// for example, picks [a, b] give [b, a, add].
				imagePaths.add(0, listTemp1.get(i));
			}

			mAdviceAdapter.notifyDataSetChanged();
		}

	}
	//开始弹出加载框
	private void StatrtDialog() {

		if (dialog == null) {
			dialog = JumpDialog.alertDialog(this);
			dialog.show();
		}
	}

	//关闭加载框
	private void CloseDialog() {

		if (dialog != null) {
			dialog.dismiss();
			// Setting the field to null lets the next submit create and show a new dialog.
			dialog = null;
		}

	}

	
}
