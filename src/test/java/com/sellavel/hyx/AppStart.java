/*
 * Robolectric walk-through of the app's start, with no assertions. It resolves the launcher
 * activity from the manifest, builds it, and runs the main looper 2000 ms ahead. It then builds
 * each activity that the previous one started, in turn, until none remain. The last screen's texts
 * are printed and its window is drawn into target/appstart.png.
 */
package com.sellavel.hyx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): starts the stand-in server, launches the launcher screen as the host does,
 * lets the splash delay pass, prints the screen that shows with its texts and saves a screenshot.
 * Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Hyx.server();
		// Resolves the screen from the manifest's launcher entry rather than from a fixed class,
		// so a change of launcher is followed.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		// Moves the main looper's clock 2000 ms ahead, so messages posted with a delay up to then
		// are run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next;
		// Stops when no further start is pending; the last activity built is the one reported.
		while ((next = Hyx.nextStarted()) != null) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		}
		View decor = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : Hyx.texts(decor)) {
			System.out.println("  " + text);
		}
		// Without a layout pass the decor has zero size, and createBitmap rejects a zero width or
		// height, so 480x800 is used instead.
		int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Relative to the working directory; if "target" does not exist, opening the stream
		// throws.
		File png = new File("target/appstart.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
