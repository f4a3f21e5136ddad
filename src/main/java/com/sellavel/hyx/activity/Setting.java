/*
 * Shows the logged-in user's name, birthday and avatar, lets the user edit them, and links to
 * password change, address management and logout. The title bar's right button switches between
 * viewing and editing. While editing, the rows open editor screens or an image picker, and their
 * results come back through onActivityResult into the views and cropImagePath. Switching back to
 * viewing compares the screen with oldName, oldBirth and the avatar path, and posts only the
 * changed fields to the server. On success it writes them into the shared userBean. A new avatar
 * comes either from the picker activity or from the camera or album path followed by the system
 * crop screen.
 */
package com.sellavel.hyx.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.sellavel.hyx.url.HyxUrl;
import com.sellavel.hyx.utils.CircleBitmapDisplayer;
import com.sellavel.hyx.utils.MyHttpUrl;
import com.sellavel.hyx.utils.PhotoUtils;
import com.sellavel.hyx.view.HeadPopwindow;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every row and both title bar buttons in its own onClick. It also answers the results of
 * all screens it starts.
 */
public class Setting extends BaseActivity implements OnClickListener {
    private TextView right_tv, title;
    private HeadPopwindow menuWindow;
    private File tempFile;
    private Bitmap bitmap;
    private WindowManager.LayoutParams lp;
    /**
     * Request codes 1 to 5 are told apart in the switch of onActivityResult. The picker code 110
     * below is handled before that switch.
     */
    private final int FROM_CAMERA_CODE = 0x01;
    private final int FROM_ALBUM_CODE = 0x02;
    private final int CROP_PHOTO_CODE = 0x03;
    private final int UPDATE_NAME = 0x04;
    private final int UPDATE_BIRTHDAY = 0x05;
    /**
     * Set only from the picker result, and copied straight into cropImagePath and cropImagePath1.
     */
    private String headPath;
    private String imageName;
    private String imagePath;
    /**
     * Holds either the remote avatar URL read from userBean or the local path of a newly picked or
     * cropped image. Whether it contains "http" decides how it is displayed and whether it is
     * uploaded.
     */
    private String cropImagePath;
    private String cropImagePath1;
    private ImageView head, left;
    private TextView name, birth;
    private String oldName, oldBirth;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Arrow icons on the editable rows, shown only while editing.
     */
    private int[] imgs = {R.id.setting_arrow1, R.id.setting_arrow2,
            R.id.setting_arrow3};
    /**
     * True means viewing, with the button reading "编辑". False means editing, with "完成". The screen
     * starts in viewing mode.
     */
    private boolean iscompile = true;
    private boolean isBrith;
    private boolean isImg;
    private boolean isName;
    /**
     * Request code for SelectPhotoActivity, chosen outside the 1 to 5 range of the other codes.
     */
    private static final int ACTIVITY_RESULT_FOR_UPDATE = 110;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Avatars are cached in memory and on disk and drawn through CircleBitmapDisplayer. These
        // options must exist before initView, because sethead uses them.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
                .build();
        initData();
        initView();
    }

    private void initView() {
        right_tv = (TextView) findViewById(R.id.view_main_right_text);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("编辑");
        title = (TextView) findViewById(R.id.view_main_middle_title);
        title.setText("设置");
        findViewById(R.id.btn_main_left).setOnClickListener(this);
        name = (TextView) findViewById(R.id.setting_user_name);
        birth = (TextView) findViewById(R.id.setting_user_birth);
        head = (ImageView) findViewById(R.id.setting_user_head);
        findViewById(R.id.setting_head).setOnClickListener(this);
        findViewById(R.id.setting_name).setOnClickListener(this);
        findViewById(R.id.setting_birthday).setOnClickListener(this);
        findViewById(R.id.setting_update_pwd).setOnClickListener(this);
        findViewById(R.id.setting_address).setOnClickListener(this);
        findViewById(R.id.setting_exit).setOnClickListener(this);
        findViewById(R.id.btn_main_right).setOnClickListener(this);
        // An empty or null stored image leaves the default avatar in place.
        cropImagePath = MyApplication.getInstance().userBean.getImg();
        if (!"".equals(cropImagePath)&&null!=cropImagePath) {
            sethead();
        }
        // These starting values are the baseline that the save step compares against.
        oldName = MyApplication.getInstance().userBean.getP_username();
        oldBirth = MyApplication.getInstance().userBean.getP_birth();
        name.setText(MyApplication.getInstance().userBean.getP_username());
        birth.setText(MyApplication.getInstance().userBean.getP_birth());
        // With iscompile true, this sets the label to "编辑" and hides the arrows.
        setCompileType();
    }
    private void sethead() {
        if (cropImagePath.indexOf("http")!=-1) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(cropImagePath, head, options);
        }else {
            ImageLoader.getInstance().displayImage("file://" + cropImagePath,
                    head, options);
        }
    }
    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setting_head:
            // The avatar, name and birthday rows react only while editing.
            if (!iscompile) {
                showpopmwnu2();
            }
            break;
        case R.id.setting_name:
            if (!iscompile) {
                Intent intent = new Intent(Setting.this, SingleEdit.class);
                // The editor opens with the current text. Its answer comes back under UPDATE_NAME
                // in the "update" extra.
                intent.putExtra("text", name.getText().toString());
                startActivityForResult(intent, UPDATE_NAME);
            }
            break;
        case R.id.setting_birthday:
            if (!iscompile) {
                Intent intent = new Intent(Setting.this, Birthday.class);
                intent.putExtra("date", birth.getText().toString());
                startActivityForResult(intent, UPDATE_BIRTHDAY);
            }
            break;
        case R.id.setting_update_pwd:
            // Password change and address management work in both modes.
            Intent intent = new Intent(Setting.this, UpdatePwd.class);
            startActivity(intent);
            break;
        case R.id.setting_address:
            Intent intent1 = new Intent(Setting.this, AddressManager.class);
            startActivity(intent1);
            break;
        // Logout clears the login flag and user record and removes the stored credentials from the
        // "login" preferences. It then opens Login and finishes both the main activity, through
        // its static reference, and this screen.
        case R.id.setting_exit:
            Intent intent2 = new Intent(Setting.this, Login.class);
            MyApplication.isLogin = false;
            MyApplication.userBean = null;
            SharedPreferences sharedPreferences = getSharedPreferences("login",
                    MODE_PRIVATE);
            sharedPreferences.edit().remove("userName").commit();
            sharedPreferences.edit().remove("passWord").commit();
            startActivity(intent2);
            MyMainActivity.main.finish();
            finish();
            break;
        case R.id.btn_main_left:
            // While editing, the label reads "完成", so back does not leave the screen. It only asks
            // the user to press that button first.
            if ("完成".equals(right_tv.getText().toString())) {
                // 禁止点击返回键
                findViewById(R.id.btn_main_left).setFocusable(false);
                Toast.makeText(Setting.this, "请点击完成！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                finish();
            }
            break;
        case R.id.btn_main_right:
            // Entering edit mode only changes the label and arrows. Leaving it, when iscompile
            // turns true again, runs the save.
            iscompile = !iscompile;
            setCompileType();
            // Each flag is worked out again on every save, so a field is only sent if it differs
            // from the values last saved (read in initView, refreshed after a successful save).
            if (iscompile) {// 判断数据是否发生变化发生变化再提交请数
                if (!name.getText().toString().equals(oldName)) {
                    isName = true;
                } else {
                    isName = false;
                }
                if (!birth.getText().toString().equals(oldBirth)) {
                    isBrith = true;
                } else {
                    isBrith = false;
                }
                // Only a non-empty local path counts as a new image. A URL means the avatar came
                // from the server.
                if (cropImagePath != null && !"".equals(cropImagePath)
                        && cropImagePath.indexOf("http")==-1) {
                    isImg = true;
                }else {
                    isImg = false;
                }

                updataUser();
            }
            break;
        default:
            break;
        }
    }

    private void showpopmwnu2() {
        // Asks the picker for at most one image. The chosen path comes back as the first entry of
        // the "images" list under request code 110.
        Intent intent1=new Intent(this,SelectPhotoActivity.class);
        intent1.putExtra("imgMaxNum",1);
        intent1.putExtra("type",2);
        intent1.putExtra("useUserColor",true);
        startActivityForResult(intent1, ACTIVITY_RESULT_FOR_UPDATE);
    }

    /**
     * 更新用户资料
     */
    private void updataUser() {
        // userId is always sent. The image goes as a File part, and name and birthday are sent as
        // text, each only when its flag is set.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MyApplication.getInstance().userId);
        if (isImg) {
            params.addBodyParameter("img", new File(cropImagePath));
        }
        if (isName ) {
            params.addBodyParameter("p_username", name.getText().toString());
        }
        if (isBrith ) {
            params.addBodyParameter("p_birth", birth.getText().toString());
        }
        httpUrl.HttpDemand(HyxUrl.USERSET, params, new MyHttpUrl.GetSuccess() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String re = jsonObj.optString("result");
                    if ("1".equals(re)) {
                        // The local user record is updated from the screen only when the server
                        // answers result "1". A non-JSON reply is just printed, and a network
                        // failure shows the fail toast.
                        MyApplication.getInstance().userBean.setImg(cropImagePath);
                        MyApplication.getInstance().userBean.setP_birth(birth.getText().toString());
                        MyApplication.getInstance().userBean.setP_username(name.getText().toString());
                        // Refreshing the baselines means the next save compares against what the
                        // server just accepted.
                        oldName = name.getText().toString();
                        oldBirth = birth.getText().toString();
                        Toast.makeText(getApplication(),R.string.modification_succeed,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplication(),R.string.modification_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String string) {
                Toast.makeText(getApplication(),R.string.modification_fail,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the button label and the arrow visibility in step with iscompile. Call it after every
     * change to that flag.
     */
    private void setCompileType() {
        if (iscompile) {
            ((TextView) findViewById(R.id.view_main_right_text)).setText("编辑");
        } else {
            ((TextView) findViewById(R.id.view_main_right_text)).setText("完成");
        }
        for (int i = 0; i < imgs.length; i++) {
            if (iscompile) {
                findViewById(imgs[i]).setVisibility(View.GONE);
            } else {
                findViewById(imgs[i]).setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Shows HeadPopwindow at the bottom centre and dims the activity to 0.6 alpha. The dismiss
     * listener restores full opacity.
     */
    public void showPopmenu(View view) {
        menuWindow = new HeadPopwindow(this, itemsOnClick);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        menuWindow.showAtLocation((View) findViewById(R.id.setting_head),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The attributes are stored in the lp field, while the dismiss listener reads its own
        // copy.
        lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    /**
     * Handles the two popup items. The popup is dismissed first, so it never stays open over the
     * camera or album screen.
     */
    private OnClickListener itemsOnClick = new OnClickListener() {
        Intent intent = null;

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.from_camera:// 相机
                    intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without mounted storage, no output file is given to the camera. The later
                    // camera result then shows the no-storage toast instead of cropping.
                    if (hasSdcard()) {
                        // The name comes from the current millisecond time, for example
                        // "1234.jpg". imageName is reused when the camera returns and when the
                        // crop result is saved.
                        String time = (System.currentTimeMillis() + "");
                        imageName = time + ".jpg";
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(),
                                        imageName)));
                    }
                    startActivityForResult(intent, FROM_CAMERA_CODE);
                    break;
                case R.id.from_album:// 相册
                    intent = new Intent(Intent.ACTION_PICK,
                            null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, FROM_ALBUM_CODE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检测sd卡
     */
    private boolean hasSdcard() {
        // Only the exact MEDIA_MOUNTED state counts. A card mounted read-only returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 头像选择返回的图片路径
        if (requestCode == ACTIVITY_RESULT_FOR_UPDATE && resultCode == RESULT_OK) {
            try {
                String filePath = data.getStringArrayListExtra("images").get(0);
                headPath = filePath;
                cropImagePath1 = headPath;
                cropImagePath = headPath;
                ImageLoader.getInstance().displayImage("file://" + cropImagePath,
                        head, options);
            } catch (Exception e) {
            }
        }
        // This switch runs for every result, including a cancelled one; in it only the camera, name
        // and birthday cases check resultCode. For example, a cancelled crop leaves data null, which
        // throws inside the try and gets printed.
        switch (requestCode) {
            // Reopens the file the camera wrote under imageName and hands it to the crop screen.
            case FROM_CAMERA_CODE:
                if (resultCode != RESULT_OK) {
                    break;
                }
                boolean hasSdcard = hasSdcard();
                if (hasSdcard) {
                    tempFile = new File(Environment.getExternalStorageDirectory(),
                            imageName);
                    Uri uri = Uri.fromFile(tempFile);
                    cropPhoto(uri);
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // A cancelled album pick returns null data and is skipped. Otherwise the chosen
            // image's Uri goes to the crop screen.
            case FROM_ALBUM_CODE:
                if (data != null) {
                    Uri uri = data.getData();
                    cropPhoto(uri);// 从相册中读取的图片剪切
                }
                break;
            // With return-data set, the cropped bitmap arrives in the "data" extra. PhotoUtils
            // saves it under imageName, and the returned path becomes the local avatar that the
            // next save uploads.
            case CROP_PHOTO_CODE:
                try {
                    bitmap = data.getParcelableExtra("data");
                    if (bitmap != null) {
                        cropImagePath1 = (PhotoUtils.setPicToView(bitmap,
                                imageName));
                        cropImagePath = cropImagePath1;
                        ImageLoader.getInstance().displayImage("file://" + cropImagePath,
                                head, options);

                    }
                    // Removes the camera's full-size file once the cropped copy exists.
                    tempFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Shows the new name only. It is not saved until the user leaves edit mode.
            case UPDATE_NAME:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String dataName = data.getStringExtra("update");
                        name.setText(dataName);
                    }
                }
                break;
            // Shows the birthday from the "date" extra. Like the name, it is sent only on the next
            // save.
            case UPDATE_BIRTHDAY:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String newBirthday = data.getStringExtra("date");
                        birth.setText(newBirthday);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 调用系统裁剪图片
     */
    public void cropPhoto(Uri uri) {
        // Asks the system crop screen for a 1:1 selection, scaled to a 270 by 254 output.
        Intent intent = new Intent(
                "com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 270);// 输出图片大小
        intent.putExtra("outputY", 254);
        // Returning the data makes the cropped bitmap travel in the result Intent, where the
        // CROP_PHOTO_CODE case reads it.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_PHOTO_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the avatar path when the screen goes away. The next visit reads it again from
        // userBean.
        cropImagePath = null;
    }

}
