/*
 * Application subclass that records itself as a static singleton when it starts and sets up the
 * global image loader before any screen uses it. Login state, the user id and the user bean live
 * in static fields that other screens read and write directly, so they hold one shared value for
 * the whole process.
 */
package com.sellavel.hyx;

import android.annotation.SuppressLint;
import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sellavel.hyx.bean.UserBean;

public class MyApplication extends Application {

	// 存储的登录和注册成功后获取的userId
	public static String userId;
	public static boolean isLogin = false;
	
	public static UserBean userBean;
	public int isWXPay = 100;

	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initImageLoader so getInstance already returns this object while the loader
		// is being configured.
		instance = this;

		initImageLoader();
	}

	public static void setInstance(MyApplication instance) {
		MyApplication.instance = instance;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	@SuppressLint("NewApi")
	private void initImageLoader() {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
		// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.img_fangxingzhanwei)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.img_fangxingzhanwei)
				// 设置图片加载过程中显示的图片
				.showImageOnLoading(R.drawable.img_fangxingzhanwei)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.build();

		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				MyApplication.this)
				// 设置线程池内加载的数量
				.threadPoolSize(3)
				// 优先级
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 设置内存缓存的大小(10M)
				.memoryCacheSize(10 * 1024 * 1024)
				// 设置图片显示选项(上面options)
				.defaultDisplayImageOptions(options)
				.build();
		// The image loader must be initialised once before any display call, and doing it in
		// onCreate covers every activity.
		ImageLoader.getInstance().init(config);

	}
}
