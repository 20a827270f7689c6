/*
 * Handles a country search. It hides the old result, advances the fragment's click counter, looks
 * up the trimmed country name in a new OperatorDatabase, and shows that country with its ISD code.
 * When nothing matches, it puts an error on the input instead.
 */
package com.misavio.callerlocation;

import android.view.View;

import java.util.Iterator;

class CountrySearchClickListener implements View.OnClickListener {

	final CountryCodeFragment fragment;

	CountrySearchClickListener(CountryCodeFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		try {

			fragment.resultLayout.setVisibility(View.GONE);

			fragment.clickCount++;

			// the click counter cycles through 0..3
			if (fragment.clickCount == 4) {

				fragment.clickCount = 0;

			}

			String countryName = fragment.countryInput.getText().toString()
					.trim();

			fragment.lookup = new OperatorDatabase(fragment.appContext);

			fragment.matches = fragment.lookup.findByCountry(countryName);

			if (fragment.matches.size() > 0) {

				Iterator iterator = fragment.matches.iterator();

				while (iterator.hasNext()) {

					OperatorInfo oInfo = (OperatorInfo) iterator.next();

					// Each match overwrites the same views, so with several matches the last one's
					// ISD code is what shows.
					fragment.countryNameView.setText(countryName);
					fragment.isdCodeView.setText(String.valueOf(oInfo.isdCode));

					fragment.resultLayout.setVisibility(View.VISIBLE);
				}

			}

			else {

				fragment.showError(true, "Invalid Country name.");

			}

		} catch (Exception e) {

		}

	}

}
