/*
 * Builds each screen with setup(), passes it to show, advances the main looper by 3 s, and takes
 * the next started activity as the next screen. NATIVE graphics mode lets drawing the decor view
 * produce real pixels for the PNG.
 */
package com.veltanor.qqlock;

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
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start (README): launches SplashActivity as Android would, lets each screen
 * settle, prints its visible texts, saves a PNG of its window under target/screens/, and follows
 * the activity it starts next. Not part of the test run; started with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// next and intent carry the chain between passes: the first screen is built without an
		// intent, later ones from the intent the previous screen started.
		Class<?> next = SplashActivity.class;
		Intent intent = null;
		// At most six screens, so a chain that keeps starting activities still ends.
		for (int screen = 1; next != null && screen <= 6; screen++) {
			Activity activity = intent == null
					? Robolectric.buildActivity((Class<Activity>) next).setup().get()
					: Robolectric.buildActivity((Class<Activity>) next, intent).setup().get();
			show(activity, screen);
			// Three seconds of looper time lets timed steps, such as the splash's delay, fire
			// before the next started activity is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The class is loaded by name from the intent's component, and a null intent ends the
			// loop.
			next = intent == null ? null : Class.forName(intent.getComponent().getClassName());
		}
	}

	private static void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
		printTexts(root);
		// A decor view with zero width or height is not drawn, since createBitmap refuses sizes of
		// zero.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			// The folder is relative to the working directory of the run; mkdirs does nothing if
			// it exists.
			dir.mkdirs();
			// Files are named by screen number and class, e.g. 1-SplashActivity.png, so a class
			// that shows twice in a chain does not overwrite itself.
			File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
			FileOutputStream out = new FileOutputStream(png);
			// The quality value is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("   saved " + png.getPath());
		}
	}

	private static void printTexts(View view) {
		// isShown also checks ancestors, so everything under a hidden parent is skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are not printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
