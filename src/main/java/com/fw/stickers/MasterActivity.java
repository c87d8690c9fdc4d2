/*
 * Runs the sticker app's main screen: it browses sticker categories, opens one picture for text
 * editing or framing, and saves and shares the result. Category radio buttons carry ids hashed
 * from their paths. selectCategory turns the chosen id into a grid of thumbnails, the explorer
 * panel, or a FrameFragment. showImage and setupEditor load a full image, downloading it through
 * DownloadThread when it is not on disk, and saveToSentFolder writes the edited picture into the
 * Sent folder before shareImage sends it. Billing state from BillingHelper decides whether
 * non-free categories can be shared or edited, and back handling unwinds frame, text mode and
 * image view in that order.
 */
package com.fw.stickers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.stickers.adapters.PictureAdapter;
import com.fw.stickers.b.BrowserFragment;
import com.fw.stickers.b.FrameFragment;
import com.fw.stickers.b.FrameListener;
import com.fw.stickers.b.ImageFragment;
import com.fw.stickers.d.DownloadCallback;
import com.fw.stickers.d.DownloadThread;
import com.fw.stickers.utils.BillingHelper;
import com.fw.stickers.utils.ColorPickerDialog;
import com.fw.stickers.utils.PurchaseFinishedListener;
import com.fw.stickers.utils.StickerUtils;
import com.google.android.gms.ads.e_2;

import k.gcm.lib.GcmRegistrar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MasterActivity extends android.support.v4.app.h implements
		OnScrollListener, FrameListener {

	/**
	 * Always holds the "/images/" form of a path, because showImage rewrites "/thumbs/" to
	 * "/images/"; the back and forward buttons map it back to find it in imageList.
	 */
	String currentImagePath;
	/**
	 * Path of the selected sticker category, or "Explorer" while the explorer panel is shown;
	 * StickerUtils.isCategoryFree reads it to decide whether sharing and text need a purchase.
	 */
	String currentCategory;
	public RadioGroup categoriesGroup;
	/**
	 * Radio button id of the selected category, made by categoryId from the category path or
	 * label; zero or less means nothing has been chosen yet.
	 */
	private int selectedCategoryId;
	private GridView picturesGrid;
	private LinearLayout explorerLayout;
	/**
	 * When true, selectCategory rebuilds the view even if the same id is selected again; initViews
	 * sets it so a fresh layout is always filled.
	 */
	boolean needsRefresh = true;
	ImageView pictureView;

	LinearLayout topTextLayout;
	LinearLayout bottomTextLayout;
	ImageButton textButton;
	Button readyButton;
	EditText topEditText;
	EditText bottomEditText;
	/**
	 * Bitmap behind the editor or the frame export; saveToSentFolder writes it directly when asked
	 * for a dismotivation.
	 */
	Bitmap editedBitmap;
	private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	/**
	 * True while the top and bottom text inputs are shown; set only by setTextMode and checked by
	 * the share, navigation and back-key paths.
	 */
	private boolean textEditMode = false;
	private final BroadcastReceiver imageUpdateReceiver = new DataReloadReceiver(this);
	/**
	 * Tells which text colour the picker dialog opened for: true for the top text, false for the
	 * bottom.
	 */
	boolean editingTopColor;
	Paint topPaint;
	Paint bottomPaint;
	TextView topTextView;
	TextView bottomTextView;

	int topTextColor, bottomTextColor;
	/**
	 * Positions of the two text views over the picture; setTextMode resets them each time text
	 * editing starts.
	 */
	protected int topTextX, topTextY, bottomTextX, bottomTextY;

	PictureAdapter pictureAdapter;

	com.google.android.gms.ads.f adView;
	/**
	 * Stays false until billing is known to work; while false, queryPurchases restarts setup
	 * instead of querying inventory.
	 */
	boolean billingSupported = false;
	/**
	 * Thumbnail paths of the browsed list, given to showImage, used by the back and forward
	 * buttons to step through pictures; null for images opened alone.
	 */
	private List imageList = null;
	private boolean whatsappInstalled;
	private BillingHelper billingHelper;
	PurchaseFinishedListener purchaseListener = new PurchaseResultListener(this);
	android.support.v4.app.n fragmentManager;
	com.google.android.gms.ads.b_2 adRequest;

	@Override
	protected void onDestroy() {
		// Each release is wrapped so one failure cannot skip the others; billingHelper is nulled
		// even on failure, and queryPurchases checks for null before using it.
		try {
			billingHelper.dispose();
		} catch (Exception e) {
		} finally {
			billingHelper = null;
		}

		try { adView.a(); } catch (Exception e) {}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered on each start, as onStop unregisters them.
		IntentFilter connectivityFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(connectivityReceiver, connectivityFilter);

		this.registerReceiver(imageUpdateReceiver, new IntentFilter(
				"actionUpdateImageAdapter"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so each
		// call is guarded separately.
		try {
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(imageUpdateReceiver);
		} catch (Exception e) {
		}

	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		// The activity is registered again in onResume, so the application keeps a current
		// reference after each return to the foreground.
		FWApplication.registerActivity(this);

		setContentView(R.layout.activity_master);

		Handler h = new Handler();

		// Get an Ad
		adView = new com.google.android.gms.ads.f(this);
		adView.setAdUnitId(getString(R.string.admob_id));
		adView.setAdSize(e_2.g);
		final LinearLayout llForAd = (LinearLayout) findViewById(R.id.llForAd);

		adRequest = new com.google.android.gms.ads.d_2()
				.b(com.google.android.gms.ads.b_2.a).a();

		// The listener is given the handler and the ad container so it can work with the layout
		// from the ad callbacks.
		AdContainerListener listener = new AdContainerListener(this, h,
				llForAd);

		adView.setAdListener(listener);
		adView.a(adRequest);

		billingHelper = new BillingHelper(this);

		fragmentManager = e();
		// The browser fragment is only added when the layout has a fragmentView container.
		if (findViewById(R.id.fragmentView) != null) {
			if (savedState != null) {
				// On re-creation the restored fragments are kept, and this return also skips GCM
				// registration and createShortcut for that pass.
				return;
			}

			BrowserFragment browserFragment = new BrowserFragment();
			browserFragment.b(this.getIntent().getExtras());

			fragmentManager.a()
					.a(R.id.fragmentView, browserFragment, "tagBrowserFragment")
					.a();
		}
		
		GcmRegistrar.register(getApplicationContext());
		this.createShortcut();
	}

	// Create a Shortcut.
	public void createShortcut() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The flag is written before the broadcast, so the shortcut is requested once per install
		// even if the launcher ignores it.
		if (!prefs.getBoolean("prefInstallShortCut", false)) {
			// commit writes synchronously, so the flag is stored before the broadcast goes out.
			prefs.edit().putBoolean("prefInstallShortCut", true).commit();

			Intent shortcutIntent = new Intent(getApplicationContext(),
					SplashActivity.class);

			shortcutIntent.setAction(Intent.ACTION_MAIN);

			Intent addIntent = new Intent();
			addIntent
					.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name));
			addIntent
					.putExtra(
							Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
							ShortcutIconResource.fromContext(
									getApplicationContext(), R.drawable.icon));

			getApplicationContext().sendBroadcast(addIntent);
		}
	}

	@Override
	protected void onPause() {
		try { adView.b(); } catch (Exception e) {}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FWApplication.registerActivity(this);
		try { adView.c(); } catch (Exception e) {}
		
		// Runs on every resume, so a purchase made elsewhere, or billing that failed to set up
		// before, is picked up when the user comes back.
		queryPurchases();

		// Check for WhatsApp
		PackageManager pm = this.getPackageManager();
		PackageInfo info = null;
		// getPackageInfo throws when the package is absent, which leaves info null and
		// whatsappInstalled false.
		try {
			info = pm.getPackageInfo("com.whatsapp", 0);
		} catch (Exception e) {
		} finally {
			if (info == null) {
				whatsappInstalled = false;
			} else {
				whatsappInstalled = true;
			}
		}

	}

	protected void queryPurchases() {

		// Two stages: while billingSupported is false only setup is started, with
		// SetupResultListener; once it is true, the inventory of the paid category SKUs is
		// queried.
		if (billingHelper != null) {
			if (billingSupported) {
				InventoryResultListener listener = new InventoryResultListener(
						this);
				try {
					List skuList = new ArrayList();
					// SKUs for category numbers 6 through 15, ten in all, plus the static test SKU
					// that Google Play billing always reports as purchased.
					for (int c = 6; c <= 15; c++) {
						skuList.add(StickerUtils.getSku(String.valueOf(c)));
					}
					skuList.add("android.test.purchased");
					billingHelper.queryInventory(true, skuList, listener);
				} catch (Exception e) {
				}
			} else {
				// Any exception from the inventory query above is swallowed, so a failing query
				// leaves the current purchase state unchanged.
				billingHelper.startSetup(new SetupResultListener(this));
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case R.id.action_share:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app));
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));
			handled = true;
			break;
		case R.id.action_settings:
			// Go to settings
			startActivity(new Intent(this, SettingsActivity.class));

			handled = true;
			break;
		default:
			// Items other than share and settings fall through to the framework, which decides
			// whether they count as handled.
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	public void onBannerClicked(View v) {
		String uri = StickerUtils.bannerUrl;
		if (!StickerUtils.bannerUrl.startsWith("http://"))
			uri = "http://" + StickerUtils.bannerUrl;
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(browserIntent);
	}

	public void onShareAppButtonClicked(View v) {
		// Opens the same SettingsActivity as the settings menu item.
		startActivity(new Intent(this, SettingsActivity.class));
	}

	public void onExitAppButtonClicked(View v) {
		finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only after scrolling stops near the end: with 30 items, a last visible
		// position of 27 or more calls loadMore.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Prefetch next batch
			if (picturesGrid.getLastVisiblePosition() >= picturesGrid
					.getCount() - 3) {
				// The grid can be shown with no adapter after the explorer or dismotivation
				// categories cleared it.
				if (pictureAdapter == null)
					return;
				pictureAdapter.loadMore();
				pictureAdapter.notifyDataSetChanged();
				return;
			}

		}

	}

	public void initViews() {
		categoriesGroup = (RadioGroup) findViewById(R.id.categoriesGroup);
		explorerLayout = (LinearLayout) findViewById(R.id.explorerLayout);
		picturesGrid = (GridView) findViewById(R.id.picturesBrowser);
		picturesGrid.setOnScrollListener(this);
		// Forces the next selectCategory to fill the new views even if the remembered id is
		// unchanged.
		needsRefresh = true;

		populateCategories();

	}

	/**
	 * Returns the Sent folder first, then the category folders under "<stickers>/free/highres/" or
	 * "<stickers>/free/standard/" that DirectoryFilter accepts.
	 */
	public static File[] getCategoryFiles(Context c) {
		File root = new File(StickerUtils.getStickersDir(c));
		List files = new ArrayList();

		// add sent category
		files.add(new File(root + "/Sent"));

		try {
			// For a high-resolution device the format gives "/free/highres/", otherwise
			// "/free/standard/".
			String directory = String.format("/%s/%s/", "free",
					StickerUtils.isHighRes(c) ? "highres" : "standard");
			File basePath = new File(root.getAbsolutePath() + directory);

			File[] categoryDirs = basePath.listFiles(new DirectoryFilter());

			// listFiles gives null when the folder is missing or unreadable; then only the Sent
			// entry is returned, and its order relative to the others is fixed.
			if (categoryDirs != null) {
				for (File f : categoryDirs)
					files.add(f);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return (File[]) files.toArray(new File[0]);
	}

	private void populateCategories() {
		// Get image categories
		File[] categories = getCategoryFiles(this);

		// With nothing selected, index 1 is chosen because index 0 is always the Sent folder; with
		// no downloaded categories the Sent path is used instead.
		if (selectedCategoryId <= 0) {
			selectedCategoryId = (categoryId(categories != null
					&& categories.length > 1 ? categories[1].getAbsolutePath()
					: StickerUtils.getStickersDir(this) + "Sent"));
		}

		// Buttons are rebuilt from scratch, so calling this again after a download does not
		// duplicate them.
		categoriesGroup.removeAllViews();

		if (categories != null) {
			for (int i = 0; i < categories.length; i++) {
				String categoryPath = categories[i].getAbsolutePath();
				// Skips entries whose absolute path is empty or equals the literal "camera" or
				// "null".
				if (TextUtils.isEmpty(categoryPath)
						|| "camera".equalsIgnoreCase(categoryPath)
						|| "null".equalsIgnoreCase(categoryPath))
					continue;

				Bitmap header;
				String labelText;
				// The Sent folder gets a built-in icon and label; every other category reads
				// icon.png and a label from its own folder.
				if (categoryPath.equalsIgnoreCase(StickerUtils
						.getStickersDir(this) + "Sent")) {
					// Local category
					header = BitmapFactory.decodeResource(getResources(),
							R.drawable.radio_sent);
					labelText = getString(R.string.sent_txt);
				} else {
					header = BitmapFactory.decodeFile(categoryPath + "/"
							+ "icon.png");
					labelText = getString(R.string.unknown);

					String locale, fileName;
					try {
						// The label comes from "locale/<language>.txt" in the category folder,
						// falling back to "locale/en.txt"; if that read fails, the label stays the
						// "unknown" string.
						Locale current = getResources().getConfiguration().locale;
						if (current == null)
							locale = "en";
						else
							locale = current.getLanguage();
						fileName = categories[i].getAbsolutePath() + "/"
								+ "locale" + "/" + locale + ".txt";

						File f = new File(fileName);
						if (!f.exists()) {
							fileName = categories[i].getAbsolutePath() + "/"
									+ "locale" + "/en.txt";
						}
						BufferedReader br = new BufferedReader(
								new InputStreamReader(new FileInputStream(
										new File(fileName))));

						// Only the first line is used as the label; an empty file gives null,
						// which addCategory passes to setText unchanged.
						labelText = br.readLine();
						br.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				addCategory(labelText, categoryPath, header);

			}
		}

		// Dismotivations
		Bitmap dismotivationIcon = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.radio_dismotiv);
		// Dismotivations and Explorer use their labels as paths, so their ids come from hashing
		// those strings; selectCategory compares against the same hashes.
		addCategory(getString(R.string.dismotivations), getString(R.string.dismotivations), dismotivationIcon);

		// Explorer
		Bitmap explorerIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.radio_explorer);
		addCategory(getString(R.string.explorer_txt), getString(R.string.explorer_txt), explorerIcon);

		// Clearing first so the group ends with only the restored id checked.
		categoriesGroup.check(-1);
		categoriesGroup.check(selectedCategoryId);

	}

	private void addCategory(String categoryName, String categoryPath,
			Bitmap header) {
		// Categories with no icon.png fall back to the posters icon.
		if (header == null)
			header = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.radio_posters);
		// Every header is scaled to a square of size_top_drawable, whatever its source aspect
		// ratio.
		header = Bitmap.createScaledBitmap(header, (int) this.getResources()
				.getDimension(R.dimen.size_top_drawable), (int) this
				.getResources().getDimension(R.dimen.size_top_drawable), false);
		Drawable topDrawable = new BitmapDrawable(this.getResources(), header);
		RadioButton rb = (RadioButton) View.inflate(this,
				R.layout.radio_category, null);
		rb.setText(categoryName != null ? categoryName.toUpperCase()
				: categoryName);
		rb.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null,
				null);
		// The id is derived from the path, so the same category keeps the same id across rebuilds
		// and selectedCategoryId stays valid.
		rb.setId(categoryId(categoryPath));
		rb.setOnClickListener(new CategoryToggleListener(this));
		categoriesGroup.addView(rb);
	}

	/**
	 * Hashes the upper-cased path so ids ignore case: "/a/Sent" and "/A/SENT" give the same id. A
	 * null path hashes as the empty string, and a negative hash is flipped to positive.
	 */
	private int categoryId(String categoryPath) {
		categoryPath = categoryPath != null ? categoryPath : "";
		int categoryHash = categoryPath.toUpperCase().hashCode();
		if (categoryHash < 0)
			categoryHash = -categoryHash;
		return categoryHash;
	}

	public void openImage(String path) {
		showImage(path, null);
	}

	public void showImage(String path, List images) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		long lastCheck = prefs.getLong("keyInterstitialTime", 0);
		long now = System.currentTimeMillis();

		// At most one interstitial request per 180000 ms, three minutes, measured from the time
		// stored under keyInterstitialTime; the listener gets the preferences and this call's
		// time.
		if (now - lastCheck > 180000) {
			com.google.android.gms.ads.g interstitial = new com.google.android.gms.ads.g(
					this);
			interstitial.a(getString(R.string.admob_id_interstitials));
			interstitial
					.a(new InterstitialListener(this, interstitial, prefs, now));
			interstitial.a(adRequest);
		}

		// Clean for image mode
		imageList = images;
		// A thumbnail path such as ".../Cat/thumbs/a.png" becomes ".../Cat/images/a.png", the full
		// image setupEditor loads.
		currentImagePath = path.replace("/thumbs/", "/images/");

		findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);

		ImageFragment imageFragment = (ImageFragment) fragmentManager
				.a("tagImageFragment");

		// An image fragment that is already shown is reused and only its buy buttons are
		// refreshed, so stepping through pictures does not stack fragments.
		if (imageFragment != null) {
			imageFragment.updateBuyButtons();
		} else {
			imageFragment = new ImageFragment();
			Bundle extras = new Bundle();
			extras.putBoolean("extraIsFree",
					StickerUtils.isCategoryFree(this, currentCategory));
			imageFragment.b(extras);
			android.support.v4.app.x transaction = fragmentManager.a();
			transaction.b(R.id.fragmentView, imageFragment, "tagImageFragment");
			transaction.a((String) null);
			transaction.a();
		}

	}

	/**
	 * MATCH_DEFAULT_ONLY counts only activities that accept an implicit intent, which is how
	 * startActivity resolves one.
	 */
	private boolean hasActivityFor(String action) {
		PackageManager packageManager = this.getPackageManager();
		Intent intent = new Intent(action);
		List list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() > 0) {
			return true;
		}

		return false;
	}

	public void onCategoryToggled(View v) {
		int newCategoryId = v.getId();
		selectCategory(newCategoryId);
	}

	public void selectCategory(int newCategoryId) {
		File[] assetDirs = getCategoryFiles(this);
		if (assetDirs == null)
			return;

		// Re-selecting the current category is ignored unless needsRefresh forces a rebuild.
		if (selectedCategoryId == newCategoryId && needsRefresh == false)
			return;

		needsRefresh = false;

		TextView emptyView = (TextView) findViewById(R.id.emptyView);
		try {
			// Any framed image is cleared; with no frame fragment the exception is ignored and the
			// cleanup in finally still runs.
			getFrameFragment().clearImage();
		} catch (Exception ex) {
		} finally {
			// Explorer and dismotivations show no grid, so the adapter and its thumbnails are
			// dropped.
			if (newCategoryId == categoryId(getString(R.string.explorer_txt)) || newCategoryId == categoryId(getString(R.string.dismotivations))) {
				pictureAdapter = null;
				picturesGrid.setAdapter(null);
				System.gc();
			}
		}
		
		// Dismotivations opens a fragment instead of being a real category, so the radio group is
		// moved back to the previous button, or to Sent when that button is gone.
		if (newCategoryId == categoryId(getString(R.string.dismotivations))){
			RadioButton rb = (RadioButton) categoriesGroup.findViewById(selectedCategoryId);
			if (rb != null)
				categoriesGroup.check(rb.getId());
			else
				categoriesGroup.check(categoryId(StickerUtils.getStickersDir(this) + "Sent"));
		}

		// Do actual switch
		int oldCategory = selectedCategoryId;
		// oldCategory keeps the previous id so the dismotivation branch can restore it.
		selectedCategoryId = newCategoryId;

		// The explorer panel's camera button is hidden when the device has no camera or no app
		// handles ACTION_IMAGE_CAPTURE.
		if (selectedCategoryId == categoryId(getString(R.string.explorer_txt))) {
			currentCategory = "Explorer";
			// Do something for explorer view
			explorerLayout.setVisibility(View.VISIBLE);
			picturesGrid.setVisibility(View.GONE);
			if (emptyView != null)
				emptyView.setVisibility(View.INVISIBLE);
			// Hide camera button if there is no camera or no camera app
			if (!getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA)
					|| !hasActivityFor(MediaStore.ACTION_IMAGE_CAPTURE))
				findViewById(R.id.cameraButton).setVisibility(View.GONE);
		} else if (selectedCategoryId == categoryId(getString(R.string.dismotivations))){
			// Fix category
			selectedCategoryId = oldCategory;
			// selectedCategoryId was restored just above, so after the frame fragment closes the
			// previously chosen category is still the current one.
			explorerLayout.setVisibility(View.GONE);
			picturesGrid.setVisibility(View.GONE);
			if (emptyView != null)
				emptyView.setVisibility(View.INVISIBLE);
			FrameFragment frameFragment = new FrameFragment();
			e()
				.a()
				.b(R.id.fragmentView, frameFragment, "tagFrameFragment")
				.a((String) null)
				.a();
		} else {
			// Show sticker browser
			explorerLayout.setVisibility(View.GONE);
			picturesGrid.setVisibility(View.VISIBLE);
			// findPathById returns null for an id with no folder; the adapter then gets an empty
			// path list and the empty view shows.
			currentCategory = findPathById(selectedCategoryId);
			if (emptyView != null) {
				if (selectedCategoryId == categoryId(StickerUtils.getStickersDir(this) + "Sent")) {
					emptyView.setText(R.string.no_images_sent);
				} else {
					emptyView.setText(R.string.no_images_to_display);
				}
				emptyView.setVisibility(View.VISIBLE);
				picturesGrid.setEmptyView(emptyView);
			}

			pictureAdapter = new PictureAdapter(this, currentCategory);
			// An empty category path gives an empty array instead of a call to getCategoryImages.
			pictureAdapter.setPaths(TextUtils.isEmpty(currentCategory) ? new String[0]
					: StickerUtils.getCategoryImages(this, currentCategory));
			// Set the new data in the picturesGrid
			picturesGrid.setAdapter(pictureAdapter);

		}
	}

	/**
	 * Reverse lookup of categoryId: re-lists the category folders and returns the first whose
	 * hashed path matches, or null when none do, as for the explorer id.
	 */
	private String findPathById(int categoryId) {
		File[] assetDirs = getCategoryFiles(this);

		if (assetDirs == null)
			return null;

		for (int i = 0; i < assetDirs.length; i++) {
			if (categoryId == categoryId(assetDirs[i].getAbsolutePath()))
				return assetDirs[i].getAbsolutePath();
		}

		return null;
	}

	/**
	 * A null cursor means the URI is not backed by the media store, so its own path is used. So is
	 * it when the provider has no file path column, or no path in it.
	 */
	private String getPathFromUri(Uri imageCaptureUri) {
		String path;
		Cursor cursor = this.getContentResolver().query(imageCaptureUri, null,
				null, null, null);

		if (cursor == null) {
			path = imageCaptureUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			path = idx < 0 || cursor.isNull(idx) ? imageCaptureUri.getPath()
					: cursor.getString(idx);
			cursor.close();
		}
		return path;
	}

	/**
	 * Picks the decode sample size from the smaller side against 512 pixels. A 2048 by 1536 image
	 * is wider than tall, so it gives round(1536 / 512) = 3; anything within 512 by 512 gives 1.
	 */
	private int calculateSampleSize(Options options) {
		int height = options.outHeight;
		int width = options.outWidth;
		int size = 512;

		// Needs outWidth and outHeight from a bounds-only decode first.
		if (height <= size && width <= size) {
			return 1;
		}

		// Sample by the smaller side
		if (width > height) {
			// Math.round can give 1 for sides up to about 767 pixels, so such images are not
			// sampled down.
			return Math.round(height / (float) size);
		}

		return Math.round(width / (float) size);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Options options;
		int w, h;
		String path;

		// Requests 1010 and 1011 open a picture in the image editor; 1564, 1565 and 1566 put a
		// picture into the frame fragment; 1414 is the purchase flow.
		switch (requestCode) {
		case 1010:
			// Open from Picker Activity
			if (data != null) {
				// The gallery result is opened even without RESULT_OK, as long as data is present.
				path = getPathFromUri(data.getData());
				openImage(path);
			}
			break;
		case 1564:
			// Gallery pick for the frame: the content URI is turned into a file path first.
			if (resultCode == RESULT_OK) {
				setFrameImage(getPathFromUri(data.getData()));
			}
			break;
		case 1011:
			if (resultCode == RESULT_OK) {
				// The camera wrote to the file named in onCameraButtonClicked; getImageFile with
				// false is expected to give that same file.
				File cameraFile = StickerUtils.getImageFile(this, false);
				String cameraImagePath = cameraFile.getAbsolutePath();
				BitmapFactory.Options optionsC = new BitmapFactory.Options();
				optionsC.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(cameraImagePath, optionsC);
				// Bounds are read first so the full decode can be sampled down before any pixels
				// load.
				optionsC.inSampleSize = calculateSampleSize(optionsC);
				optionsC.inJustDecodeBounds = false;
				Bitmap cameraBitmap = BitmapFactory.decodeFile(cameraImagePath,
						optionsC);

				w = cameraBitmap.getWidth();
				h = cameraBitmap.getHeight();

				Matrix matrixC = new Matrix();
				ExifInterface exifC;
				try {
					exifC = new ExifInterface(cameraFile.getAbsolutePath());
					int orientation = exifC.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

					// EXIF orientation 6 is rotated 90 degrees clockwise, 3 is rotated 180 and 8 is
					// rotated 270. Any other value, or a failure reading the tags, leaves the image
					// unrotated.
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						matrixC.preRotate(90);
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						matrixC.preRotate(180);
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
						matrixC.preRotate(270);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The bitmap is rotated upright and written back over the camera file as PNG; the
				// quality argument has no effect for PNG. setupEditor reads EXIF again, and on the
				// rewritten PNG it finds no rotation.
				Bitmap rotatedBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, w, h,
						matrixC, true);

				// A failed write leaves the original file in place, and the image is still opened
				// below.
				try (FileOutputStream outC = new FileOutputStream(cameraFile)) {
					rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 90, outC);
					outC.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}

				openImage(cameraFile.getAbsolutePath());
			}
			break;
		case 1565:
			if (resultCode == RESULT_OK) {
				setFrameImage(StickerUtils.getImageFile(this, false)
						.getAbsolutePath());
			}
			break;

		// Forwarded to BillingHelper so it can finish the purchase that startPurchase launched
		// with request code 1414.
		case 1414:
			// Launch purchase flow activity result
			if (billingHelper != null) {
				try {
					billingHelper.handleActivityResult(requestCode, resultCode,
							data);
				} catch (Exception e) {
				}
			}
			break;
		case 1566:
			if (resultCode == RESULT_OK) {
				path = data.getStringExtra("extraPath");
				if (!TextUtils.isEmpty(path)) {
					// The picker returns a thumbnail path; the full image sits in the matching
					// "/images/" folder.
					path = path.replace("/thumbs/", "/images/");
					
					options = new Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					// A bounds decode with no size means the file is missing or unreadable
					// locally, so it is downloaded first.
					if (options.outHeight <= 0 || options.outWidth <= 0){
						// Image is not available locally, download it
						DownloadCallback callback = new ExtraPathLoader(this, path);

						String baseStickers = new File(
								StickerUtils.getStickersDir(this)).getAbsolutePath();

						// The download needs a path relative to the stickers folder; a path
						// outside it is cancelled, and the break leaves the switch.
						if (path.indexOf(baseStickers) >= 0) {
							path = path.replace(baseStickers, "");
						} else {
							callback.onCancel();
							break;
						}

						DownloadThread thread = new DownloadThread(this, path,
								baseStickers, callback);
						thread.setPriority(Thread.MAX_PRIORITY);
						// Before Honeycomb the download thread is started directly; later it runs
						// on the shared AsyncTask thread pool.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
							thread.start();
						else {
							AsyncTask.THREAD_POOL_EXECUTOR.execute(thread);
						}
					} else {
						setFrameImage(path);
					}
				}
			}
			break;
		}

	}

	public void onGalleryButtonClicked(View v) {
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Result comes back as request 1010 in onActivityResult.
		startActivityForResult(pickIntent, 1010);
	}

	public void onCameraButtonClicked(View v) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes full size to this file; onActivityResult reads it back for request
		// 1011.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(StickerUtils.getImageFile(this, true)));
		startActivityForResult(cameraIntent, 1011);
	}

	public void onWebsearchButtonClicked(View v) {
		String uri = "http://www.google.com/imghp";
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(browserIntent);
	}

	@SuppressLint("NewApi")
	public void setupEditor() {
		// Loads currentImagePath into the editor. A local file is decoded with sampling and EXIF
		// rotation; otherwise it is downloaded and MainImageLoader takes over.
		topTextColor = Color.BLACK;
		bottomTextColor = Color.BLACK;
		pictureView = (ImageView) findViewById(R.id.pictureView);
		topTextView = (TextView) findViewById(R.id.textViewTop);
		bottomTextView = (TextView) findViewById(R.id.textViewBottom);
		topTextLayout = (LinearLayout) findViewById(R.id.topTextLayout);
		bottomTextLayout = (LinearLayout) findViewById(R.id.botTextLayout);
		textButton = (ImageButton) findViewById(R.id.textButton);
		readyButton = (Button) findViewById(R.id.readyButton);
		topEditText = (EditText) findViewById(R.id.topText);
		bottomEditText = (EditText) findViewById(R.id.botText);

		topPaint = new Paint();
		topPaint.setTextAlign(Align.CENTER);
		bottomPaint = new Paint();
		bottomPaint.setTextAlign(Align.CENTER);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(currentImagePath, options);

		// Zero dimensions after the bounds decode mean the file is not on disk, which sends it to
		// the download branch below.
		if (options.outHeight > 0 && options.outWidth > 0) {
			options.inSampleSize = calculateSampleSize(options);
			options.inJustDecodeBounds = false;

			// Rotate it according to Exif
			Matrix matrix = new Matrix();
			ExifInterface exif;
			try {
				exif = new ExifInterface(currentImagePath);
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					matrix.preRotate(90);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					matrix.preRotate(180);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					matrix.preRotate(270);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With a failed decode editedBitmap stays null and the view keeps its previous image;
			// applyText later fills editedBitmap from the view.
			editedBitmap = BitmapFactory.decodeFile(currentImagePath, options);
			if (editedBitmap != null) {
				editedBitmap = Bitmap.createBitmap(editedBitmap, 0, 0,
						editedBitmap.getWidth(), editedBitmap.getHeight(),
						matrix, true);
				pictureView.setImageBitmap(editedBitmap);
			}
		} else {
			// The remote path is the local one minus the stickers folder:
			// "<stickers>/free/standard/Cat/images/a.png" downloads as
			// "/free/standard/Cat/images/a.png" into the stickers folder.
			DownloadCallback callback = new MainImageLoader(this);

			String baseStickers = new File(
					StickerUtils.getStickersDir(this)).getAbsolutePath();

			String relativePath;
			// A path outside the stickers folder cannot be downloaded, so the callback is
			// cancelled at once.
			if (currentImagePath.indexOf(baseStickers) >= 0) {
				relativePath = currentImagePath.replace(baseStickers, "");
			} else {
				callback.onCancel();
				return;
			}

			DownloadThread thread = new DownloadThread(this, relativePath,
					baseStickers, callback);
			thread.setPriority(Thread.MAX_PRIORITY);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				thread.start();
			else {
				AsyncTask.THREAD_POOL_EXECUTOR.execute(thread);
			}
		}
	}

	public void onReadyButtonClicked(View v) {
		applyText();
		setTextMode(false);
	}

	/**
	 * Turning on places the text views and shows their inputs; turning off hides them and closes
	 * the keyboard. Applying the typed text is left to the callers, which run applyText first.
	 */
	private void setTextMode(boolean on) {
		if (on) {
			// Prepare to edit text
			RelativeLayout.LayoutParams params;

			// Text 1
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			topTextView.setLayoutParams(params);
			topTextX = topTextY = 0;

			// Text 2
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			bottomTextX = 0;
			// The bottom text starts at the picture's bottom edge: a 800 pixel picture with 60
			// pixel text gives a top margin of 740.
			bottomTextY = pictureView.getHeight() - bottomTextView.getHeight();
			params.topMargin = bottomTextY;
			bottomTextView.setLayoutParams(params);

			// Show text layout
			topTextLayout.setVisibility(View.VISIBLE);
			bottomTextLayout.setVisibility(View.VISIBLE);

			textButton.setVisibility(View.GONE);
			readyButton.setVisibility(View.VISIBLE);
		} else {
			// Hide text layout
			topTextLayout.setVisibility(View.INVISIBLE);
			bottomTextLayout.setVisibility(View.INVISIBLE);

			textButton.setVisibility(View.VISIBLE);
			readyButton.setVisibility(View.INVISIBLE);

			// Hide keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			try {
				imm.hideSoftInputFromWindow(topTextLayout.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
			} catch (Exception e) {
			}
			try {
				imm.hideSoftInputFromWindow(bottomTextLayout.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
			} catch (Exception e) {
			}
		}

		// Set last, so the flag matches the visible state whichever branch ran.
		textEditMode = on;
	}

	private String saveImage() {
		return saveToSentFolder(false);
	}

	@SuppressLint("SimpleDateFormat")
	private String saveToSentFolder(boolean dismotiv) {
		// Get output medias directory
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// The name has one-second resolution, so two saves in the same second write the same file.
		String imageFileName = timeStamp + ".png";
		String categoryDirName = "Sent";
		File mediaStorageDir = new File(StickerUtils.getStickersDir(this)
				+ "/" + categoryDirName + "/");
		// mkdirs creates the Sent folder on first use and does nothing if it exists.
		mediaStorageDir.mkdirs();

		File sentFile = new File(mediaStorageDir, imageFileName);

		try (FileOutputStream out = new FileOutputStream(sentFile)) {
			// Dismotivations write editedBitmap as prepared by the caller; stickers are rebuilt
			// from what is on screen.
			if (dismotiv) {
				editedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				pictureView.buildDrawingCache();
				// The output has the picture view's size, with the text layer drawn over the
				// picture, so text positions match what the user saw.
				Bitmap bmOverlay = Bitmap.createBitmap(pictureView.getWidth(),
						pictureView.getHeight(), Bitmap.Config.ARGB_8888);
				if (bmOverlay != null) {
					Canvas canvas = new Canvas(bmOverlay);

					canvas.drawBitmap(pictureView.getDrawingCache(), 0, 0, null);
					RelativeLayout textRlayout = (RelativeLayout) findViewById(R.id.rlForText);
					textRlayout.buildDrawingCache();
					canvas.drawBitmap(textRlayout.getDrawingCache(), 0, 0, null);

					bmOverlay.compress(Bitmap.CompressFormat.PNG, 100, out);
				} else {
					pictureView.getDrawingCache().compress(
							Bitmap.CompressFormat.PNG, 100, out);
				}
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers share nothing for an empty path.
			return "";
		}

		return sentFile.getAbsolutePath();
	}

	public void onSharePicButtonClicked(View v) {
		// Free or not?
		boolean isFree = StickerUtils
				.isCategoryFree(this, currentCategory);

		// Non-free categories open the purchase prompt instead of sharing.
		if (!isFree) {
			confirmPurchaseFlow(null);
			return;
		}

		// Text still being edited is applied and the editor closed before the view is captured, so
		// it appears in the saved image.
		if (textEditMode) {
			applyText();
			setTextMode(false);
		}

		String savedFile = saveImage();
		if (savedFile != "") {
			shareImage(savedFile, false);
		}
	}

	/**
	 * Copies the typed text onto the overlay views and attaches drag handling. When there is text
	 * and no decoded bitmap, a snapshot of the picture view becomes editedBitmap.
	 */
	private void applyText() {
		String topText = topEditText.getText().toString().trim();
		String botText = bottomEditText.getText().toString().trim();

		if (topText.length() > 0 || botText.length() > 0) {
			// Only fills editedBitmap when empty, so a decoded image from setupEditor is never
			// replaced by a snapshot.
			if (editedBitmap == null) {
				pictureView.buildDrawingCache();
				editedBitmap = pictureView.getDrawingCache();
				int w = editedBitmap.getWidth();
				int h = editedBitmap.getHeight();
				editedBitmap = Bitmap.createBitmap(editedBitmap, 0, 0, w, h);
				pictureView.destroyDrawingCache();
			}
		}

		topTextView.setTextColor(topTextColor);
		topTextView.setText(topText);
		// New drag listeners are attached on every call; the top and bottom views each have their
		// own.
		topTextView.setOnTouchListener(new StickerDragListener(this));

		bottomTextView.setTextColor(bottomTextColor);
		bottomTextView.setText(botText);
		bottomTextView.setOnTouchListener(new SecondStickerDragListener(this));
	}

	private void shareImage(String savedFile, boolean whatsapp) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		if (whatsapp)
			shareIntent.setPackage("com.whatsapp");
		File f = new File(savedFile);
		shareIntent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(f));
		// Failures to start the chooser are logged and ignored, so a failed share leaves the
		// screen as it was.
		try {
			startActivity(Intent.createChooser(shareIntent,
					getString(R.string.share_via)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onWhatsappButtonClicked(View v) {

		// Free or not?
		boolean isFree = StickerUtils
				.isCategoryFree(this, currentCategory);

		if (!isFree) {
			confirmPurchaseFlow(null);
			return;
		}

		// Same flow as onSharePicButtonClicked, but shareImage is told to target WhatsApp.
		if (textEditMode) {
			applyText();
			setTextMode(false);
		}

		String savedFile = saveImage();
		if (savedFile != "") {
			shareImage(savedFile, true);
		}
	}

	public void onTextButtonClicked(View v) {
		// Free or not?
		boolean isFree = StickerUtils
				.isCategoryFree(this, currentCategory);

		if (!isFree) {
			confirmPurchaseFlow(null);
			return;
		}

		setTextMode(true);
	}

	public void onColorButtonClicked(View v) {

		int currentColor;

		// Any button other than topColorButton is treated as the bottom colour button.
		switch (v.getId()) {
		case R.id.topColorButton:
			currentColor = topTextColor;
			editingTopColor = true;
			break;
		default:
			currentColor = bottomTextColor;
			editingTopColor = false;
			break;
		}

		ColorPickerDialog colorDialog = new ColorPickerDialog(this,
				currentColor, new TextColorListener(this));
		colorDialog.show();
	}

	public void onShareDismotivation(View v) {
		// Try to grab bitmap
		FrameFragment fragment = getFrameFragment();

		// Each failure case here, no frame fragment or no bitmap, gives the same
		// cant_share_dismotivation toast.
		if (fragment != null) {
			Bitmap bitmap = fragment.getBitmap();

			if (bitmap != null) {
				if (bitmap.getWidth() < 400) {
					editedBitmap = Bitmap.createScaledBitmap(bitmap,
							bitmap.getWidth() * 2, bitmap.getHeight() * 2, false);
					String savedFile = saveToSentFolder(true);
					if (!TextUtils.isEmpty(savedFile))
						shareImage(savedFile, false);
					else
						Toast.makeText(this,
								R.string.cant_share_dismotivation,
								Toast.LENGTH_LONG).show();
				}
			} else {
				Log.d("", "Bitmap is NULL");
				Toast.makeText(this, R.string.cant_share_dismotivation,
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(this, R.string.cant_share_dismotivation,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFrameTap() {
		// No item is preselected; the chosen index goes to ImageSourceDialogListener.
		new AlertDialog.Builder(this)
				.setTitle(R.string.select_image)
				.setSingleChoiceItems(
						new String[] { getString(R.string.from_gallery),
								getString(R.string.from_camera),
								getString(R.string.from_app) }, -1,
						new ImageSourceDialogListener(this))
				.setNegativeButton(android.R.string.cancel, null).create()
				.show();
	}

	/**
	 * Does nothing when no frame fragment is shown.
	 */
	final void setFrameImage(String path) {
		FrameFragment fragment = getFrameFragment();
		if (fragment != null)
			fragment.loadImage(path);
	}

	private FrameFragment getFrameFragment() {
		FrameFragment fragment = null;
		try {
			// Looked up by tag, so it is non-null only while the dismotivation frame is in the
			// fragment manager; a lookup failure gives null.
			fragment = (FrameFragment) e().a(
					"tagFrameFragment");
		} catch (Exception ex) {
		}
		return fragment;
	}

	public void onFrameBack(View v) {
		handleFrameBack();
	}

	/**
	 * Returns whatever e().c() reports when a frame fragment exists, and false otherwise, so
	 * onKeyDown can fall through to the next case.
	 */
	private boolean handleFrameBack() {
		FrameFragment fragment = getFrameFragment();
		if (fragment != null) {
			return e().c();
		}

		return false;
	}

	public void onFrameShare(View v) {
		shareFrame(false);
	}

	public void onFrameShareWhatsapp(View v) {
		shareFrame(true);
	}

	private void shareFrame(boolean isWhatsapp) {
		// Try to grab bitmap
		FrameFragment fragment = getFrameFragment();

		// The scaled copy goes into editedBitmap because saveToSentFolder with true writes that
		// field.
		if (fragment != null) {
			Bitmap bitmap = fragment.getBitmap();

			if (bitmap != null) {
				// Scale smaller bitmaps up by a whole factor, keep wider ones
				float w = 512.0F / bitmap.getWidth();

				if (bitmap.getWidth() > 512) {
					w = 1.0F;
				}

				editedBitmap = Bitmap.createScaledBitmap(bitmap,
						(int) w * bitmap.getWidth(),
						(int) w * bitmap.getHeight(), false);

				// An empty path means the save failed, which shows the toast instead of sharing.
				String savedFile = saveToSentFolder(true);

				if (!TextUtils.isEmpty(savedFile))
					shareImage(savedFile, isWhatsapp);
				else
					Toast.makeText(this, R.string.cant_share_dismotivation,
							Toast.LENGTH_LONG).show();
			} else {
				Log.d("", "Bitmap is NULL");
				Toast.makeText(this, R.string.cant_share_dismotivation,
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(this, R.string.cant_share_dismotivation,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed in order: an open frame, then text edit mode, then the image view;
			// only after all three comes default handling.
			ImageFragment imageFragment = (ImageFragment) fragmentManager
					.a("tagImageFragment");

			// Checked first, so while a frame is shown back leaves the frame before anything else.
			if (handleFrameBack()) {
				handled = true;
			} else if (textEditMode) {
				setTextMode(false);
				handled = true;
			} else if (imageFragment != null) {
				// Cleanup and return
				findViewById(R.id.imageViewBack).setVisibility(View.GONE);
				e().c();
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	public void toggleScaleType(View v) {
		try {
			FrameFragment fragment = getFrameFragment();
			fragment.toggleScaleType();
		} catch (Exception ex) {
		}
	}

	/**
	 * The view argument is unused; code paths pass null.
	 */
	public void confirmPurchaseFlow(View v) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.title_buy_dialog)
				.setMessage(R.string.message_buy_dialog)
				.setPositiveButton(android.R.string.yes,
						new TagFragmentRemoveListener(this))
				.setNegativeButton(android.R.string.cancel, null).create()
				.show();
	}

	// Handles the purchase life-cycle
	public void startPurchase(String categoryNumber) {
		// The category number is turned into its Play SKU with the same getSku mapping that
		// queryPurchases uses.
		String id = StickerUtils.getSku(categoryNumber);

		// Without billing the user is told it failed and setup is retried, so a later attempt may
		// succeed.
		if (!billingSupported) {
			try {
				Toast.makeText(this, R.string.cant_purchase, Toast.LENGTH_LONG)
						.show();
			} catch (Exception e) {
			} finally {
				queryPurchases();
			}
			return;
		}

		// Launch the purchase UI flow.
		billingHelper.launchPurchaseFlow(this, id, 1414,
				purchaseListener,
				"Kiwiio+bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
	}

	public void onBackButtonClicked(View v) {
		// Just try to load the previous image on the list
		if (textEditMode) {
			setTextMode(false);
		}

		// The list holds thumbnail paths, so the current image path is mapped back to its
		// "/thumbs/" form before lookup. A path not in the list gives -1 and nothing happens.
		if (imageList != null && imageList.size() > 0) {
			String thumbPath = currentImagePath.replace("/images/", "/thumbs/");
			int index = imageList.indexOf(thumbPath);

			Log.d("", "Index: " + index);

			// Steps back one; from the first of three items, index 0, it wraps to the last, index
			// 2.
			if (index > 0 && index < imageList.size()) {
				showImage((String) imageList.get(index - 1), imageList);
			} else if (index == 0) {
				// Go to the last image
				showImage((String) imageList.get(imageList.size() - 1),
						imageList);
			}
		}
	}

	public void onForwardButtonClicked(View v) {
		// Just try to load the next image on the list
		if (textEditMode) {
			setTextMode(false);
		}

		if (imageList != null && imageList.size() > 0) {
			String thumbPath = currentImagePath.replace("/images/", "/thumbs/");
			int index = imageList.indexOf(thumbPath);

			Log.d("", "Index: " + index);

			// Steps forward one; from the last of three items, index 2, it wraps to index 0. Index
			// -1 matches neither branch.
			if (index >= 0 && index < imageList.size() - 1)
				showImage((String) imageList.get(index + 1), imageList);
			else if (index >= imageList.size() - 1)
				showImage((String) imageList.get(0), imageList);
		}
	}

	public void onWallpaperButtonClicked(View v) {
		if (textEditMode) {
			setTextMode(false);
		}

		// Text editing is closed first; the actual wallpaper change is left to
		// WallpaperSetListener on "yes".
		new AlertDialog.Builder(this)
				.setTitle(null)
				.setMessage(R.string.message_set_wallpaper)
				.setNegativeButton(R.string.no, null)
				.setPositiveButton(R.string.yes, new WallpaperSetListener(this))
				.create().show();
	}

	public void backToMain(View v) {
		// Same cleanup as the image branch of back-key handling, but reached from a layout button.
		ImageFragment imageFragment = (ImageFragment) e()
				.a("tagImageFragment");

		if (imageFragment != null) {
			// Cleanup and return...
			findViewById(R.id.imageViewBack).setVisibility(View.GONE);

			e().c();
		}
	}

	/**
	 * Reflects the package check made on the last onResume.
	 */
	public boolean isWhatsappInstalled() {
		return whatsappInstalled;
	}

}
