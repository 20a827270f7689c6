/*
 * Opens the STD and ISD code screens, finds their fragments, types into their inputs and presses
 * search. It then checks either the result views or the input's error text. The last test starts
 * Splash before each code screen so the start counter advances, and checks when the rating dialog
 * appears and where its positive button leads.
 */
package com.misavio.callerlocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CodesTest {

	/**
	 * Returns the first fragment of the requested type once the activity is set up and the main
	 * looper has run. An AssertionError is thrown when there is none.
	 */
	static <T extends Fragment> T page(Class<? extends FragmentActivity> screen, Class<T> type) {
		Host.copyDatabase();
		FragmentActivity activity = Robolectric.buildActivity(screen).setup().get();
		Host.idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(fragment)) return type.cast(fragment);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Types text and presses the page's search button; returns the input's error, if any. */
	static String search(Fragment page, AutoCompleteTextView input, int button, String text) {
		// Clearing the error first keeps an error from an earlier search from being read as this
		// one's.
		input.setError(null);
		input.setText(text);
		page.getView().findViewById(button).performClick();
		return input.getError() == null ? null : input.getError().toString();
	}

	static List<String> items(ListAdapter adapter) {
		List<String> items = new ArrayList<>();
		// String concatenation turns each item into text, so a null item becomes "null".
		for (int i = 0; i < adapter.getCount(); i++) items.add("" + adapter.getItem(i));
		return items;
	}

	@Test
	public void stdCodeShowsTheCityOrAnError() {
		// before Splash has copied the database the page still opens
		Robolectric.buildActivity(STDcodes.class).setup();
		StdCodeFragment std = page(STDcodes.class, StdCodeFragment.class);
		assertTrue(items(std.codeInput.getAdapter()).containsAll(List.of("11", "22", "172", "484")));
		// A null error means the search succeeded; the city then shows and the result layout is
		// visible.
		assertNull(search(std, std.codeInput, R.id.search1, "22"));
		assertEquals("Mumbai", std.cityView.getText().toString());
		assertEquals(View.VISIBLE, std.resultLayout.getVisibility());
		// An empty input and an unknown code each set an error instead, and the result layout is
		// hidden.
		assertEquals("Enter any STD code.", search(std, std.codeInput, R.id.search1, ""));
		assertEquals(View.GONE, std.resultLayout.getVisibility());
		assertEquals("Invalid STD code.", search(std, std.codeInput, R.id.search1, "999"));
	}

	@Test
	public void isdCodeOfACountryAndCountriesOfACode() {
		CountryCodeFragment country = page(ISDcodes.class, CountryCodeFragment.class);
		assertTrue(items(country.countryInput.getAdapter()).containsAll(List.of("India", "Pakistan")));
		assertNull(search(country, country.countryInput, R.id.search, "India"));
		assertEquals("91", country.isdCodeView.getText().toString());
		assertEquals("Invalid Country name.", search(country, country.countryInput, R.id.search, "Atlantis"));
		assertEquals(View.GONE, country.resultLayout.getVisibility());

		// The ISD fragment sits in the same fragment manager as the country one.
		IsdCodeFragment isd = (IsdCodeFragment) country.getFragmentManager().getFragments().stream()
				.filter(f -> f instanceof IsdCodeFragment).findFirst().get();
		List<String> codes = items(isd.isdInput.getAdapter());
		assertTrue(codes.contains("91"));
		// Equal first and last indexes mean "1" appears at most once among the suggestions, even
		// though two countries share it.
		assertEquals(codes.indexOf("1"), codes.lastIndexOf("1"));
		assertNull(search(isd, isd.isdInput, R.id.search, "1"));
		ListView list = isd.resultList;
		shadowOf(list).populateItems();
		List<String> countries = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			countries.add(ContactsTest.text(list.getChildAt(i), R.id.tv1));
			assertEquals("1", ContactsTest.text(list.getChildAt(i), R.id.tv2));
		}
		// The result list must hold exactly those two countries, each row showing code 1.
		assertTrue(countries.containsAll(List.of("USA", "Canada")) && countries.size() == 2);
		assertEquals("Enter any ISD code.", search(isd, isd.isdInput, R.id.search, ""));
		assertEquals("Invalid ISD code.", search(isd, isd.isdInput, R.id.search, "999"));
		assertEquals(View.GONE, isd.resultLayout.getVisibility());
	}

	/** Starts the app (Splash counts the start) then opens STD codes; returns its rate dialog, if shown. */
	static AlertDialog start() throws InterruptedException {
		// Splash must have moved on to its next activity before STD codes opens, so this start is
		// already counted when the screen decides on the dialog.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Host.await(() -> shadowOf(splash).getNextStartedActivity() != null);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		STDcodes std = Robolectric.buildActivity(STDcodes.class).setup().get();
		Host.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog counts only if it differs from the one seen before this start and is showing,
		// so a dialog left from an earlier start gives null.
		return dialog != before && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void rateDialogShowsOnTheFirstStartsUntilRatedOrAfter26() throws Exception {
		AlertDialog rate = start();
		assertNotNull(rate);
		// Rating opens the store page, after which the next start shows no dialog.
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals("market://details?id=com.misavio.callerlocation",
				shadowOf(Host.app()).getNextStartedActivity().getDataString());
		assertNull(start());

		// A stored count of 25 makes the next start the 26th, which shows the dialog again despite
		// the earlier rating. The 27th start shows none.
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putInt("posi", 25).commit();
		assertNotNull("26th start", start());
		assertNull("27th start", start());
	}
}
