/*
 * Shows one row for each row of the fragment's cursor. Columns 0, 1 and 2 fill three text views, a
 * badge shows the first letter of column 0, and the badge's circle gets a color picked by position
 * from the fragment's colors. The fragment owns the cursor and the colors, and getView writes each
 * row's circle layout and badge view into the fragment's layout and headerView fields. getItem and
 * getItemId return null and 0, so item lookups carry no data.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

class CallLogAdapter2 extends BaseAdapter {
	final CallLogFragment fragment;
    Context context;

	public CallLogAdapter2(CallLogFragment calllogfragment, Context context) {
		super();
		fragment = calllogfragment;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count follows the cursor, so the fragment's cursor must be set before the list
		// asks for it.
		return this.fragment.cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on each call; convertView is returned only when inflation throws.
		View view = convertView;
		try { // view creation
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.block_calllogs_fragment, parent,
					false);
		} catch (Exception e) { // view creation exception
			Toast.makeText(fragment.getActivity(),
					"exception at listview.", 3000).show();
			return view;
		}

		try { // cursor access exception
			// Moving first makes the getString calls below read this row.
			this.fragment.cursor.moveToPosition(position);
			this.fragment.layout = (RelativeLayout) view
					.findViewById(R.id.circlerel);
			this.fragment.headerView = (TextView) view
					.findViewById(R.id.idicon);
			TextView textView1 = (TextView) view
					.findViewById(R.id.textview1);
			TextView textView2 = (TextView) view
					.findViewById(R.id.textview2);
			TextView textView3 = (TextView) view
					.findViewById(R.id.textview3);

			textView1.setText(this.fragment.cursor.getString(0));
			textView2.setText(this.fragment.cursor.getString(1));
			textView3.setText(this.fragment.cursor.getString(2));
			try { // taking icon character
				// Example: "alice" gives "A". A null or empty column 0 makes this throw, so the
				// badge shows "U" and the name shows "Unknown".
				this.fragment.headerView.setText(this.fragment.cursor
						.getString(0).substring(0, 1).toUpperCase().trim());
			} catch (Exception e) { // icon character exception
				this.fragment.headerView.setText("U");
				textView1.setText("Unknown");
			}
		} catch (Exception e) { // cursor access exception
			Toast.makeText(fragment.getActivity(), "exception at listview.",
					3000).show();
			return view;
		}
		try { // icon view exception
			// mutate() gives this row's background its own drawable state, so setting the color
			// does not recolor other rows built from the same resource.
			LayerDrawable drawable = (LayerDrawable) this.fragment.layout
					.getBackground().mutate();
			GradientDrawable gradientDrawable = (GradientDrawable) drawable
					.findDrawableByLayerId(R.id.shape_id);
			// Colors cycle by position. With eight colors, row 10 gets colors[2].
			int r = position % this.fragment.colors.length;
			gradientDrawable.setColor(this.fragment.colors[r]);
		} catch (Exception e) {
			// nothing happen if icon view not found....
		}
		return view;
	}
}
