/*
 * Reacts to an outgoing-call broadcast by finding the dialled number's operator and region, its
 * contact name, id and photo, and when it was last called, then shows these in a draggable overlay
 * window. onReceive stores the context and display preferences, then calls lookupOperator,
 * findContactId, findContactName and getLastCallTime, which write their results into instance
 * fields that the overlay is built from. The overlay, window manager and call-state listener are
 * static, so each is created only while it is null and is shared with later broadcasts. onTouch
 * moves the overlay window as the user drags it.
 */
package com.misavio.callerlocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class OutgoingCallReceiver extends BroadcastReceiver implements View.OnTouchListener {	
	
	int screenWidth;
	
	/**
	 * Shared statically; onTouch uses it to move the overlay or to remove it when its layout
	 * params cannot be read.
	 */
	public static WindowManager windowManager;
	/**
	 * The overlay currently shown; onReceive builds a new one only while this is null, so it has
	 * to be set back to null once the view is removed.
	 */
	static RelativeLayout overlayView = null;
	
	Boolean defaultOn = true;
	Boolean checkedFlag = false;
	/**
	 * Read from the 'inChecked' and 'outChecked' preferences, default true; only outgoingEnabled
	 * decides whether the overlay is shown here.
	 */
	public boolean incomingEnabled, outgoingEnabled;
	/**
	 * Indexed directly by the fixed Pakistani prefix table in lookupOperator, not by database
	 * values.
	 */
	Integer[] operatorFlagIcons = { R.drawable.invalid, R.drawable.moblink,
			R.drawable.telenor, R.drawable.ufone, R.drawable.warid,
			R.drawable.zong };

	/**
	 * Set by lookupOperator for numbers carrying the 92 country code; reset to false on each
	 * broadcast, and while true the database lookup is skipped.
	 */
	Boolean isPakistan = false;
	/**
	 * Indexed by OperatorInfo.getIconIndex, so valid indices are 0 to 24; an index outside that
	 * throws into lookupOperator's outer catch after the operator and state names are already set,
	 * leaving iconRes at 0.
	 */
	Integer[] operatorIcons = { R.drawable.invalid, R.drawable.aircel,
			R.drawable.airtel, R.drawable.bsnlcdma, R.drawable.bsnlgsm,
			R.drawable.datacom, R.drawable.mtnldolphin,
			R.drawable.etisalatindia, R.drawable.idea, R.drawable.loopmobile,
			R.drawable.mtsindia, R.drawable.pingcdma,
			R.drawable.reliancemobilecdma, R.drawable.reliancemobilegsm,
			R.drawable.spicecommunications, R.drawable.stel,
			R.drawable.ttewntyfour, R.drawable.tatadocomo,
			R.drawable.tataindicom, R.drawable.uninor,
			R.drawable.virginmobilecdma, R.drawable.virginmobilegsm,
			R.drawable.vodafone, R.drawable.videoconmobile, R.drawable.reliancejio };
	
	RelativeLayout rootLayout;
	SharedPreferences prefs;
	TextView numberView;
	/**
	 * Assigned at the start of each onReceive; the lookup helpers all read it, so they must run
	 * after that assignment.
	 */
	public Context context;
	String phoneNumber;
	Intent intent;	
	BufferedInputStream photoStream;
	List operators;
	Bitmap contactPhoto;
	
	LayoutInflater inflater;
	
	String prefix;
	OperatorDatabase operatorDb;
	String operatorName;
	String stateName;
	/**
	 * Written by both findContactId and findContactName; used to build the contact photo URI.
	 */
	String contactId;
	int position=0;
	/**
	 * Relative time of the last logged call to this number, or null when none is found.
	 */
	String lastCallInfo;

	int iconRes;
	/**
	 * Registered with TelephonyManager once and kept static, so later broadcasts reuse it instead
	 * of adding more listeners.
	 */
	static OutgoingCallStateListener phoneStateListener;
	
	String contactName;
	Uri callLogUri;
	
	// to get last call time 
	private String getLastCallTime(String phoneNumber[]){
		String timestamp=null;
		Cursor managedCursor = null;
		try{
			StringBuffer sb = new StringBuffer();
			// Selects every logged call whose number equals the given one exactly; the empty sort
			// string leaves row order to the provider, and the last row in that order is the one
			// read.
			managedCursor = context.getContentResolver().query(
					CallLog.Calls.CONTENT_URI, null, CallLog.Calls.NUMBER
							+ " = ? ", phoneNumber,"");
			int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
			int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
			int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
			int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);

			// With no rows, moveToLast returns false and the reads below throw, so the catch
			// closes the cursor and returns null.
			managedCursor.moveToLast();
			String phNumber = managedCursor.getString(number);
			String callType = managedCursor.getString(type);
			String callDate = managedCursor.getString(date);
			Long callDate1 = managedCursor.getLong(date);
			
			Long currDate = System.currentTimeMillis();
			String currDate2 = currDate.toString();
			// Formats the call time relative to now with a minimum resolution of 0 ms, so a call
			// two hours earlier gives text such as "2 hours ago".
			CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(
					callDate1, currDate, 0L);
			 timestamp = (String) relativeTime;
			
			managedCursor.close();
		}
		catch(Exception e){
			timestamp = null;
			if(managedCursor != null)
				managedCursor.close();
		}
		
		return timestamp;
		
	}
	
    /**
     * Looks the number up through the contacts phone-lookup filter URI and returns the _ID of the
     * last matching row, or null when nothing matches or the query throws.
     */
    private String findContactId(String phoneNumber)
    {
    	String id = null;
    	 Uri uri = Uri.withAppendedPath(
    	          ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
    	          Uri.encode(phoneNumber));
    	 
    	 try{
        Cursor contactLookup = context.getContentResolver().query(uri,
               new String[] {
    	          ContactsContract.PhoneLookup.DISPLAY_NAME,
    	          ContactsContract.PhoneLookup._ID }, null, null, null);
        

         // A null cursor skips the loop and the method returns null.
         if (contactLookup != null) {
        	 // With several matching contacts each row overwrites id, so the last one wins.
        	 while (contactLookup.moveToNext()) {
                id = contactLookup.getString(contactLookup
                         .getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }

        contactLookup.close();
         }
    	 }
         catch(Exception e){
        	 e.printStackTrace();
        	
         }
		return id;
    	
    }
    /**
     * Runs the same lookup as findContactId but returns the display name of the last match, and
     * also writes that match's _ID into contactId; on an exception the name is null while
     * contactId keeps whatever it held.
     */
    private String findContactName(String phoneNumber)
    {
    	String name = null;
    	 Uri uri = Uri.withAppendedPath(
    	          ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
    	          Uri.encode(phoneNumber));
    	 
    	 try{
        Cursor contactLookup = context.getContentResolver().query(uri,
               new String[] {
    	          ContactsContract.PhoneLookup.DISPLAY_NAME,
    	          ContactsContract.PhoneLookup._ID }, null, null, null);
        
         if (contactLookup != null) {
        	 while (contactLookup.moveToNext()) {
                 name = contactLookup.getString(contactLookup
                         .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                 contactId = contactLookup.getString(contactLookup
                         .getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }

        contactLookup.close();
         }
    	 }
         catch(Exception e){
        	 name = null;
         }
		return name;
    	
    }
	
	/**
	 * Cuts an operator prefix from the number by its country code or leading digits, then fills
	 * operatorName, stateName and iconRes from the first OperatorDatabase match, or for Pakistani
	 * numbers from a fixed two-digit table; with no match those fields keep the values onReceive
	 * reset them to.
	 */
	public void lookupOperator(String phnNumber) {
		try {
			if (phnNumber.length() > 0) {
				try {
					// Numbers of four characters or fewer cut no new prefix.
					if (phnNumber.length() > 4) {
						// Branches are tried in order and use contains, so '+91' anywhere matches;
						// e.g. '+919812345678' gives '9812', the four digits after the country
						// code.
						if (phnNumber.contains("+91")) {
							prefix = phnNumber.substring(3, 7);
						} else if (phnNumber.contains("+1")) {
							// Gives the three-digit area code, e.g. '+12125550100' gives '212'.
							prefix = phnNumber.substring(2, 5);
						} else if (phnNumber.contains("+001")) {
							prefix = phnNumber.substring(4, 7);
						}
						else if (phnNumber.contains("+92")) {
							// E.g. '+923001234567' gives '300', later cut to '30', which the table
							// maps to Mobilink with flag index 1.
							prefix = phnNumber.substring(3, 6);
							isPakistan = true;
						} 
						else if (phnNumber.length() > 10 && phnNumber.substring(0, 2).contains("91")) {
							prefix = phnNumber.substring(2, 6);
						} else if (phnNumber.length() > 10 && phnNumber.substring(0, 2).contains("92")) {
							isPakistan = true;
							prefix = phnNumber.substring(2, 5);
						}
						else if (phnNumber.substring(0, 1).contains("1")) {
							// E.g. '12125550100' gives '212', the digits after the leading 1.
							prefix = phnNumber.substring(1, 4);
						} else if (phnNumber.substring(0, 3).contains("001")) {
							prefix = phnNumber.substring(3, 6);
						}
						else if(phnNumber.substring(0, 1).contains("0")){
							// Drops the national leading 0, e.g. '09812345678' gives '9812'.
							prefix = phnNumber.substring(1, 5);
						}
						else if(phnNumber.substring(0, 1).contains("+")){
							prefix = phnNumber.substring(1, 5);
						}
						else {
							// Any other number uses its first four digits, e.g. '9812345678' gives
							// '9812'.
							prefix = phnNumber.substring(0, 4);
						}
					}

				} catch (Exception e2) {
				}
			}

			try {
				
				operatorDb = new OperatorDatabase(context);
				// Pakistani numbers skip the database and use the fixed table below.
				if(!isPakistan)
				operators = operatorDb.findOperators(prefix);
				else
				operators = null;
			} catch (Exception e1) {
				operators = null;
			}

			// Only the first operator in the list is used; the loop breaks after one row.
			if (operators != null && operators.size() > 0) {

				for (Iterator iterator = operators.iterator(); iterator
						.hasNext();) {
					OperatorInfo operatorInfo = (OperatorInfo) iterator.next();
					Log.d("Name: ",
							"OperatorName: " + operatorInfo.getOperatorName()
									+ " ,State Name: " + operatorInfo.getStateName()
									+ " ,Icon Val: " + operatorInfo.getIconIndex());

					operatorName = operatorInfo.getOperatorName();
					stateName = operatorInfo.getStateName();

					iconRes = operatorIcons[operatorInfo.getIconIndex()];
					break;
				}

			} 
			else {
				// A non-Pakistani number with no database match returns with the reset fields, so
				// the overlay shows its fallback texts.
				if(!isPakistan)
				return;

				// Pakistani mobile prefixes 30-35 identify the operator
				prefix = prefix.substring(0, 2);
				if(!(prefix.equals("31")||prefix.equals("32")||prefix.equals("33")||prefix.equals("34")||prefix.equals("35")||prefix.equals("30")))
				{
					return;
				}
				
			}
			if (isPakistan) {
				try {
					if(prefix.equals("30"))
					{
						operatorName = "Mobilink";
						iconRes = operatorFlagIcons[1];
					}
					else if(prefix.equals("31"))
					{
						operatorName = "ZONG";
						iconRes = operatorFlagIcons[5];
					}
					else if(prefix.equals("32"))
					{
						operatorName = "Warid";
						iconRes = operatorFlagIcons[4];
					}
					else if(prefix.equals("33"))
					{
						operatorName = "Ufone";
						iconRes = operatorFlagIcons[3];
					}
					else if(prefix.equals("34"))
					{
						operatorName = "Telenor";
						iconRes = operatorFlagIcons[2];
					}
					else if(prefix.equals("35"))
					{
						operatorName = "SCOM";
						iconRes = operatorFlagIcons[0];
					}
					else
					operatorName = "Operator not found";

					stateName = "Pakistan";
					
				} catch (Exception e) {
					try {
						operatorName = "Operator not found";

						stateName = "Pakistan";
					} catch (Exception e1) {
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on each outgoing-call broadcast: returns early when the intent has no extras, swallows
	 * failures in the lookups, then builds and adds the overlay unless one is already showing.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			
			this.intent = intent;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
			prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			Bundle extras = intent.getExtras();
			try {
				if (extras == null) {
					return;
				}
			} catch (Exception e3) {
			}
			try {
				
					try {
						// 'pos' is stored as a string (0 top, 1 center, 2 bottom); a failure here
						// also skips reading both flags, which keep their previous values, false
						// if never set.
						position = Integer.parseInt(prefs.getString("pos", "0"));
						 incomingEnabled = prefs.getBoolean("inChecked", true);
						 outgoingEnabled = prefs.getBoolean("outChecked", true);
					} catch (Exception e) {
					}
					
				
			} catch (Exception e2) {
			}
			screenWidth = context.getResources().getDisplayMetrics().widthPixels;

				// Outgoing-call broadcasts carry the dialled number in EXTRA_PHONE_NUMBER; if it
				// is absent, trim throws and the outer catch skips every lookup below.
				phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER).trim(); // for outgoing
				// Reset per broadcast so operator results from an earlier number do not carry over
				// when this one finds none.
				isPakistan = false;
				operatorName = null;
				stateName = null;
				iconRes = 0;

				try {
						// Service codes and numbers containing spaces are not looked up.
						if( !phoneNumber.contains("*") && !phoneNumber.contains("#")&&!phoneNumber.contains(" "))
					lookupOperator(phoneNumber);
				} catch (Exception e4) {
				}
				
				callLogUri = Uri.parse("content://call_log/calls");
				
				// findContactName runs second and overwrites contactId with its own last match.
				contactId=findContactId(phoneNumber);
				contactName = findContactName(phoneNumber);
				lastCallInfo = getLastCallTime(new String[] { phoneNumber });
			
		} catch (Exception e) {
		}
		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;

		// Registered only while the static listener is null, so it is built with the first
		// receiver instance that gets here.
		if (phoneStateListener == null) {
			
			phoneStateListener = new OutgoingCallStateListener(this);
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		}

		// A still-showing overlay blocks a new one, and the outgoing preference must be on.
		if (overlayView == null&&outgoingEnabled) {

			// TYPE_PHONE places the overlay above other apps; FLAG_NOT_FOCUSABLE leaves key input
			// to the window beneath, and FLAG_WATCH_OUTSIDE_TOUCH reports touches outside it.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);

			// Only the start position; drags in onTouch move the window from there.
			if (position == 1) {
				params.gravity = Gravity.CENTER;
			} else if (position == 2) {
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			} 
			else {
				params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			}

			windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

			// Inflated with no parent because it is added directly to the window manager.
			overlayView = (RelativeLayout) inflater.inflate(R.layout.call_tracker, null);
			// This receiver handles the drags, and the static overlay keeps a reference to it.
			overlayView.setOnTouchListener(this);
			overlayView.setKeepScreenOn(true);
			
			numberView = (TextView) overlayView.findViewById(R.id.number);
			Button closeButton = (Button) overlayView.findViewById(R.id.button);
			ImageView imageView = (ImageView) overlayView.findViewById(R.id.logoimage);
			ImageView operatorFlag= (ImageView) overlayView.findViewById(R.id.imgv2);
			TextView nameView = (TextView) overlayView.findViewById(R.id.username);
			TextView timeStampView = (TextView) overlayView.findViewById(R.id.timestamp);
			TextView networkView = (TextView) overlayView.findViewById(R.id.network);
			TextView stateView = (TextView) overlayView.findViewById(R.id.state);
			rootLayout = (RelativeLayout) overlayView.findViewById(R.id.root);
			
			numberView.setText(phoneNumber);
			
			try {
				if(contactName == null){
					nameView.setText("Unknown Number");
				}
				else{
					nameView.setText(contactName);
				}
			} catch (Exception e) {
			}
			
			
			if(lastCallInfo == null){
				timeStampView.setText("New Outgoing Call");
			}
			else{
				timeStampView.setText("Last Call "+lastCallInfo );
			}
			
			

			try {

				// A null contactId makes parseLong throw, which skips the photo and leaves the
				// layout's default image.
				Uri my_contact_Uri = android.net.Uri.withAppendedPath(
						ContactsContract.Contacts.CONTENT_URI, Long
								.parseLong(contactId ) + "");
				
				InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), my_contact_Uri);
				
				if (photoDataStream != null) {
					try{
					photoStream = new BufferedInputStream(photoDataStream);
					contactPhoto = BitmapFactory.decodeStream(photoStream);
					imageView.setImageBitmap(contactPhoto);
					}
					catch (Exception e) {
					}
				}
				
				photoDataStream.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				if(operatorName == null){
					networkView.setText("Operator not found");	
				}
				else{
					networkView.setText(operatorName);
				}
			} catch (Exception e) {
			}
			try {
				
			
				if(stateName == null){
					stateView.setText("State not found");	
				}
				else{
					stateView.setText(stateName);
				}
			} catch (Exception e) {
			}
			try {
				// iconRes 0 means no operator icon was chosen, so the app icon is shown.
				if(iconRes == 0){
					operatorFlag.setImageResource(R.drawable.icon);	
				}
				else{
					operatorFlag.setImageResource(iconRes);
				}
			} catch (Exception e) {
			}


			closeButton.setOnClickListener(new OutgoingOverlayCloseListener(this));
			// no overlay for service codes such as *123#, and none kept to block the next call
			if(!(phoneNumber.contains("*") || phoneNumber.contains("#") || phoneNumber.contains(" ")))
			windowManager.addView(overlayView, params);
			else
			overlayView = null;
		}
	}

	/**
	 * Drags the overlay: ACTION_DOWN records the touch point and window offset, and each
	 * ACTION_MOVE sets the offset to the start offset plus the distance moved; e.g. a window at x
	 * 0 touched at raw x 300 and moved to 340 is placed at x 40. Actions not listed return false.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		try {

			int eventActionCode = event.getActionMasked();
			// Raw screen coordinates are used because the view itself moves during the drag, so
			// view-relative ones would shift with it.
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();

			WindowManager.LayoutParams param = null;
			// If the overlay's layout params cannot be read, the overlay is removed and cleared
			// instead.
			try {
				param = (WindowManager.LayoutParams) OutgoingCallReceiver.overlayView.getLayoutParams();
			} catch (Exception e) {
				try {
					windowManager.removeView(overlayView);
					overlayView = null;
				} catch (Exception e2) {
				}
			}

			switch (eventActionCode) {
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_DOWN:
				try {
					touchStartX = x;
					touchStartY = y;
					startParamX = param.x;
					startParamY = param.y;
				} catch (Exception e1) {
				}

				break;

			case MotionEvent.ACTION_MOVE:

				// drag the overlay by the distance moved since the touch started
				try {
					int deltaX = x - touchStartX;
					int deltaY = y - touchStartY;
					newX = startParamX + deltaX;
					newY = startParamY + deltaY;

					param.x = newX;
					param.y = newY;
					windowManager.updateViewLayout(overlayView, param);
				} catch (Exception e) {
				}

				break;
			default:
				return false;
			}
			overlayView.invalidate();
		} catch (Exception e2) {
		}
		// Returning true consumes the event so the overlay keeps receiving the rest of the
		// gesture.
		return true;
	}
	
	/**
	 * Touch point and window offset captured at ACTION_DOWN; each ACTION_MOVE measures from them.
	 */
	int touchStartX;
	int touchStartY;
	int startParamX;
	int startParamY;
	int newX;
	int newY;
	
}
