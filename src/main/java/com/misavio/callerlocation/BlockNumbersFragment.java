/*
 * Shows the blocked contacts stored through CallDao and lets the user add new ones. onCreateView
 * opens the database, binds the list and empty-state text, then calls refreshList; onResume and
 * SaveContactClickListener call refreshList again to re-query. The cursor, dialog views, row views
 * and palette are package fields shared with AddContactClickListener, BlockListAdapter,
 * SaveContactClickListener and onActivityResult. The database helper is closed in onDestroyView.
 */
package com.misavio.callerlocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BlockNumbersFragment extends android.support.v4.app.Fragment {

    CallDao database;
    ListView listView;
    /**
     * Holds the latest query result; BlockListAdapter reads and repositions it, and refreshList
     * closes it before replacing it.
     */
    Cursor cursor;
    BlockListAdapter adapter;
    public Context context;
    EditText nameInput, numberInput;
    Button blockButton, contactPickButton, cancelButton;
    ImageView addIcon;
    /**
     * onActivityResult only handles results whose request code equals this value.
     */
    protected int requestCode;
    /**
     * These two are overwritten by every BlockListAdapter.getView call, so they refer to the last
     * row built.
     */
    TextView idIcon;
    RelativeLayout circleLayout;
    TextView emptyText;
    /**
     * Row circle palette; BlockListAdapter picks an entry by position modulo its length of 8.
     */
    int[] colorsNew = {Color.parseColor("#00FFFF"), Color.parseColor("#DDA0DD"), Color.parseColor("#9ACD32"), Color.parseColor("#CD853F"), Color.parseColor("#6495ED"), Color.parseColor("#FFC0CB"), Color.parseColor("#8FBC8F"), Color.parseColor("#E9967A")};

    /**
     * Closes the last query's cursor, re-queries and builds a fresh adapter; the adapter reads
     * this.cursor, so the cursor must be assigned before the adapter is set.
     */
    void refreshList() {
        try {
            if (cursor != null) cursor.close();
            cursor = database.queryBlockedContacts();
            adapter = new BlockListAdapter(this, getActivity());
            try {
                // The empty-state text shows only when the new query returned no rows.
                if (cursor.getCount() > 0) {
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
            listView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // check whether the result is ok
            if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {

                // The returned data URI is queried for its display name and number columns; if it
                // yields several rows, the last row's values end up in the inputs.
                Uri uri = data.getData();
                Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);

                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String nameString = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        nameInput.setText(nameString);
                        numberInput.setText(number);

                    }

                }
                cursor.close();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.blocknumbers_fragment, container, false);
        database = new CallDao(getActivity());
        // Opened before refreshList, which queries through this DAO.
        database.open();
        listView = (ListView) rootView.findViewById(R.id.listView);
        emptyText = (TextView) rootView.findViewById(R.id.text);
        refreshList();
        addIcon = (ImageView) rootView.findViewById(R.id.plus);
        addIcon.setOnClickListener(new AddContactClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            refreshList();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the DAO's helper when the view goes away; the next onCreateView creates and opens
        // a new CallDao.
        database.helper.close();
    }

}
