/*
 * Test helper that writes category fixtures into the application's real stickers folder, fakes a
 * remote store by pointing the dropbox.root system property at a temp folder, launches
 * MasterActivity through Robolectric's full setup, and drains the paused main looper. Tests create
 * content before launch, and waitFor covers work finishing on other threads.
 */
package com.fw.stickers;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import com.fw.stickers.utils.StickerUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Test data in the stickers folder, and the host's part: launching, tapping and waiting.
 */
public final class Content {

	/** free/standard/<name>/ labelled in locale/en.txt, with count thumbs and, with images, full images. */
	static File category(String name, String label, int count, boolean images) throws IOException {
		// Under free/standard, the folder used while prefHighRes keeps its default false.
		File dir = new File(StickerUtils.getStickersDir(RuntimeEnvironment.getApplication()) + "free/standard/" + name);
		new File(dir, "locale").mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "locale/en.txt"));
		out.write((label + "\n").getBytes());
		out.close();
		for (int i = 0; i < count; i++) {
			// Example: i = 7 gives thumbs/07.png; zero padding keeps sorted order numeric below
			// 100.
			png(new File(dir, String.format("thumbs/%02d.png", i)), 32, 32, 0xFF0000FF);
			if (images)
				png(new File(dir, String.format("images/%02d.png", i)), 200, 100, 0xFFFFFFFF);
		}
		return dir;
	}

	static File png(File file, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** A picture at path in a new remote folder, which the Dropbox stand-in then serves. */
	static void remoteImage(String path, int width, int height) throws IOException {
		File remote = Files.createTempDirectory("remote").toFile();
		png(new File(remote, path), width, height, 0xFFFF0000);
		// A JVM-wide setting: each call replaces the previous folder, and tests clear it
		// afterwards.
		System.setProperty("dropbox.root", remote.getPath());
	}

	static MasterActivity launch() {
		return Robolectric.buildActivity(MasterActivity.class).setup().get();
	}

	/** Taps the grid's sticker at position. */
	static void openSticker(MasterActivity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.picturesBrowser);
		// Clicks a freshly built item view rather than going through the grid, then idles to run
		// what the click posted.
		grid.getAdapter().getView(position, null, grid).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the app's background work makes done true, for 10 s at most. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms; sleeping lets other threads progress and idle runs what they post.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		return done.getAsBoolean();
	}
}
