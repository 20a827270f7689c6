/*
 * Feeds a list view with contact rows and reuses row views through a holder kept in each view's
 * tag. Counts and getItem use the list passed in. getView, however, reads each row's icon, name,
 * state, number and operator from the static Contacts.contactList at the same position, so the two
 * lists must stay aligned. A failure while binding leaves the row partly filled instead of
 * throwing.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CallLogAdapter extends BaseAdapter {

	private ArrayList items;

	private LayoutInflater inflater;

	/**
	 * Used only to resolve the icon drawable resource.
	 */
	final Contacts contacts;

	public CallLogAdapter(Contacts contacts,Context context, ArrayList items) {
		this.contacts = contacts;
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
		// Ids are plain positions, so they change when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		CallLogViewHolder holder = null;

		try {

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.calllog_list_item, null);

				holder = new CallLogViewHolder(this);

				holder.callTypeView = (ImageView) convertView.findViewById(R.id.calltype);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv1);
				holder.extraView = (TextView) convertView.findViewById(R.id.tv2);
				holder.stateView = (TextView) convertView.findViewById(R.id.tv3);
				holder.numberView = (TextView) convertView.findViewById(R.id.tv4);
				holder.operatorView = (TextView) convertView.findViewById(R.id.tv5);

				// Storing the holder in the tag lets recycled views skip the findViewById calls.
				convertView.setTag(holder);
			} else {
				holder = (CallLogViewHolder) convertView.getTag();
			}
		} catch (Exception e) {

			// If inflating or the tag lookup fails, the given view is returned unbound, and it may
			// be null.
			return convertView;
		}

		try {

			// The icon key must hold an Integer drawable resource id; if the key is missing,
			// unboxing throws and the rest of the row is skipped.
			int resourceId = (Integer) ((HashMap) Contacts.contactList
					.get(position)).get("icon");

			holder.iconView.setImageDrawable(contacts.getResources()
					.getDrawable(resourceId));
			holder.nameView.setText(((HashMap) Contacts.contactList.get(position))
					.get("name").toString());

			holder.extraView.setVisibility(View.GONE);

			holder.callTypeView.setVisibility(View.GONE);

			holder.stateView.setText(((HashMap) Contacts.contactList.get(position))
					.get("state").toString());

			holder.numberView.setText(((HashMap) Contacts.contactList.get(position))
					.get("no").toString());

			holder.operatorView.setText(((HashMap) Contacts.contactList.get(position))
					.get("operator").toString());

		} catch (Exception e) {

		}

		return convertView;
	}

}
