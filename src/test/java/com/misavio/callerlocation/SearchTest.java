/*
 * Drives the Search activity through lookups by country and number prefix, checking the details it
 * shows and the error set on the number field. Each test copies the database in and starts the
 * activity. It then uses find to pick a spinner position (0 India, 1 area codes, 3 Pakistan), type
 * the number, press search and wait for the progress dialog to go.
 */
package com.misavio.callerlocation;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	Search search;

	@Before
	public void open() {
		Host.copyDatabase();
		search = Robolectric.setupActivity(Search.class);
	}

	void find(int country, String number) throws InterruptedException {
		search.countrySpinner.setSelection(country);
		// Lets the spinner's posted selection callback run, so the country takes effect before the
		// number is typed.
		Host.idle();
		search.numberInput.setText(number);
		search.searchButton.performClick();
		// The null check ends the wait at once when no dialog exists.
		Host.await(() -> search.progressDialog == null || !search.progressDialog.isShowing());
	}

	String error() {
		return search.numberInput.getError() == null ? null : search.numberInput.getError().toString();
	}

	@Test
	public void indianSeriesGivesOperatorStateLogoAndPlace() throws Exception {
		find(0, "9810");
		assertEquals(View.VISIBLE, search.detailsLayout.getVisibility());
		assertEquals("Airtel", search.operatorView.getText().toString());
		assertEquals("Delhi", search.stateView.getText().toString());
		assertNotNull(search.logoView.getDrawable());
		// The map text is the place name, a line break, then latitude and longitude to four
		// decimals.
		assertEquals("Delhi\n28.6139, 77.2090", search.mapView.getText().toString());
		assertEquals("Mobile number, India", search.extraInfoView.getText().toString());

		find(0, "9820123456");
		assertEquals("Vodafone", search.operatorView.getText().toString());
		assertEquals("Mumbai", search.stateView.getText().toString());
	}

	@Test
	public void areaCodesAndPakistanPrefixes() throws Exception {
		find(1, "415");
		assertEquals("San Francisco", search.stateView.getText().toString());
		assertEquals(View.VISIBLE, search.carrierView.getVisibility());
		assertEquals("USA", search.carrierView.getText().toString());

		find(3, "3451234567");
		assertEquals("Telenor", search.operatorView.getText().toString());
		assertEquals("Pakistan", search.stateView.getText().toString());
		assertEquals("Pakistan\n24.8600, 67.0100", search.mapView.getText().toString());
	}

	@Test
	public void messagesForEmptyShortAndUnknownNumbers() throws Exception {
		find(0, "");
		assertEquals("Please enter any number.", error());
		find(0, "98");
		// The minimum length depends on the country: four digits at position 0, three at position
		// 1.
		assertEquals("Please enter atlest 4 numbers.", error());
		find(1, "12");
		assertEquals("Please enter atlest 3 numbers.", error());
		find(0, "1234");
		assertEquals("Phone number not found.", error());
		find(3, "3912345678");
		assertEquals("Phone number not found.", error());
		assertEquals(View.GONE, search.detailsLayout.getVisibility());
	}
}
