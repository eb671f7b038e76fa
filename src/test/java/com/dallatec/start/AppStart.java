/*
 * Launches the app as a user would and records what it shows. The launcher activity comes from the
 * package manager's launch intent; once it is set up and the looper is idle, the visible,
 * non-empty texts of the window are printed depth-first. The decor view is then measured and laid
 * out at 800×1280 and drawn into a bitmap saved as target/start.png. NATIVE graphics mode makes
 * the drawing produce real pixels.
 */
package com.dallatec.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dallatec.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part of Android and no more. Robolectric creates the manifest's
 * Application (onCreate), then this starts the launcher activity, prints the visible texts of its
 * screen and writes a picture of it to target/start.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass fails with ClassCastException if the launcher component is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Idling after setup lets work the screen posted run before its texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		printTexts(root);
		// EXACTLY specs force the 800×1280 size whatever the views would ask for, so the picture
		// always matches the bitmap size.
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 1280);
		Bitmap bitmap = Bitmap.createBitmap(800, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// An invisible or gone view ends the walk for its whole subtree, so texts inside a hidden
		// parent are never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextViews with non-empty text print; containers are then searched child by child in
		// layout order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
