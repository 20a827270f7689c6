/*
 * Renders each row of the blocked-contacts list from the fragment's shared cursor. The row count
 * comes from that cursor, and each getView call moves the cursor to the row's position before
 * reading column 1 as the name and column 2 as the number. Each row gets a colored circle showing
 * the name's first letter and a delete button bound to the row's position.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

class BlockListAdapter extends BaseAdapter {

    Context context;
    final BlockNumbersFragment fragment;

    public BlockListAdapter(BlockNumbersFragment blocknumberfragment, Context context) {
        this.fragment = blocknumberfragment;
        this.context = context;

    }

    @Override
    public int getCount() {

        // The count follows whatever cursor the fragment holds at call time, not a snapshot taken
        // when the adapter was built.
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
        View rowView = convertView;
        try {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call, so convertView only matters if this
            // inflation fails.
            rowView = inflater.inflate(R.layout.callblock_listview, parent, false);
            TextView nameView, numberView;

            nameView = (TextView) rowView.findViewById(R.id.textview2);
            numberView = (TextView) rowView.findViewById(R.id.textview3);
            this.fragment.circleLayout=(RelativeLayout) rowView.findViewById(R.id.circlerel);

            this.fragment.idIcon=(TextView) rowView.findViewById(R.id.idicon);

            this.fragment.cursor.moveToPosition(position);

            try {
                // tint the circle with a color cycling through the palette
                GradientDrawable gradientDrawable = (GradientDrawable) ((LayerDrawable) this.fragment.circleLayout.getBackground().mutate()).findDrawableByLayerId(R.id.shape_id);
                // Colors cycle by position, for example with the 8 palette entries position 10
                // gets colorsNew[2].
                int color = position % this.fragment.colorsNew.length;
                gradientDrawable.setColor(this.fragment.colorsNew[color]);
            } catch (Exception e) {

            }

            nameView.setText(this.fragment.cursor.getString(1));
            numberView.setText(this.fragment.cursor.getString(2));
            try {
                String name = this.fragment.cursor.getString(1);
                // An empty or null name makes substring throw here, so the row falls back to the
                // letter "U" and the label "Unknown".
                this.fragment.idIcon.setText(name.substring(0, 1).toUpperCase().trim());
            } catch (Exception ex) {

                this.fragment.idIcon.setText("U");
                nameView.setText("Unknown");
            }

        } catch (Exception e) {
            Toast.makeText(this.fragment.getActivity(), "exception at LIST.", 3000).show();
        }

        // The delete listener is given the row's list position.
        Button deleteButton;
        deleteButton = (Button) rowView.findViewById(R.id.deletebutton1);
        deleteButton.setOnClickListener(new DeleteContactClickListener(this, position));
        return rowView;
    }

}
