/*
 * Shows one image from a local file path passed as the path extra, and closes the screen when the
 * image is tapped.
 */
package com.sellavel.hyx.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.R;

public class ImageShow extends BaseActivity {
	private ImageView image;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		initData();
		initView();
	}

	private void initData() {
		imagePath = getIntent().getStringExtra("path");
	}

	private void initView() {
		image = (ImageView) findViewById(R.id.view_imageShow);
		String drawableUrl = Scheme.FILE.wrap(imagePath);
		ImageLoader.getInstance().displayImage(drawableUrl, image);
		image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
