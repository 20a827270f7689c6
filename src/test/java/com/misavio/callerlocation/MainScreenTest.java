/*
 * Opens the main screen, waits for the full-screen ad it starts, and checks the activity that each
 * tile, menu item, dialog image or ad image launches. Network state comes either from the shadow
 * connectivity manager set to disconnected or from the stubs/ server, whose app list fills
 * MainActivity's static list and drawables. Because that list, the drawables and the ad position
 * are static, reset() clears them before each test. store() turns a list position into the
 * expected store link, so the checks follow whatever order the server returns.
 */
package com.misavio.callerlocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	static final String PUBLISHER = "market://search?q=pub:Sample+Apps";
	MainActivity main;
	Intent ad;

	/**
	 * These statics outlive a single activity. Resetting them makes each test load the app list
	 * afresh and start with the ad at position 6.
	 */
	@Before
	public void reset() {
		MainActivity.moreAppsList = null;
		MainActivity.appDrawable1 = MainActivity.appDrawable2 = MainActivity.appDrawable3 = MainActivity.appDrawable4 = null;
		MainActivity.appDrawable5 = MainActivity.appDrawable6 = MainActivity.appDrawable7 = null;
		MainActivity.adsLoaded = false;
		MainActivity.adInterval = 6;
	}

	/** Starts the main screen and waits for the full-screen ad it opens. */
	void open() throws InterruptedException {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The ad starts asynchronously, so the looper is polled until a started activity is
		// queued, and the next one taken must be the ad.
		Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		ad = shadowOf(main).getNextStartedActivity();
		assertEquals(FullScreenAd.class.getName(), ad.getComponent().getClassName());
	}

	/**
	 * Marks both mobile and Wi-Fi as disconnected, so the screen takes its offline path.
	 */
	static void offline() {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE));
		for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
			network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
	}

	String clicked(int id) {
		main.findViewById(id).performClick();
		// Each click is expected to start one activity, whose data URI is returned.
		return shadowOf(main).getNextStartedActivity().getDataString();
	}

	String store(int position) {
		// Entries are maps holding "apppackage", and position indexes the loaded list.
		return "market://details?id=" + ((HashMap) MainActivity.moreAppsList.get(position)).get("apppackage");
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		offline();
		open();
		// Tiles and screens pair up by index.
		int[] tiles = {R.id.search, R.id.contacts, R.id.calllogs, R.id.callblock, R.id.stdcodes, R.id.isdcodes};
		Class[] screens = {Search.class, Contacts.class, CallLogs.class, CallBlock.class, STDcodes.class, ISDcodes.class};
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(PUBLISHER, clicked(R.id.moreapps));
		assertEquals("market://details?id=com.misavio.callerlocation", clicked(R.id.ratethisapp));
	}

	@Test
	public void optionsMenuItemsStartTheirIntents() throws Exception {
		// A single send target is registered, so the share submenu's first item resolves to it.
		ResolveInfo chat = new ResolveInfo();
		chat.activityInfo = new ActivityInfo();
		chat.activityInfo.packageName = "com.example.chat";
		chat.activityInfo.name = "com.example.chat.Share";
		shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
		offline();
		open();
		Menu menu = ((Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
		int[] items = {R.id.menu_like, R.id.menu_more, R.id.aboutus, R.id.likeus};
		String[] pages = {"market://details?id=com.misavio.callerlocation", PUBLISHER, "http://www.sampleapps.example", "https://www.facebook.com/SampleApps"};
		for (int i = 0; i < items.length; i++) {
			assertTrue(menu.performIdentifierAction(items[i], 0));
			assertEquals(pages[i], shadowOf(main).getNextStartedActivity().getDataString());
		}
		menu.performIdentifierAction(R.id.menu_share, 0);
		Menu targets = menu.findItem(R.id.menu_share).getSubMenu();
		targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals("com.example.chat", share.getComponent().getPackageName());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text ends with this app's store link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.misavio.callerlocation"));
	}

	@Test
	public void backShowsTheMoreAppsDialog() throws Exception {
		// The server only needs to run while open() loads the list. Destroying it in finally stops
		// it even when open() fails.
		Process server = Host.server(new StringBuilder());
		try {
			open();
		} finally {
			server.destroy();
		}
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		int[] apps = {R.id.app1, R.id.app2, R.id.app3, R.id.app4, R.id.app5, R.id.app6, R.id.app7, R.id.app8, R.id.app9};
		assertNotNull(MainActivity.appDrawable5);
		// The dialog's first three images reuse drawables 5 to 7.
		assertSame(MainActivity.appDrawable5, ((ImageView) dialog.findViewById(R.id.app1)).getDrawable());
		assertSame(MainActivity.appDrawable7, ((ImageView) dialog.findViewById(R.id.app3)).getDrawable());
		for (int i = 0; i < apps.length; i++) {
			dialog.findViewById(apps[i]).performClick();
			// The first three images open list positions 3 to 5; the rest, and rel3, open the
			// publisher search.
			assertEquals(i < 3 ? store(3 + i) : PUBLISHER, shadowOf(main).getNextStartedActivity().getDataString());
		}
		dialog.findViewById(R.id.rel3).performClick();
		assertEquals(PUBLISHER, shadowOf(main).getNextStartedActivity().getDataString());
		// Cancel only dismisses the dialog. The second back press offers exit, which finishes the
		// activity.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void appLinksFillTheImagesAndTheAdShowsThePickedApp() throws Exception {
		// Builds a server copy whose app list begins with this app's own package, reusing the stub
		// images.
		Path copy = Paths.get("target/server-listing-this-app");
		Files.createDirectories(copy.resolve("data/images"));
		Path stub = Paths.get("stubs/server");
		Files.copy(stub.resolve("server.py"), copy.resolve("server.py"), StandardCopyOption.REPLACE_EXISTING);
		for (File image : stub.resolve("data/images").toFile().listFiles())
			Files.copy(image.toPath(), copy.resolve("data/images/" + image.getName()), StandardCopyOption.REPLACE_EXISTING);
		String apps = new String(Files.readAllBytes(stub.resolve("data/apps.json")), "UTF-8").replaceFirst("\\[",
				"[{\"appname\": \"Caller Location\", \"apppackage\": \"com.misavio.callerlocation\", \"image\": \"notes.png\"},");
		Files.write(copy.resolve("data/apps.json"), apps.getBytes("UTF-8"));
		Process server = Host.server(new StringBuilder(), copy.resolve("server.py").toFile());
		try {
			open();
		} finally {
			server.destroy();
		}
		// This app's entry is dropped, leaving 11 entries. The bottom images show drawables 1 to 3
		// and open positions 0 to 2.
		assertFalse(MainActivity.moreAppsList.toString().contains("com.misavio.callerlocation"));
		assertEquals(11, MainActivity.moreAppsList.size());
		ImageView[] bottom = {main.bottomApp1Image, main.bottomApp2Image, main.bottomApp3Image};
		int[] ids = {R.id.bapp1, R.id.bapp2, R.id.bapp3};
		assertNotNull(MainActivity.appDrawable1);
		assertSame(MainActivity.appDrawable1, bottom[0].getDrawable());
		assertSame(MainActivity.appDrawable2, bottom[1].getDrawable());
		assertSame(MainActivity.appDrawable3, bottom[2].getDrawable());
		for (int i = 0; i < 3; i++) assertEquals(store(i), clicked(ids[i]));

		// With this app dropped, the ad is the app at list position 6 (the JSON's 8th entry).
		assertEquals(6, MainActivity.adInterval);
		assertEquals("market://details?id=com.sampleapps.voicerecorder", store(MainActivity.adInterval));
		// The captured ad intent opens the ad screen, whose image is drawable 4 and links to the
		// same app.
		FullScreenAd screen = Robolectric.buildActivity(FullScreenAd.class, ad).setup().get();
		assertNotNull(MainActivity.appDrawable4);
		assertSame(MainActivity.appDrawable4, screen.adImage.getDrawable());
		screen.adImage.performClick();
		assertEquals(store(MainActivity.adInterval), shadowOf(screen).getNextStartedActivity().getDataString());
		screen.closeButton.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void offlineTheAdOpensAfterTheDelayAndImagesOpenThePublisher() throws Exception {
		offline();
		long start = System.nanoTime();
		open();
		assertFalse(MainActivity.isOnline);
		// Offline, open() takes at least 1000 ms before the ad starts.
		assertTrue((System.nanoTime() - start) / 1000000 >= 1000);
		// Offline, the bottom images and the ad image open the publisher search.
		assertEquals(PUBLISHER, clicked(R.id.bapp1));
		assertEquals(PUBLISHER, clicked(R.id.bapp3));
		FullScreenAd screen = Robolectric.buildActivity(FullScreenAd.class, ad).setup().get();
		screen.adImage.performClick();
		assertEquals(PUBLISHER, shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void unreachableAppLinksServerStillOpensTheAd() throws Exception {
		// The server is started only so the URLs get set, then stopped and waited on, so the app
		// finds nothing listening.
		Process server = Host.server(new StringBuilder());
		server.destroy();
		server.waitFor();
		open();
		// The list stays empty and no drawable is set, but the ad still opens and the images fall
		// back to the publisher search.
		assertTrue(MainActivity.moreAppsList.isEmpty());
		assertNull(MainActivity.appDrawable1);
		assertEquals(PUBLISHER, clicked(R.id.bapp2));
	}
}
