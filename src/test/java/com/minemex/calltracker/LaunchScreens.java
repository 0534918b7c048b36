/*
 * Builds every launcher activity the manifest names through its whole start sequence, draws its
 * decor view into a bitmap and writes that as a PNG; NATIVE graphics mode is what makes the
 * drawing produce real pixels.
 */
package com.minemex.calltracker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CallLog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app in its host, Robolectric: each launcher activity of the manifest, as the launcher
 * would, with a sample call log, and saves a PNG of each screen under target/. Run it with
 * mvn test -Dtest=LaunchScreens; a plain mvn test does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreens {

	@Test
	public void start() throws Exception {
		// Registered before any screen starts, since a screen may read the call log while it is
		// being set up.
		Robolectric.buildContentProvider(SampleCallLog.class).create(CallLog.AUTHORITY);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			// asSubclass throws ClassCastException if a manifest entry is not an Activity.
			Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
			// The path is relative to the working directory, and FileOutputStream fails if target/
			// does not exist there.
			save(activity.getWindow().getDecorView(), "target/" + screen.getSimpleName() + ".png");
		}
	}

	private static void save(View view, String path) throws IOException {
		// createBitmap throws for a zero width or height, so the view must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + new File(path).getAbsolutePath());
	}
}
