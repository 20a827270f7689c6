/*
 * Listens for phone-state broadcasts. When the phone is ringing and the incoming number ends with
 * a stored blocked number, it ends the call and logs it through CallDao. onReceive first opens the
 * database, loads the blocked-contact cursor and builds a timestamp. blockCall depends on those,
 * because it reads the cursor's current row, the timestamp and the telephony stub from fields set
 * there. The cursor and database helper are closed at the end of onReceive, whether or not a
 * number matched.
 */
package com.misavio.callerlocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.phone.telephony.internal.TelephonyStub;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BlockCall extends BroadcastReceiver
{
	String timestamp;
	private String incomingNumber;
	TelephonyStub telephonyStub;
	TelephonyManager telephony;
	Cursor cursor;
	Context con;
	Boolean blocked= false;
	CallDao db;
	/**
	 * Call only after onReceive has moved the cursor onto a matching row; columns 1 and 2 of that
	 * row are stored with the timestamp as the log entry. If ending the call throws, the insert is
	 * skipped and a toast is shown instead.
	 */
	public void blockCall()
	{
		try
		{
			telephonyStub.endCall();
			db.insertCallLog(cursor.getString(1), cursor.getString(2), timestamp);
		}
		catch(Exception e)
		{
			Toast.makeText(con, "exception at insert."
								, 3000).show();
		}

	}
    @Override
    public void onReceive(Context context, Intent intent)
    {
		try
		{
			db= new CallDao(context);
			db.open();
			cursor=db.queryBlockedContacts();
		}
		catch (Exception e)
		{
			Toast.makeText(context, "exception at db"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
		try
		{
		// The timestamp is the day-month-year date, a space, then the locale's default time
		// format; if building it fails, the earlier timestamp value is kept.
		Calendar c = Calendar.getInstance(); 
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy"); 
		String date = dateFormat.format(c.getTime()); 
			  
		String time = DateFormat.getTimeInstance().format(Calendar.getInstance().getTime());
		timestamp= date+" "+time;
		}
		catch (Exception e) {
		}
	    Bundle extras = intent.getExtras();
		// Reset on every broadcast so a match from an earlier run cannot trigger blockCall.
		blocked= false;
	    // Only the ringing state is checked for blocked numbers. The suffix test below lets a
	    // stored number without a prefix match, e.g. stored 9876543210 matches incoming
	    // +919876543210.
	    if (extras.getString(TelephonyManager.EXTRA_STATE).equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
			
			incomingNumber	= extras.getString("incoming_number");	
			try
			{
				int i;
				for(i=0;i<cursor.getCount();i++)
				{
					cursor.moveToPosition(i);
			    	telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			    	// The stub is fetched on every iteration by reflection on getITelephony; any
			    	// exception ends the loop silently, leaving blocked as set so far.
			    	Class c = Class.forName(telephony.getClass().getName());
			    	Method m = c.getDeclaredMethod("getITelephony");
			    	m.setAccessible(true);
			    	telephonyStub = (TelephonyStub)m.invoke(telephony);
					if(incomingNumber.endsWith(cursor.getString(2)))
					{
						blocked =true;
						// keep the cursor on the matching contact for blockCall()
						break;
					}
				
				}
			}
			catch (Exception e){}
			
			if(blocked)
			{
				blockCall();
			}
	    }
		try
		{
			cursor.close();
			db.helper.close();
		}
		catch (Exception e) {}
    }
}
