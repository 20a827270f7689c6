/*
 * Builds the country search screen. It looks up its views, fills the autocomplete with country
 * names from OperatorDatabase, and hands search clicks to CountrySearchClickListener, which reads
 * and writes this fragment's package-private fields. If loading the names fails, the autocomplete
 * gets an empty list. showError marks the input field with a red error message.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeFragment extends android.support.v4.app.Fragment {

	Button searchButton;
	TextView isdCodeView;
	TextView countryNameView;
	RelativeLayout resultLayout;
	AutoCompleteTextView countryInput;
	/**
	 * Starts empty so the adapter still gets an array when the name lookup throws.
	 */
	String[] countryNames = {};

	protected void showError(boolean isTextField, String errMessage) {
		try {
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
					errMessage);

			ssbuilder.setSpan(fgcspan, 0, errMessage.length(), 0);

			// When isTextField is false, the message is built but not shown.
			if (isTextField) {

				countryInput.setError(ssbuilder);

			}
		} catch (Exception e) {

		}

	}

	Context appContext;
	ArrayList items = new ArrayList();
	OperatorDatabase lookup;
	List matches;
	/**
	 * Starts at 3, so the listener's first click increments it to 4 and then wraps it to 0.
	 */
	int clickCount = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		appContext = getActivity().getApplicationContext();

		View view = inflater.inflate(R.layout.countrycode_fragment, container,
				false);

		try {

			searchButton = (Button) view.findViewById(R.id.search);
			resultLayout = (RelativeLayout) view.findViewById(R.id.rellayout1);
			countryNameView = (TextView) view
					.findViewById(R.id.countrynameVal);
			isdCodeView = (TextView) view.findViewById(R.id.isdcodeval);
			countryInput = (AutoCompleteTextView) view
					.findViewById(R.id.autoCompleteTvCountry);

		} catch (Exception e) {

		}

		try {

			lookup = new OperatorDatabase(appContext);
			countryNames = lookup.getCountryNames();

		} catch (Exception e) {

		}

		// single_item is the row layout used for each suggestion.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(appContext,
				R.layout.single_item, countryNames);
		
		countryInput.setAdapter(adapter);
		

		View.OnClickListener countrySearchClickListener = new CountrySearchClickListener(this);

		searchButton.setOnClickListener(countrySearchClickListener);

		return view;
	}

	

}
