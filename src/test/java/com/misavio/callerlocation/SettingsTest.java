/*
 * Checks that the settings screen saves the incoming flag and the overlay position into default
 * shared preferences, and that both settings activities read the same keys. The static
 * Splash.androidVersion decides which activity the settings button starts: 2.3 gives Setting, and
 * 4.4 gives PreferenceClass.
 */
package com.misavio.callerlocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	Intent openSettings(double androidVersion) {
		Splash.androidVersion = androidVersion;
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.settings).performClick();
		// The intent is only recorded, not launched, so the test builds the target activity from
		// it itself.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void settingSavesDisplayAndPositionAndPreferenceClassShowsThem() {
		Host.copyDatabase();
		Intent intent = openSettings(2.3);
		assertEquals(Setting.class.getName(), intent.getComponent().getClassName());
		Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
		assertTrue(setting.incomingCheckBox.isChecked());
		assertTrue(setting.outgoingCheckBox.isChecked());
		assertEquals(3, setting.positionSpinner.getCount());
		setting.incomingCheckBox.performClick();
		setting.positionSpinner.setSelection(2);
		// Idling runs the spinner's selection callback, which is what stores the new position.
		Host.idle();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
		assertFalse(prefs.getBoolean("inChecked", true));
		assertEquals("2", prefs.getString("pos", null));

		// A fresh Setting with no intent must load the saved values, and its own selection
		// callback must not overwrite pos.
		Setting again = Robolectric.buildActivity(Setting.class).setup().get();
		Host.idle();
		assertFalse(again.incomingCheckBox.isChecked());
		assertEquals("BOTTOM", again.positionSpinner.getSelectedItem());
		assertEquals("2", prefs.getString("pos", null));

		intent = openSettings(4.4);
		assertEquals(PreferenceClass.class.getName(), intent.getComponent().getClassName());
		PreferenceClass screen = Robolectric.buildActivity(PreferenceClass.class, intent).setup().get();
		assertFalse(((CheckBoxPreference) screen.findPreference("inChecked")).isChecked());
		assertTrue(((CheckBoxPreference) screen.findPreference("outChecked")).isChecked());
		ListPreference pos = (ListPreference) screen.findPreference("pos");
		assertEquals("2", pos.getValue());
		// Upper-casing lets the list entry match the spinner's "BOTTOM" whatever its case.
		assertEquals("BOTTOM", pos.getEntry().toString().toUpperCase());
	}
}
