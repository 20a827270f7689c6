/*
 * Runs an ISD code search. It hides the previous result, clears the fragment's items, and then
 * either flags an empty input or looks the trimmed code up in a new OperatorDatabase. Each match
 * becomes a map of country and code added to items, and the list gets a new IsdListAdapter over
 * them. Any exception shows a toast.
 */
package com.misavio.callerlocation;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;

class IsdSearchClickListener implements View.OnClickListener {

	final IsdCodeFragment fragment;

	IsdSearchClickListener(IsdCodeFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		try {

			fragment.clickCount++;

			fragment.resultLayout.setVisibility(View.GONE);

			// Clearing first keeps results from earlier searches out of the new list.
			fragment.items.clear();

			String isdCode = fragment.isdInput.getText().toString().trim();

			if (isdCode.length() <= 0) {

				fragment.showError(true, "Enter any ISD code.");

			}

			else {

				fragment.lookup = new OperatorDatabase(fragment.appContext);

				fragment.matches = fragment.lookup.findByIsdCode(isdCode);

				if (fragment.matches.size() > 0) {

					Iterator iterator = fragment.matches.iterator();

					while (iterator.hasNext()) {

						HashMap<String, String> map = new HashMap<String, String>();

						OperatorInfo oInfo = (OperatorInfo) iterator.next();

						map.put("country", oInfo.getCountryName());
						// The typed code is stored rather than a value from the match, so every
						// row shows the same code.
						map.put("isdcodeval", isdCode);

						fragment.items.add(map);

						fragment.resultLayout.setVisibility(View.VISIBLE);

					}

					fragment.resultList.setAdapter(new IsdListAdapter(
							fragment, fragment.appContext, fragment.items));

				}

				else {

					fragment.showError(true, "Invalid ISD code.");

				}

			}

		} catch (Exception e) {

			Toast.makeText(fragment.getActivity(),
					"exception at db.", 3000).show();

		}

	}

}
