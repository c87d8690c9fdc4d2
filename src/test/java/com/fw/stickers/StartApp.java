/*
 * Follows the chain of started activities from the launch intent. Each activity is built and set
 * up, and every service it asked to start is created and given one start command. The host then
 * waits for the actionUpdateImageAdapter broadcast and idles the main looper before taking the
 * next started activity. The last activity is treated as MasterActivity: its fragment, category
 * buttons and sticker count are printed, and its window is drawn to a PNG.
 */
package com.fw.stickers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: the launcher's intent opens the app, the host
 * creates and starts each service the app starts and each activity it opens, and the screen is
 * written to target/screen.png. Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication host = shadowOf(app);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		while (intent != null) {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			System.out.println("activity: " + activity.getClass().getSimpleName());
			// Robolectric only records startService calls, so the host builds each queued service
			// itself. getNextStartedService removes what it returns, so the loop stops once the
			// queue is empty.
			for (Intent service; (service = host.getNextStartedService()) != null;) {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName())
						.asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
				System.out.println("service started: " + service.getComponent().getShortClassName());
			}
			// The services work on their own threads; wait for the bundled content to be unpacked.
			for (int i = 0; i < 100 && host.getBroadcastIntents().stream()
					.noneMatch(b -> "actionUpdateImageAdapter".equals(b.getAction())); i++)
				SystemClock.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			// This is null when the activity started none, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}

		MasterActivity master = (MasterActivity) activity;
		System.out.println("fragment: " + master.e().a("tagBrowserFragment").getClass().getSimpleName());
		for (int i = 0; i < master.categoriesGroup.getChildCount(); i++) {
			RadioButton category = (RadioButton) master.categoriesGroup.getChildAt(i);
			System.out.println("category: " + category.getText() + (category.isChecked() ? " (selected)" : ""));
		}
		System.out.println("stickers shown: " + ((GridView) master.findViewById(R.id.picturesBrowser)).getCount());

		View screen = master.getWindow().getDecorView();
		// The window was measured during setup, and the class runs in NATIVE graphics mode, so
		// drawing gives real pixels. A zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is taken from the working directory; if there is no target folder,
		// FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/screen.png");
	}
}
