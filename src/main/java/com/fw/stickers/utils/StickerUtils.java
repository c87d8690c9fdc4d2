/*
 * Static helpers around the stickers folder in the app's external files area: category thumbnails,
 * the camera capture file, unpacking bundled assets, and the free-or-paid rule for categories,
 * which reads FWApplication's purchase flags through the application context. Every path is built
 * on getStickersDir, whose trailing slash lets callers append names directly.
 */
package com.fw.stickers.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.dropbox.client2.android.AndroidAuthSession;
import com.fw.stickers.FWApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerUtils {

	/** The page that the banner opens. */
	public static final String bannerUrl = "example.com";

	/**
	 * The one stickers folder, ending in '/'.
	 */
	public static String getStickersDir(Context context) {
		return context.getExternalFilesDir("stickers").getAbsolutePath() + "/";
	}

	/**
	 * Whether content comes from free/highres rather than free/standard, as set in SettingsActivity.
	 */
	public static boolean isHighRes(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefHighRes", false);
	}

	/**
	 * The category's thumbnails, sorted: <category>/thumbs/* for a category folder, the pictures
	 * directly in Sent for Sent. Empty when the folder is missing.
	 */
	public static String[] getCategoryImages(Context context, String category) {
		File folder = new File(category);
		// Sent is matched by its full absolute path, so a folder named Sent elsewhere still gets
		// thumbs appended.
		if (!folder.getAbsolutePath().equals(getStickersDir(context) + "Sent"))
			folder = new File(folder, "thumbs");

		List<String> paths = new ArrayList<String>();
		File[] files = folder.listFiles();
		// listFiles gives null for a missing folder or a non-directory, leaving the result empty.
		if (files != null) {
			for (File f : files) {
				if (f.isFile())
					paths.add(f.getAbsolutePath());
			}
		}
		// Sorting whole paths orders one folder by file name, e.g. 00.png before 01.png; unpadded
		// names would put 10 before 2.
		Collections.sort(paths);
		return paths.toArray(new String[0]);
	}

	/**
	 * The camera capture file. With create, its folder is made and an old capture cleared.
	 */
	public static File getImageFile(Context context, boolean create) {
		File file = new File(getStickersDir(context) + "camera/capture.jpg");
		if (create) {
			file.getParentFile().mkdirs();
			// Removing the old capture first means the file exists afterwards only if something
			// writes it anew.
			file.delete();
		}
		return file;
	}

	public static AndroidAuthSession getDropboxSession() {
		return new AndroidAuthSession();
	}

	/**
	 * Copies the bundled content into the stickers folder, keeping the files already there, then
	 * tells the grid to reload.
	 */
	public static void unpackImages(Context context) {
		try {
			copyAssets(context.getAssets(), "free", getStickersDir(context));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sent even when copying stopped on an error, so the grid reloads with whatever was
		// copied.
		context.sendBroadcast(new Intent("actionUpdateImageAdapter"));
	}

	private static void copyAssets(AssetManager assets, String path, String targetDir) throws IOException {
		String[] names = assets.list(path);
		// An asset path with children is a folder and is walked; one with none is copied as a
		// file.
		if (names.length > 0) {
			for (String name : names)
				copyAssets(assets, path + "/" + name, targetDir);
			return;
		}

		File target = new File(targetDir + path);
		// Existing files are kept, so a file already in the stickers folder is not overwritten by
		// the bundled one.
		if (target.exists())
			return;
		target.getParentFile().mkdirs();
		InputStream in = assets.open(path);
		OutputStream out = new FileOutputStream(target);
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		out.close();
		in.close();
	}

	/**
	 * A category's SKU from its number, the folder's name; a path gives its last segment.
	 */
	public static String getSku(String category) {
		// Example: "7" and "/x/free/standard/7" both give category_7.
		return "category_" + new File(category).getName();
	}

	/**
	 * Categories 6 to 15 are paid until their SKU is purchased; Sent, Explorer and the others are
	 * free.
	 */
	public static boolean isCategoryFree(Context context, String category) {
		int number;
		try {
			number = Integer.parseInt(new File(category).getName());
		} catch (Exception e) {
			return true;
		}
		return number < 6 || number > 15
				|| ((FWApplication) context.getApplicationContext()).isPurchased(getSku(category));
	}
}
