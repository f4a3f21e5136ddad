/*
 * Shows a translucent popup that lets the user take a photo or pick one from the gallery, sends
 * that image to the system crop activity, and returns the cropped file path to the caller. A tap
 * on a button starts the camera or the picker with a request code. onActivityResult turns the
 * reply into a file path in imagePath, then startCropPhotoPicture launches the crop with a fresh
 * output path in cropimagePath. When the crop reply arrives, that path goes back in an "images"
 * list and the popup closes with a slide animation. These two fields carry the state between the
 * asynchronous steps.
 */
package com.sellavel.hyx.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;
import com.sellavel.hyx.utils.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {

  /** 本地图片返回码 */
  public static final int SELECT_PIC_BY_PICK_PHOTO = 1111;
  /** 拍照返回码 */
  public static final int SELECT_PIC_BY_TACK_PHOTO = 2222;
  /** 裁剪单图后返回码 */
  public static final int ACTIVITY_RESULT_CROP_IMG = 3333;
  /** 裁剪多图后返回码 */
  public static final int ACTIVITY_RESULT_CROP_IMGS = 5555;
  /** 拍照，本地照片 的弹出窗口 */
  LinearLayout dialogLayout;
  Button bt_Cancel, bt_photograph, bt_local;
  /** 临时存放图片路径 */
  private static final String TEMP_TAKE_PHOTO_FILE_PATH = "TEMP_TAKE_PHOTO_FILE_PATH";
  /** 存放图片的目录 */
  File myImageDir;
  /** 原图地址 */
  String imagePath = null;
  /** 裁剪地址 */
  String cropimagePath = null;
  /** 裁剪照片返回码 333 */
  private static final int CROP_PHOTO = 333;
  /** 上传图片的最大数量 */
  int imgMaxNum = 0;
  /** 调用类型 */
  int type = 1;
  /** 是否使用用户颜色 */
  boolean useUserColor = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.fxm_popwindow_photo);

    // 设置背景半透明
    findViewById(R.id.fxm_layout_root).getBackground().setAlpha(100);
    myImageDir = new File(TEMP_TAKE_PHOTO_FILE_PATH);
    try {
      // Creates the upload directory up front, because the camera and crop output paths are built
      // from this same directory.
      String cropimage = PathUtil.getPath(PathUtil.PathEnum.UPLOAD);
      File destDir = new File(cropimage);
      if (!destDir.exists()) {
        destDir.mkdirs();
      }
      // Opens a private file named "filename" and closes the stream at once; an IOException from
      // here or the directory setup is only logged.
      openFileOutput("filename", MODE_WORLD_READABLE).close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // initView must run before initListener, because the listeners attach to the views that
    // initView looks up.
    initView();
    getIntentInfo();
    initListener();
  }

  // 获取信息
  private void getIntentInfo() {
    // With no extras given, the values are 6 images, type 1 and no user colour.
    imgMaxNum = getIntent().getIntExtra("imgMaxNum", 6);
    type = getIntent().getIntExtra("type", 1);
    useUserColor = getIntent().getBooleanExtra("useUserColor", false);
    if ("UserDetailsInfoAct".equals(getIntent().getStringExtra("activity"))) {
    }
  }

  private void initView() {
    bt_Cancel = (Button) findViewById(R.id.btn_cancel);
    bt_photograph = (Button) findViewById(R.id.bt_photograph);
    bt_local = (Button) findViewById(R.id.bt_local);
    dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
  }

  private void initListener() {
    dialogLayout.setOnClickListener(this);
    bt_Cancel.setOnClickListener(this);
    bt_photograph.setOnClickListener(this);
    bt_local.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Tapping the dimmed background or any other registered view, such as the cancel button,
    // closes the popup without a result.
    int _id = v.getId();
    if (_id == R.id.dialog_layout) {
      finish();
    } else if (_id == R.id.bt_photograph) {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      // The UUID name is appended straight to the returned directory string with no separator
      // added, and each capture gets its own file.
      imagePath =
          PathUtil.getPath(PathUtil.PathEnum.UPLOAD) + UUID.randomUUID().toString() + ".jpg";// 存放照片的文件路径
      // 把文件地址转换成Uri格式
      Uri uri = Uri.fromFile(new File(imagePath));
      // 设置系统相机拍摄照片完成后图片文件的存放地址
      intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      // The camera writes into imagePath, so this branch of onActivityResult needs nothing from
      // the returned Intent.
      startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
    } else if (_id == R.id.bt_local) {
      pickPhoto();
    } else {
      finish();
    }
  }

  /**
   * 选择图片
   */
  private void pickPhoto() {
    // ACTION_PICK over external images returns a content Uri, not a file path; onActivityResult
    // resolves it to a path.
    Intent innerIntent =
        new Intent(Intent.ACTION_PICK, null);
    innerIntent.setDataAndType(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        "image/*");
    startActivityForResult(innerIntent, SELECT_PIC_BY_PICK_PHOTO);
  }

  /**
   * 触屏事件
   * 
   * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A touch that no child view consumes closes the popup with the slide-out animation.
    activityFinish();
    return super.onTouchEvent(event);
  }

  /**
   * 获取图片
   * 
   * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored and the popup stays open.
    if (resultCode == RESULT_OK) {
      ArrayList<String> images = new ArrayList<String>();
      // Reuses the launching Intent as the result, so the caller gets its own extras back with
      // "images" added.
      Intent intent = getIntent();
      Log.d("SelectPhoneActivity", "000000000");
      switch (requestCode) {
      case SELECT_PIC_BY_PICK_PHOTO:
        if (data != null) {

          Uri uri = data.getData();
          String[] proj = {MediaStore.Images.Media.DATA};
          // Queries the DATA column to turn the picked content Uri into a filesystem path, because
          // the crop step builds its source with Uri.fromFile.
          Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
          int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
          cursor.moveToFirst();
          imagePath = cursor.getString(column_index);
          Log.e(">>>>>>>>>>", cursor.getString(column_index));
          cursor.close();

          // 启动图片编辑器
          startCropPhotoPicture();
        }
        break;
      case SELECT_PIC_BY_TACK_PHOTO:

        // 启动图片编辑器
        startCropPhotoPicture();
        break;
      case ACTIVITY_RESULT_CROP_IMG:
        Log.d("SelectPhoneActivity", "44444444");
        // cropimagePath was set in startCropPhotoPicture just before the crop launched, so this is
        // the file the crop activity was told to write.
        images.add(cropimagePath);

        intent.putExtra("images", images);

        setResult(RESULT_OK, intent);
        activityFinish();
        break;
      case ACTIVITY_RESULT_CROP_IMGS:
        if (resultCode == RESULT_OK && intent != null) {
          images.addAll((Collection) intent
              .getParcelableExtra("data"));

          intent.putExtra("images", images);
          setResult(RESULT_OK, intent);
          activityFinish();
        }
        break;
      default:
        break;
      }
    }
  }
  /** 关闭弹出窗口 */
  private void activityFinish() {
    finish();
    // Called after finish so that the closing transition uses these animations instead of the
    // default ones.
    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
  }

  /** 进入裁剪界面 */
  private void startCropPhotoPicture() {

    try {
      // Asks for a square 1:1 crop scaled to 256 by 256 pixels, with the bitmap returned in the
      // data as well as written to EXTRA_OUTPUT.
      Intent cropIntent = new Intent("com.android.camera.action.CROP");
      File _file = new File(imagePath);
      Log.e(">>>>>>>>>>", imagePath);
      Uri _picUri = Uri.fromFile(_file);

      cropIntent.setDataAndType(_picUri, "image/*");
      cropIntent.putExtra("crop", "true");
      cropIntent.putExtra("aspectX", 1);
      cropIntent.putExtra("aspectY", 1);
      cropIntent.putExtra("outputX", 256);
      cropIntent.putExtra("outputY", 256);
      cropIntent.putExtra("return-data", true);
      openFileOutput("filename", MODE_WORLD_READABLE).close();
      cropimagePath =
          PathUtil.getPath(PathUtil.PathEnum.UPLOAD) + UUID.randomUUID().toString() + ".jpg";
      Log.e("3333", cropimagePath);
      // 设置系统图标编辑图片后图片地址
      cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropimagePath)));
      // Any exception while building or launching the crop, such as no activity handling the crop
      // action, is caught and dropped, and the popup stays open.
      startActivityForResult(cropIntent, ACTIVITY_RESULT_CROP_IMG);
    } catch (Exception e) {
    }

  }

  /**
   * 截图 直接给出图片路径
   * 
   * @param uri
   */
  private void startCropPhotoPictures(Uri uri) {
    // Crops the given uri rather than imagePath, and its reply comes back under
    // ACTIVITY_RESULT_CROP_IMGS, which reads a collection from the launching Intent's "data"
    // extra.
    try {
      Intent cropIntent = new Intent("com.android.camera.action.CROP");
      File _file = new File(imagePath);
      Uri _picUri = Uri.fromFile(_file);
      cropIntent.setDataAndType(uri, "image/*");
      cropIntent.putExtra("crop", "true");
      cropIntent.putExtra("aspectX", 1);
      cropIntent.putExtra("aspectY", 1);
      cropIntent.putExtra("outputX", 256);
      cropIntent.putExtra("outputY", 256);
      cropIntent.putExtra("return-data", true);
      startActivityForResult(cropIntent, ACTIVITY_RESULT_CROP_IMGS);
    } catch (Exception e) {
    }

  }
}
