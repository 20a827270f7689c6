package com.misavio.callerlocation;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class IncomingCallReceiver extends BroadcastReceiver {	
	String operatorCode;
	String contactName;
	Toast toast;
	Boolean isPakistan=false;
	public Context context;

	OperatorDatabase operatorLookup;
	List operators;
	SharedPreferences prefs;
	public boolean incomingEnabled;
	public boolean outgoingEnabled;


	//We defined two array,one will be use for indian mobile operator icons 
	//and the other will be use for Pakistan mobile operator icons
	Integer[] indianIcons={R.drawable.invalid,R.drawable.aircel,R.drawable.airtel,   
			R.drawable.bsnlcdma,R.drawable.bsnlgsm,R.drawable.datacom,
			R.drawable.mtnldolphin,R.drawable.etisalatindia,R.drawable.idea,
			R.drawable.loopmobile,R.drawable.mtsindia,R.drawable.pingcdma,
			R.drawable.reliancemobilecdma,R.drawable.reliancemobilegsm,R.drawable.spicecommunications,
			R.drawable.stel,R.drawable.ttewntyfour,R.drawable.tatadocomo,
			R.drawable.tataindicom,R.drawable.uninor,R.drawable.virginmobilecdma,
			R.drawable.virginmobilegsm,R.drawable.vodafone,R.drawable.videoconmobile,R.drawable.reliancejio};

	Integer[] pakistanIcons={R.drawable.invalid,R.drawable.moblink,R.drawable.telenor,R.drawable.ufone,R.drawable.warid,R.drawable.zong};
	int screenWidth;
	Thread dismissThread;


	int position=0;
	private void startDismissTimer(){
		dismissThread = new DismissTimerThread(IncomingCallReceiver.this);
		dismissThread.start();
	}

	public void showCallerInfo(String incomingNumber){
		try{
			// Only numbers longer than four characters get an operatorCode extracted; shorter ones
			// leave the field with whatever value it already held.
			if(incomingNumber.length()>0 && incomingNumber.length()>4)
			{

				//Below section handle how many digit from number are needed for search in database.
				try{
					// The order matters because the later checks look only at leading characters.
					// For example, "+919876543210" gives "9876", "+14155550123" gives "415", and
					// "9876543210" falls through to the last branch and gives "9876".
					if(incomingNumber.contains("+91")){
						operatorCode=incomingNumber.substring(3,7);
					}
					else if (incomingNumber.contains("+1")){
						operatorCode=incomingNumber.substring(2,5);
					}
					else if(incomingNumber.contains("+001")){
						operatorCode=incomingNumber.substring(4,7);
					}
					else if(incomingNumber.contains("+92")){
						// For "+923001234567" this yields "300". Pakistan numbers are resolved
						// later from their first two digits, here "30", and never through the
						// database.
						operatorCode=incomingNumber.substring(3,6);
						isPakistan=true;
					}
					else if(incomingNumber.length()>10 && incomingNumber.substring(0, 2).contains("91")){
						operatorCode=incomingNumber.substring(2,6);
					}
					else if(incomingNumber.length()>10 && incomingNumber.substring(0, 2).contains("92")){
						isPakistan=true;
						operatorCode=incomingNumber.substring(2,5);
					}
					else if(incomingNumber.substring(0, 1).contains("1")){
						operatorCode=incomingNumber.substring(1,4);
					}
					else if(incomingNumber.substring(0, 3).contains("001")){
						operatorCode=incomingNumber.substring(3,6);
					}
					else if(incomingNumber.substring(0, 1).contains("0")){
						operatorCode=incomingNumber.substring(1,5);
					}
					else if(incomingNumber.substring(0, 1).contains("+")){
						operatorCode=incomingNumber.substring(1,5);
					}
					else{
						operatorCode=incomingNumber.substring(0, 4);
					}
				}catch(Exception e){

				}	
			}

			//Below we have use for searching mobile operator record of some number
			try{
				operatorLookup=new OperatorDatabase(context);
				// Pakistan numbers skip the database. A null operators list sends them to the
				// prefix table below.
				if(!isPakistan){
					operators = operatorLookup.findOperators(operatorCode);
				}
				else{
					operators=null;
				}
			}		
			catch(Exception e)
			{
				operators=null;
			}

			//Below we have to check weather any number find in our database or not
			//if it is not found and it is a Pakistan number then we will track it by its prefix
			if (operators != null&& operators.size()>0) {

				//Here we will make toast for display mobile operator and 
				//its information on home window
				for (OperatorInfo cn : (List<OperatorInfo>) operators) {
					String log = "OperatorName: " + cn.getOperatorName() + " ,State Name: " + cn.getStateName()+
							" ,Icon Val: "+cn.getIconIndex();
					Log.d("Name: ", log);
					toast = new Toast(context);

					// The "pos" preference gives 1 for centre and 2 for bottom; any other value
					// places the toast at the top.
					if(position==1){
						toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.FILL_HORIZONTAL, 0, 0);
					}
					else if(position==2){
						toast.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL, 0, 0);
					}	
					else{
						toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
					}

					LinearLayout toastLayout = new LinearLayout(context);		
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					toastLayout.setLayoutParams(params);
					toastLayout.setOrientation(LinearLayout.HORIZONTAL);
					toastLayout.setBackgroundColor(Color.BLACK);
					toastLayout.setPadding(2, 4, 2, 4);


					TextView tv = new TextView(context);


					//Here we will check if contact exist in the phone book if 
					//it is found then we will display name of contact otherwise
					// we will display phone number with operator
					if(contactName==null){
						tv.setText(" "+incomingNumber+"\n "+ cn.getOperatorName()+"\n "+cn.getStateName());
					}
					else {
						tv.setText(" "+contactName+"\n "+ cn.getOperatorName()+"\n "+cn.getStateName());
					}
					ImageView operatorImage=new ImageView(context);

					//Here we will change size of text display on toast window
					// according to screen size of mobile device
					if ((screenWidth<360)){
						tv.setTextSize(15);
					}
					else if((screenWidth<500)){
						tv.setTextSize(16);
					}
					else{
						operatorImage.setPadding(2, 4, 2, 4);
						toastLayout.setPadding(4, 8, 4, 8);
						tv.setTextSize(17);
					}
					//Here we will set Bold type text in toast window
					tv.setTypeface(Typeface.DEFAULT_BOLD);
					tv.setTextColor(Color.WHITE);
					operatorImage.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));

					//Here we will set operator icon represent in database to 
					//ImageView object.
					operatorImage.setImageResource(indianIcons[cn.getIconIndex()]);

					//Here we will add two views in Toast object to display toast window.
					toastLayout.addView(operatorImage);
					toastLayout.addView(tv);

					//Here we are setting our layout to toast View. 
					toast.setView(toastLayout);
					toast.setDuration(Toast.LENGTH_LONG);
					// show() is not called here. The built toast stays in the toast field, and
					// DismissTimerThread receives this receiver.
					startDismissTimer();
				}
			}
			else if(isPakistan){
				// Only the first two digits pick the Pakistan operator.
				operatorCode=operatorCode.substring(0, 2);
				if(operatorCode.equals("31")||operatorCode.equals("32")||operatorCode.equals("33")||operatorCode.equals("34")||operatorCode.equals("35")||operatorCode.equals("30")){
					toast = new Toast(context);
					if(position==1){
						toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.FILL_HORIZONTAL, 0, 0);
					}
					else if(position==2){
						toast.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL, 0, 0);
					}	
					else{
						toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
					}

					LinearLayout toastLayout = new LinearLayout(context);		
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					toastLayout.setLayoutParams(params);
					toastLayout.setOrientation(LinearLayout.HORIZONTAL);
					toastLayout.setBackgroundColor(Color.BLACK);
					toastLayout.setPadding(2, 4, 2, 4);


					TextView tv = new TextView(context);
					String operatorName="";
					ImageView operatorImage=new ImageView(context);
					operatorImage.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
					// The prefix-to-icon mapping is not in array order: 30 maps to 1, 31 to 5, 32
					// to 4, 33 to 3 and 34 to 2. Prefix 35 uses index 0, the invalid icon.
					if(operatorCode.equals("30")){
						operatorName="Mobilink";
						operatorImage.setImageResource(pakistanIcons[1]);
					}
					else if(operatorCode.equals("31")){
						operatorName="ZONG";
						operatorImage.setImageResource(pakistanIcons[5]);
					}
					else if(operatorCode.equals("32")){
						operatorName="Warid"; 
						operatorImage.setImageResource(pakistanIcons[4]);
					}
					else if(operatorCode.equals("33")){
						operatorName="Ufone";
						operatorImage.setImageResource(pakistanIcons[3]);
					}
					else if(operatorCode.equals("34")){
						operatorName="Telenor";
						operatorImage.setImageResource(pakistanIcons[2]);
					}
					else if(operatorCode.equals("35")){
						operatorName="SCOM";
						operatorImage.setImageResource(pakistanIcons[0]);
					}
					if(contactName==null){
						tv.setText(" "+incomingNumber+"\n "+ operatorName+"\n Pakistan");
					}
					else {
						tv.setText(" "+contactName+"\n "+ operatorName+"\n Pakistan");
					}
					toastLayout.addView(operatorImage);
					if ((screenWidth<360)){
						tv.setTextSize(15);
					}
					else if((screenWidth<500)){
						tv.setTextSize(16);
					}
					else{
						operatorImage.setPadding(2, 4, 2, 4);
						toastLayout.setPadding(4, 8, 4, 8);
						tv.setTextSize(17);
					}
					// Set typeface for text
					tv.setTypeface(Typeface.DEFAULT_BOLD);
					// Set color for text
					tv.setTextColor(Color.WHITE);
					toastLayout.addView(tv);
					toast.setView(toastLayout);
					toast.setDuration(Toast.LENGTH_LONG);
					startDismissTimer();
				}				
				else{
					Toast.makeText(context, "Number not found", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Toast.makeText(context, "Number not found", Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception e){

		}
	}


	//onReceive() method will call whenever some event occur in android system.
	//In the below lines we are handling the event of incoming calls
	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without extras does nothing.
		Bundle bundle = intent.getExtras();
		try{
			//Here we are using SharedPreferences object for the
			//internal storage purpose.It is actually a XML file.

			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			this.context = context;

			if (bundle != null) {

				try{

					//Here we are taking data from the XML file 
					// and storing into variables according to data type
					position=Integer.parseInt(prefs.getString("pos", "0"));
					incomingEnabled=prefs.getBoolean("inChecked", true);
					outgoingEnabled=prefs.getBoolean("outChecked", true);

				}
				catch(Exception e){

				}
				// Only the ringing state is handled, and only while incoming lookup is enabled.
				if (bundle.getString("state").equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)
						&& incomingEnabled)
				{
					//Screen dimensions use for size of text display on toast
					DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
					screenWidth = metrics.widthPixels;
					String incomingNumber = bundle.getString("incoming_number").trim();
					contactName = null;
					isPakistan = false;

					//Here we will check if there is any number avialable for search or not
					if(!incomingNumber.contains("*")&&!incomingNumber.contains("#")&&!incomingNumber.contains(" "))

					{
						//Here we will find information about contact.
						try{
							// PhoneLookup matches the number against the phone book. contactName
							// is assigned only when a row is found, and the catch resets it to
							// null.
							Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
									Uri.encode(incomingNumber));
							String[] projection = new String[] {
									
									ContactsContract.PhoneLookup.DISPLAY_NAME };
							ContentResolver cr=this.context.getContentResolver();
							Cursor cursor = cr.query(uri,projection, null,null,null);
							if (cursor.moveToFirst()) {
								contactName =cursor.getString(
										cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
							

							}
							cursor.close();
						}
						catch(Exception e){
							contactName=null;
						}
						// The contact lookup must finish first, because showCallerInfo chooses
						// between the name and the raw number based on contactName.
						showCallerInfo(incomingNumber);
						}
					

				} 

			}
			
		}
		catch(Exception e){

		}


	}
}
