/*
 * Lets the user pick images from the device's media store. getImages reads every image path,
 * newest first, into one list and into per-folder lists, and the grid shows all of them or one
 * folder through the mImages list held by the adapter. Taps toggle paths in the static selection
 * and the Done button shows its size; Done returns result 201 with the paths as "pick", while back
 * restores the selection saved on entry. The folder popup is built once and lists dirKeys, whose
 * first null entry means all images.
 */
package com.sellavel.hyx.picker;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从手机相册多选图片。选中的存在 ImageSelectMulipleAdapter.mSelectedImage，
 * 点"完成"返回 201，"pick" 为选中的图片路径。
 */
public class ImageSelectMultipleActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GridView mGridView;
	private Button btnNext;
	private TextView mChooseDir;
	private TextView mImageCount;
	private View mBottomLy;
	private PopupWindow mDirPopup;
	private ImageSelectMulipleAdapter mAdapter;

	/** 网格里显示的图片 */
	private List<String> mImages = new ArrayList<String>();
	/**
	 * Every image path in query order, newest first; shown when the chosen folder key is null.
	 */
	private List<String> allImages = new ArrayList<String>();
	/** 文件夹路径 → 其中的图片；第一项 null 表示所有图片 */
	private LinkedHashMap<String, List<String>> mDirs = new LinkedHashMap<String, List<String>>();
	/**
	 * Folder keys after a leading null, in order of first appearance; a popup row's position
	 * indexes this list directly.
	 */
	private List<String> dirKeys = new ArrayList<String>();
	/** 进来时的选择，返回（不点完成）时恢复 */
	private List<String> selectedBefore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Asked before setContentView, as window features must be.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker_image_select_multiple);
		// Copies the selection on entry so onBackPressed can undo every toggle made here.
		selectedBefore = new ArrayList<String>(ImageSelectMulipleAdapter.mSelectedImage);
		// initView must run first: it creates mAdapter over mImages and finds mChooseDir, both
		// used by showDir.
		initView();
		getImages();
		// Starts on all images.
		showDir(null);
	}

	private void initView() {
		findViewById(R.id.id_left).setOnClickListener(this);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.id_gridView);
		mBottomLy = findViewById(R.id.id_bottom_ly);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mChooseDir.setOnClickListener(this);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		mAdapter = new ImageSelectMulipleAdapter(this, mImages);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		// Shows the size of any selection carried in from earlier, e.g. "完成(2)".
		updateNext();
	}

	/** 读取手机里的图片，按所在文件夹分组 */
	private void getImages() {
		// Asks only for the file path column, sorted by modification date, newest first.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// Added before the null check, so the all-images entry exists even when the query returns
		// no cursor and the image lists stay empty.
		dirKeys.add(null);
		if (cursor == null) {
			return;
		}
		int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		while (cursor.moveToNext()) {
			String path = cursor.getString(column);
			// Rows without a path are skipped and appear in no list.
			if (path == null) {
				continue;
			}
			allImages.add(path);
			File parent = new File(path).getParentFile();
			// A path with no parent goes under the key "", whose name then shows empty.
			String dir = parent == null ? "" : parent.getAbsolutePath();
			// The first image of a folder creates its list and key, so folders are ordered by
			// their newest image.
			if (!mDirs.containsKey(dir)) {
				mDirs.put(dir, new ArrayList<String>());
				dirKeys.add(dir);
			}
			mDirs.get(dir).add(path);
		}
		cursor.close();
	}

	private List<String> imagesOf(String dir) {
		// Returns the stored lists themselves; showDir copies their entries into mImages.
		return dir == null ? allImages : mDirs.get(dir);
	}

	private String nameOf(String dir) {
		return dir == null ? "所有图片" : new File(dir).getName();
	}

	/** 网格显示一个文件夹的图片，null 为所有图片 */
	private void showDir(String dir) {
		// Refills the same list object the adapter holds rather than replacing it, so
		// notifyDataSetChanged shows the new folder.
		mImages.clear();
		mImages.addAll(imagesOf(dir));
		mAdapter.notifyDataSetChanged();
		mChooseDir.setText(nameOf(dir));
		// e.g. 37 images give "共37张".
		mImageCount.setText("共" + mImages.size() + "张");
	}

	private void updateNext() {
		btnNext.setText("完成(" + ImageSelectMulipleAdapter.mSelectedImage.size() + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = mImages.get(position);
		// A second tap on a path removes it; new paths go to the end, so "pick" keeps the order
		// chosen.
		if (ImageSelectMulipleAdapter.mSelectedImage.contains(path)) {
			ImageSelectMulipleAdapter.mSelectedImage.remove(path);
		} else {
			ImageSelectMulipleAdapter.mSelectedImage.add(path);
		}
		// Redraws every cell so check marks and dimming follow the changed selection.
		mAdapter.notifyDataSetChanged();
		updateNext();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left:
			// Goes through onBackPressed so the left button also restores the entry selection.
			onBackPressed();
			break;
		case R.id.btn_next:
			Intent intent = new Intent();
			// Copied into a new ArrayList for the extra; the static list itself keeps the
			// selection after this activity finishes.
			intent.putStringArrayListExtra("pick", new ArrayList<String>(
					ImageSelectMulipleAdapter.mSelectedImage));
			// 201 marks a finished pick; leaving by back sets no result, so the caller gets the
			// default canceled code.
			setResult(201, intent);
			finish();
			break;
		case R.id.id_choose_dir:
			showDirPopup();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Puts back the selection from entry, dropping every toggle made here, before the activity
		// closes.
		ImageSelectMulipleAdapter.mSelectedImage.clear();
		ImageSelectMulipleAdapter.mSelectedImage.addAll(selectedBefore);
		super.onBackPressed();
	}

	/** 弹出文件夹列表 */
	private void showDirPopup() {
		// Built on first use and then reused, so its rows come from the scan done in onCreate.
		if (mDirPopup == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.picker_listview_dir, null);
			ListView listDir = (ListView) view.findViewById(R.id.id_list_dir);
			listDir.setAdapter(new DirAdapter());
			listDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position 0 is the null key and shows all images.
					showDir(dirKeys.get(position));
					mDirPopup.dismiss();
				}
			});
			mDirPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					getResources().getDisplayMetrics().heightPixels * 2 / 3, true);
			// A background drawable is set along with outside touch, which lets a tap outside
			// dismiss the popup.
			mDirPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
			mDirPopup.setOutsideTouchable(true);
		}
		// Drops down under the bottom bar.
		mDirPopup.showAsDropDown(mBottomLy);
	}

	private class DirAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dirKeys.size();
		}

		@Override
		public Object getItem(int position) {
			return dirKeys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused rows are filled fully below, image, name and count.
			if (convertView == null) {
				convertView = LayoutInflater.from(ImageSelectMultipleActivity.this).inflate(
						R.layout.picker_item_dir, parent, false);
			}
			String dir = dirKeys.get(position);
			List<String> images = imagesOf(dir);
			ImageView image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
			// The first path, the folder's newest image, is its cover; an empty list shows
			// pictures_no instead.
			if (images.size() > 0) {
				ImageLoader.getInstance().displayImage(Scheme.FILE.wrap(images.get(0)), image);
			} else {
				image.setImageResource(R.drawable.pictures_no);
			}
			((TextView) convertView.findViewById(R.id.id_dir_item_name)).setText(nameOf(dir));
			((TextView) convertView.findViewById(R.id.id_dir_item_count)).setText(images.size() + "张");
			return convertView;
		}
	}
}
