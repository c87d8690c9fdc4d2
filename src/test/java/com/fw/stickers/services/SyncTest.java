/*
 * Runs DropboxSyncTask, DownloadContentService and UnpackImagesIntentService against folders on
 * disk. setUp points dropbox.root at a fresh TemporaryFolder, which the DropboxAPI stub serves as
 * the remote, and tearDown clears it. The stub session reads the property when it is built, so the
 * property must be set before any session is made. A run counts as successful when
 * keyLastRequestOnDropbox appears in the default preferences.
 */
package com.fw.stickers.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.dropbox.client2.DropboxAPI;
import com.fw.stickers.Content;
import com.fw.stickers.MasterActivity;
import com.fw.stickers.R;
import com.fw.stickers.d.DropboxSyncTask;
import com.fw.stickers.utils.StickerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	private static final String KEY = "keyLastRequestOnDropbox";

	@Rule
	public TemporaryFolder remote = new TemporaryFolder();

	private Context context;
	private SharedPreferences prefs;
	private String stickers;

	@Before
	public void setUp() {
		System.setProperty("dropbox.root", remote.getRoot().getAbsolutePath());
		context = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		stickers = StickerUtils.getStickersDir(context);
	}

	@After
	public void tearDown() {
		System.clearProperty("dropbox.root");
	}

	@Test
	public void serviceMirrorsCategoryWithHashesThenWaitsTwoDays() throws Exception {
		remoteCategory(4, 3);
		ServiceController<DownloadContentService> service =
				Robolectric.buildService(DownloadContentService.class).create().startCommand(0, 1);
		// The service syncs off the test thread, so the test waits for the saved key rather than
		// idling once.
		assertTrue(Content.waitFor(() -> prefs.contains(KEY)));
		String local = stickers + "free/standard/4/";
		assertTrue(new File(local + "icon.png").isFile());
		assertEquals("Cats\n", read(local + "locale/en.txt"));
		for (int i = 0; i < 3; i++)
			assertEquals("thumb" + i, read(local + thumb(i)));
		// Each copied file's hash is stored under its remote path, with the leading slash the
		// stub's entries carry.
		assertNotNull(prefs.getString("/free/standard/4/" + thumb(0), null));
		assertTrue(new File(stickers + "Sent").isDirectory());

		// Per the test's name, the service waits two days after a successful run, so a thumb added
		// now is neither fetched by the next start nor has its hash stored.
		write(new File(remote.getRoot(), "free/standard/4/" + thumb(3)), "thumb3");
		service.startCommand(0, 2);
		drain();
		assertFalse(new File(local + thumb(3)).exists());
		assertNull(prefs.getString("/free/standard/4/" + thumb(3), null));
	}

	@Test
	public void oneRunFetchesAtMostTwentyNewThumbsAndSavesNoTime() throws Exception {
		remoteCategory(4, 25);
		// execute uses AsyncTask's serial executor, which drain then waits on. Of 25 remote
		// thumbs, only 20 arrive in one run, and no time is saved.
		new DropboxSyncTask(context, new DropboxAPI(StickerUtils.getDropboxSession()), false).execute();
		drain();
		assertEquals(20, new File(stickers + "free/standard/4/thumbs").list().length);
		assertFalse(prefs.contains(KEY));
	}

	@Test
	public void failedListingOrUnwritableStorageSavesNoTime() throws Exception {
		// The remote is empty, so any path below its root makes the stub throw not-found, and the
		// run must save no time.
		new DropboxSyncTask(context, new DropboxAPI(StickerUtils.getDropboxSession()), false).execute();
		drain();
		assertFalse(prefs.contains(KEY));

		remoteCategory(4, 1);
		// A plain file where the cache folder goes makes local writes fail, so the icon is not
		// copied and again no time is saved.
		write(new File(stickers + "cache"), "a file where the cache folder goes");
		new DropboxSyncTask(context, new DropboxAPI(StickerUtils.getDropboxSession()), false).execute();
		drain();
		assertFalse(new File(stickers + "free/standard/4/icon.png").exists());
		assertFalse(prefs.contains(KEY));
	}

	@Test
	public void unpackCopiesBundledContentAndReloadsGrid() throws Exception {
		write(new File(stickers + "free/standard/1/locale/en.txt"), "Bundled\n");
		ActivityController<MasterActivity> controller = Robolectric.buildActivity(MasterActivity.class).setup();
		// The user leaves, as to the camera, and comes back.
		controller.pause().stop().restart().resume();
		MasterActivity master = controller.get();
		GridView grid = master.findViewById(R.id.picturesBrowser);
		// Only a locale file of category 1 is on disk, so the grid is still empty after the
		// restart.
		assertEquals(0, grid.getCount());

		// handleIntent runs the service's onHandleIntent on the test thread. Idling must then
		// update the grid with the two bundled stickers without any new resume.
		Robolectric.buildIntentService(UnpackImagesIntentService.class).create().handleIntent();
		Content.idle();
		assertEquals(2, grid.getCount());
		for (String f : new String[] { "icon.png", "thumbs/sticker1.png", "thumbs/sticker2.png",
				"images/sticker1.png", "images/sticker2.png" })
			assertTrue(f, new File(stickers + "free/standard/1/" + f).length() > 0);
	}

	/**
	 * Lays out remote category n: an icon, a locale/en.txt naming it Cats, and thumbs from t00 on,
	 * each holding thumb followed by its index.
	 */
	private void remoteCategory(int n, int thumbs) throws IOException {
		File dir = new File(remote.getRoot(), "free/standard/" + n);
		write(new File(dir, "icon.png"), "icon");
		write(new File(dir, "locale/en.txt"), "Cats\n");
		for (int i = 0; i < thumbs; i++)
			write(new File(dir, thumb(i)), "thumb" + i);
	}

	private static String thumb(int i) {
		// Two-digit padding keeps name order equal to number order below 100: t02 sorts before
		// t10, whereas t2 would sort after it.
		return String.format("thumbs/t%02d.png", i);
	}

	/** Waits until the tasks already queued on AsyncTask's serial executor ran, then delivers their results. */
	private static void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs one task at a time in order, so this latch task runs after
		// everything queued before it; a 20 s timeout fails the test.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		Content.idle();
	}

	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()));
	}
}
