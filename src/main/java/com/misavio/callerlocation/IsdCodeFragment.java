/*
 * Builds the ISD code search screen. It finds the input, button, result layout and list, fills the
 * autocomplete with ISD codes from OperatorDatabase, and routes clicks to IsdSearchClickListener.
 * That listener clears and refills items, which IsdListAdapter reads directly through this
 * fragment. showError puts a red error on the input.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class IsdCodeFragment extends android.support.v4.app.Fragment {

	Button searchButton;
	RelativeLayout resultLayout;
	AutoCompleteTextView isdInput;
	ListView resultList;
	/**
	 * The empty default keeps the adapter usable when the code lookup throws.
	 */
	String[] isdCodeNames = {};

	protected void showError(boolean isTextField, String errMessage) {
		try {
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
					errMessage);

			ssbuilder.setSpan(fgcspan, 0, errMessage.length(), 0);

			// When isTextField is false, the message is built but not shown.
			if (isTextField) {

				isdInput.setError(ssbuilder);

			}
		} catch (Exception e) {

		}

	}

	Context appContext;
	/**
	 * Holds one HashMap per match, with country and isdcodeval keys, and is shared with the
	 * listener and the adapter.
	 */
	ArrayList items = new ArrayList();
	OperatorDatabase lookup;
	List matches;
	int clickCount = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		appContext = getActivity().getApplicationContext();

		View view = inflater.inflate(R.layout.isdcode_fragment, container,
				false);

		try {

			searchButton = (Button) view.findViewById(R.id.search);
			resultLayout = (RelativeLayout) view.findViewById(R.id.rellayout2);

			isdInput = (AutoCompleteTextView) view
					.findViewById(R.id.autoCompleteTvIsdCode);

			// The result list receives a new adapter on each successful search.
			resultList = (ListView) view.findViewById(R.id.isd_list);

		}

		catch (Exception e) {

		}

		try {

			lookup = new OperatorDatabase(appContext);
			// If this throws, isdCodeNames keeps its empty default.
			isdCodeNames = lookup.getIsdCodes();

		} catch (Exception e) {

		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(appContext,
				R.layout.single_item, isdCodeNames);
		
		isdInput.setAdapter(adapter);

		View.OnClickListener isdSearchClickListener = new IsdSearchClickListener(
				this);

		searchButton.setOnClickListener(isdSearchClickListener);

		return view;
	}

}
