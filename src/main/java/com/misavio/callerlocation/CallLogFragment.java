/*
 * Shows call records from CallDao in a list inside a fragment, with a text view shown instead when
 * the query returns no rows. The DAO is opened when the view is created, queried again on each
 * resume, and its helper closed when the view is destroyed.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CallLogFragment extends Fragment {

	Cursor cursor;
	CallLogAdapter2 adapter;
	public Context context;
	RelativeLayout layout;
	
	int[] colors = { Color.parseColor("#00FFFF"),
			Color.parseColor("#DDA0DD"), Color.parseColor("#9ACD32"),
			Color.parseColor("#CD853F"), Color.parseColor("#6495ED"),
			Color.parseColor("#FFC0CB"), Color.parseColor("#8FBC8F"),
			Color.parseColor("#E9967A"), };
	TextView headerView;
	
	 TextView emptyView;
	 ListView listView;

	 CallDao callLogHelper;
	 
	 void loadCallLog()
	 {
		 try{
		// Closes the cursor from the previous resume before replacing it, so repeated resumes do
		// not leave older cursors open.
		if (cursor != null) cursor.close();
		cursor = callLogHelper.queryCallLogs();
		// A new adapter is built on every load; it is given this fragment and the activity, not
		// the cursor itself.
		adapter = new CallLogAdapter2(this, getActivity());
		// If the count check throws, the empty view keeps its last visibility, but the adapter is
		// still set below.
		try {
		if (cursor.getCount() > 0) {
			
			emptyView.setVisibility(View.GONE);
		} else {
			
			emptyView.setVisibility(View.VISIBLE);

		}
		}
		catch(Exception e){
			
		}
		listView.setAdapter(adapter);
		 }
		 catch(Exception e){}
	 }
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			context = getActivity().getApplicationContext();
			
			View rootView = inflater.inflate(R.layout.calllog_frgmt, container, false);

			callLogHelper = new CallDao(getActivity());
			// Must be opened here, because onResume calls loadCallLog, which queries this DAO.
			callLogHelper.open();
				listView = (ListView) rootView.findViewById(R.id.listView1);
				
				emptyView = (TextView) rootView.findViewById(R.id.textview);

			return rootView;
		}
	 @Override
		public void onResume() {
			super.onResume();
			try{
				loadCallLog();	
			}
			catch(Exception e){}
			
		}
	 @Override
		public void onDestroyView() {
			super.onDestroyView();
			// Closes the helper opened in onCreateView; a later onCreateView builds and opens a
			// new DAO.
			callLogHelper.helper.close();
		}
}
