/*
 * Robolectric tests of app start. Splash must open MainActivity, whose twelve buttons all show.
 * After Splash has run, the bundled operator database must answer series and ISD queries, and
 * those answers must still hold after a second launch.
 */
package com.misavio.callerlocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Launches Splash as the launcher does and waits until it opens MainActivity. */
	static MainActivity start() throws InterruptedException {
		// setup() takes Splash through create, start and resume, as a real launch would.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it finds, because a lambda may
		// only capture effectively final locals. The wait ends only when the started intent
		// targets MainActivity.
		Host.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null
				&& next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
		// MainActivity is built from the exact intent Splash sent, so any extras Splash added
		// reach it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		for (int id : new int[]{R.id.search, R.id.contacts, R.id.calllogs, R.id.callblock, R.id.stdcodes,
				R.id.isdcodes, R.id.settings, R.id.moreapps, R.id.ratethisapp, R.id.bapp1, R.id.bapp2, R.id.bapp3})
			assertTrue(main.findViewById(id).isShown());
		return main;
	}

	@Test
	public void splashCopiesTheDatabaseCountsLaunchesAndOpensMain() throws Exception {
		start();
		OperatorDatabase database = new OperatorDatabase(Host.app());
		// Prefix "9810" must give Airtel in Delhi with icon index 2.
		OperatorInfo airtel = (OperatorInfo) database.findOperators("9810").get(0);
		assertEquals("Airtel", airtel.getOperatorName());
		assertEquals("Delhi", airtel.getStateName());
		assertEquals(2, airtel.getIconIndex());
		// An unknown prefix gives an empty list, not null.
		assertTrue(database.findOperators("1234").isEmpty());
		List countries = database.findByIsdCode("1");
		// ISD code 1 must give exactly two countries, with USA before Canada.
		assertEquals(2, countries.size());
		assertEquals("USA", ((OperatorInfo) countries.get(0)).getCountryName());
		assertEquals("Canada", ((OperatorInfo) countries.get(1)).getCountryName());

		MainActivity main = start();
		// Even after a second launch, launchCount must read 1.
		assertEquals(1, Splash.launchCount);
		main.findViewById(R.id.settings).performClick();
		assertEquals(PreferenceClass.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// After the second launch and the settings click, the default preference "posi" must read
		// 2.
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(Host.app()).getInt("posi", 0));
		assertEquals("Airtel", ((OperatorInfo) database.findOperators("9810").get(0)).getOperatorName());
	}
}
