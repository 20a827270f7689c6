/*
 * Shows ISD search results as rows of country name and code, reusing rows through an IsdViewHolder
 * kept in each view's tag. Counts come from the list passed in, but getView reads the row data
 * from the fragment's items. The search listener passes in that same list.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class IsdListAdapter extends BaseAdapter {

	final IsdCodeFragment fragment;

	private ArrayList items;

	private LayoutInflater inflater;

	public IsdListAdapter(IsdCodeFragment fragment, Context context,
			ArrayList items) {

		this.fragment = fragment;

		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		IsdViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.country_item, null);

			holder = new IsdViewHolder(this);

			// In country_item, tv2 holds the code and tv1 holds the country name.
			holder.isdCodeView = (TextView) convertView.findViewById(R.id.tv2);
			holder.countryView = (TextView) convertView.findViewById(R.id.tv1);

			convertView.setTag(holder);

		} else {
			holder = (IsdViewHolder) convertView.getTag();
		}
		try {

			// A missing key or a non-map entry is swallowed, which leaves the recycled row showing
			// its old text.
			holder.isdCodeView.setText(((HashMap<String, String>) fragment.items
					.get(position)).get("isdcodeval").toString());
			holder.countryView.setText(((HashMap<String, String>) fragment.items
					.get(position)).get("country").toString());
		} catch (Exception e) {

		}

		return convertView;
	}

}
