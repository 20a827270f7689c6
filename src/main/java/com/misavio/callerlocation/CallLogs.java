/*
 * Lists the device call log with an operator and region found from each number's prefix, and
 * offers call, message and block actions from a context menu. loadCallLogs reads the call log
 * newest first and appends one map per call to the static callLogEntries. Each map uses the keys
 * phno, no, date, duration, calltype, operator, state and icon. CallLogLoader is started from
 * onCreate, and the static position selects the entry onContextItemSelected acts on. Blocked
 * contacts go to the CallDao opened in onCreate, whose helper is closed in onDestroy.
 */
package com.misavio.callerlocation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallLogs extends ActionBarActivity 
{
	Intent marketIntent;

	ProgressDialog pd;
	Boolean loadFailed = false;
	CallDao db;
	private ShareActionProvider mShareActionProvider;
	 
    /** Create Intent for sharing the app */
	private Intent createShareIntent() 
	{
		// The plain-text intent is handed to the share action provider when the options menu is
		// created.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		try
		{
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Caller Location Tracker App");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Download Caller " +
					"Location Tracker App from Google Play: " +
					"https://play.google.com/store/apps/details?id=com.example.callerlocation");
		}
		catch(Exception e){}
		return shareIntent;
	}
	/**
	 * Static; CallLogLoader clears it before each load. position indexes into this list.
	 */
	static ArrayList <HashMap<String, Object>>callLogEntries = new ArrayList<HashMap<String, Object>>();
	static int requestCode = 2;
	static int position;
	ListView logList;
	Boolean found=false;
	Boolean numberValid=true;
	int attempts=0;
	TextView infoText;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AdView adView;
	String number;
	String selectedNumber;
	String numberPrefix;
	/**
	 * Takes milliseconds and splits them into seconds, minutes and hours, with hours wrapped at
	 * 24. Leading fields that are zero print as 00, other fields unpadded. For example, 3725000
	 * gives hour 1, minute 2, second 5 and returns 1:2:5, while 65000 returns 00:1:5.
	 */
	private String formatDuration(long n)
	{
		int second = (int) (n / 1000) % 60;
		int minute = (int) (((n / 1000) / 60) % 60);
		int hour   = (int) ((((n / 1000) / 60) / 60) % 24);
		if (hour < 1)
		{
			if (minute <1)
			{
				if(second<1) return "00:00:00";
				else return "00:00:"+second;
			}
			else
			{
				return "00:"+minute+":"+second;
			}
		}
		else
		{
			return ""+hour+":"+minute+":"+second;
		}
	}
	List operatorList;
	final void loadCallLogs()
	{
		try
		{
		// Positions 0, 1 and 2 hold the incoming, missed and outgoing icons, chosen by call type
		// in the switch below.
		Integer[] callTypeIcons =
			{
			R.drawable.in, R.drawable.miscall, R.drawable.out
			};
		// OperatorInfo.getIconIndex values index this array; position 0 is the icon used whenever
		// no operator is found.
		Integer[] operatorIcons =
			{
			R.drawable.invalid, R.drawable.aircel, R.drawable.airtel,
			R.drawable.bsnlcdma, R.drawable.bsnlgsm, R.drawable.datacom,
			R.drawable.mtnldolphin, R.drawable.etisalatindia, R.drawable.idea,
			R.drawable.loopmobile, R.drawable.mtsindia, R.drawable.pingcdma,
			R.drawable.reliancemobilecdma, R.drawable.reliancemobilegsm, R.drawable.spicecommunications, R.drawable.stel,
			 R.drawable.ttewntyfour, R.drawable.tatadocomo, R.drawable.tataindicom, R.drawable.uninor,
			R.drawable.virginmobilecdma, R.drawable.virginmobilegsm, R.drawable.vodafone, R.drawable.videoconmobile,
			R.drawable.reliancejio
			};
		String txtName, txtType, txtDate,txtDuration;
		// Sorted by date descending, so the newest call becomes the first entry.
		Cursor cursor = (getApplicationContext().getContentResolver())
				.query(android.provider.CallLog.Calls.CONTENT_URI, null, null, null, "date DESC");			
		int iNumber = cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
		int iName = cursor.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME);
		int iType = cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE);
		try
		{
			while(cursor.moveToNext())
			{
				// These flags are fields shared by every row, so they are reset before each row is
				// parsed.
				numberValid=true;
				found=false;
				attempts=0;
				txtName = cursor.getString(iName);
				number = cursor.getString(iNumber);
				txtType = cursor.getString(iType);
				long dateInMS = (cursor.getLong(cursor.getColumnIndex(android.provider.CallLog.Calls.DATE)));
				txtDate = DateFormat.getDateTimeInstance().format(new Date(dateInMS));
				long sec = cursor.getLong(cursor.getColumnIndex(android.provider.CallLog.Calls.DURATION));
				txtDuration = formatDuration(sec*1000);
				HashMap<String, Object> callLogMap = new HashMap<String, Object>();
				// Numbers of five or more characters get a four- or three-digit prefix; shorter
				// ones are invalid. The first matching rule wins. The +91 and +1 rules test the
				// whole number with contains. For example, +919876543210 yields 9876, 09876543210
				// starts with 0 and yields 9876, and 9876543210 falls through to the last rule,
				// also yielding 9876. A substring running past the end throws and marks the number
				// invalid, e.g. +9123 with end index 7.
				if(number.length()>0&&number.length()>4)
				{
				try{
				if(number.contains("+91"))
				{
				numberPrefix = number.substring(3,7);		
				
				}
				else if(number.contains("+1"))
				{
				numberPrefix = number.substring(2,5);
				}
				else if(number.contains("+001"))
				{
					numberPrefix = number.substring(4,7);
				}
				else if(number.length()>10 && number.substring(0, 2).contains("91"))
				{
					numberPrefix = number.substring(2,6);
				}
				else if(number.substring(0,1).contains("1"))
				{
					numberPrefix = number.substring(1,4);
				}
				else if(number.substring(0,3).contains("001"))
				{
					numberPrefix = number.substring(3,6);
				}
				else if(number.substring(0,1).contains("0"))
				{
				numberPrefix = number.substring(1,5);
				}
				else if(number.substring(0,1).contains("+"))
				{
				numberPrefix = number.substring(1,5);
				}
				else
				{
					numberPrefix = number.substring(0,4);
				}
				}
				catch (Exception f) 
				{
					numberValid=false;
				}
				}
				else
				{
					numberValid = false;
				}
			 if(numberValid)
			 {
				try
				{
				// Each matching operator writes the same three keys, so with several matches the
				// last one shown wins. If the lookup throws, the map gets no operator, state or
				// icon keys.
				operatorList = new OperatorDatabase(appContext).findOperators(numberPrefix);
				if(operatorList.size()>0){
				for (Object c : operatorList) 
				{
					OperatorInfo in = (OperatorInfo) c;
					String callrec = "OperatorName: " + in.getOperatorName()
							+ " ,State Name: " + in.getStateName() + " ,Icon Val: " + in.getIconIndex();
					callLogMap.put("operator", in.getOperatorName());
					callLogMap.put("state", in.getStateName());
					callLogMap.put("icon", operatorIcons[in.getIconIndex()]);
					Log.d("Name: ", callrec);
				}
				}
				else
				{
					callLogMap.put("operator", "Number not found.");
					callLogMap.put("state", "");
					callLogMap.put("icon", operatorIcons[0]);
				}
				}
				catch (Exception f) 
				{
					
				}
			 }
			 else
			 {
				 callLogMap.put("operator", "Number not found.");
					callLogMap.put("state", "");
					callLogMap.put("icon", operatorIcons[0]);
			 }

				// A call without a cached name shows the number as both phno and no;
				// onContextItemSelected uses this equality to detect unnamed callers.
				try
				{
				if(txtName!=null){
				callLogMap.put("phno", txtName);
				callLogMap.put("no", number);}
				else
				{
				callLogMap.put("phno", number);
				callLogMap.put("no", number);}
				callLogMap.put("date", txtDate);
				callLogMap.put("duration", txtDuration);
				// Other types leave calltype unset.
				switch (Integer.parseInt(txtType)) {
				case android.provider.CallLog.Calls.INCOMING_TYPE:
					callLogMap.put("calltype", callTypeIcons[0]);
					break;
				case android.provider.CallLog.Calls.OUTGOING_TYPE:
					callLogMap.put("calltype", callTypeIcons[2]);
					break;
				case android.provider.CallLog.Calls.MISSED_TYPE:
					callLogMap.put("calltype", callTypeIcons[1]);
					break;
				default:
					break;
				}
				 }
				catch (Exception e) 
				{
					
				}
				// The map is added even when the operator or name steps failed. A failure while
				// reading a row's columns sets loadFailed and stops the loop at that row.
				callLogEntries.add(callLogMap);
			}
		}
		catch (Exception e)
		{
			loadFailed = true;
		}
		cursor.close();
		}
		catch (Exception e) 
		{
		}

	}
	public Context appContext;
	 @Override
	public boolean onContextItemSelected(MenuItem item) 
	 {
		 // The entry at the static position is read before the item is checked, so position must
		 // already point at the pressed row. The items are then told apart by the titles given in
		 // onCreateContextMenu.
		 contactName = callLogEntries.get(position).get("phno").toString();
		 selectedNumber = callLogEntries.get(position).get("no").toString();
		if(item.getTitle()=="Call")
		{
			 try
			 {
				 Intent callIntent = new Intent(Intent.ACTION_CALL);
				 callIntent.setData(Uri.parse("tel:"+selectedNumber));
				 startActivity(callIntent);
			 }
			 catch (Exception e) {
			}
		 }
		 else if(item.getTitle()=="Message")
		 {
			 try {
			 Intent sendIntent = new Intent(Intent.ACTION_VIEW);
             sendIntent.putExtra("sms_body", ""); 
             sendIntent.putExtra("address", selectedNumber); 
             sendIntent.setType("vnd.android-dir/mms-sms");
             startActivity(sendIntent);
			}
			 catch (Exception e) {
			}
		 }
		else if(item.getTitle()=="Add to Block list")
		 {
			 try{
				 // Equal name and number mean the call log had no cached name, so the contact is
				 // saved as Unknown.
				 if(contactName.equals(selectedNumber))contactName = "Unknown";
				db.insertBlockedContact(contactName, selectedNumber);
				Toast.makeText(getApplicationContext(), "Contact added to Blocklist."
						, Toast.LENGTH_LONG).show();}
			 catch (Exception e) {
			}		
		 }
		else
		{
			 // Unrecognised titles return false so other handlers may process the item.
			 return false;
		}
		return true;
	 }
		String contactName;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_logs);

		try {
			// Look up the AdView as a resource and load a request.
			adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		catch (Exception e)
		{}
		try
		{
		// Set before the loader is started, because loadCallLogs builds its OperatorDatabase from
		// appContext.
		appContext = getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = this.prefs.edit();

		infoText = (TextView) findViewById(R.id.info);
		logList = (ListView) findViewById(R.id.log_list);
		db= new CallDao(this);
		db.open();
		try
		{
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33b5e5")));
		}
		catch (Exception e) {
		}
		
		// Registering the list makes long presses open the menu built in onCreateContextMenu.
		registerForContextMenu(logList);
		try
		{
			new CallLogLoader(this).execute();
		}
		catch (Exception e) {
		}
		logList.setOnItemLongClickListener(new LogLongClickListener(this));
		logList.setOnItemClickListener(new LogClickListener(this));
		} 
		catch (Exception e) {
		}
	}
	 // Open context menu for long click

   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
   {   
	   super.onCreateContextMenu(menu, v, menuInfo);
	   // All three items share group 0, the view's id and order 0, so only their titles
	   // distinguish them.
	   menu.setHeaderTitle("Select");
	   menu.add(0, v.getId(), 0, "Call");
	   menu.add(0, v.getId(), 0, "Message");
	   menu.add(0, v.getId(), 0, "Add to Block list");
   }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		try
		{
		// A failure while setting up sharing still returns true, so the menu is shown without a
		// share intent.
		getMenuInflater().inflate(R.menu.menushare, menu);
		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.menu_share);
		// Fetch and store ShareActionProvider
		mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
		mShareActionProvider.setShareIntent(createShareIntent());
		}
		catch(Exception e){}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item opens an external page with ACTION_VIEW and returns true even when no
		// activity could open it, because the exception is swallowed.
		switch(item.getItemId()) {
		case R.id.menu_like:
			try
			{
				marketIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(String.format("market://details?id=%1$s", "com.example.callerlocation")));
				startActivity(marketIntent);
			}
			catch (Exception e)
			{}
			return true;

		case R.id.menu_more:
			try
			{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:Example+Publisher")));
			startActivity(intent);
			}
			catch (Exception e)
			{}
			return true;
		case R.id.aboutus:
			try
			{
				Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.examplepublisher.example")));
				startActivity(intent2);
			}
			catch (Exception e) {
			}
			return true;
		case R.id.likeus:
			try
			{
			Intent facebookintent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://www.facebook.com/ExamplePublisher")));
			startActivity(facebookintent);
		}
		catch (Exception e)
		{}
		return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			db.helper.close();
		}
		catch (Exception e)
		{}
	}
}
