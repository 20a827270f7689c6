/*
 * Splash screen that records the Android release as a number, counts launches in preferences, and
 * notes network state and package name in static fields before starting SplashLoadTask. The static
 * fields let other screens read these values; STDcodes reads launchCount for its rating prompt. A
 * flag 'isOlddata2' is also read from the private 'myPrefs' file.
 */
package com.misavio.callerlocation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

public class Splash extends Activity {

	ProgressDialog progressDialog;
	OperatorDatabase operatorDb;
	boolean isOldData;
	SharedPreferences myPrefs;
	public static double androidVersion;
	static Boolean shownOnce = false;
	static int launchCount =0;
	public static String packageName;
	static Boolean networkConnected;
	SharedPreferences prefs;
	
	/**
	 * Returns true if any network from getAllNetworkInfo is CONNECTED, and false when there is no
	 * manager, no list or no connected entry.
	 */
	public boolean isNetworkConnected() {

		boolean connected = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						connected = true;
						break;
					}
				}
			}
		}

		return connected;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Any parse failure is swallowed and androidVersion keeps its earlier value, 0.0 at first.
		try{
			String ver = android.os.Build.VERSION.RELEASE;
			// Strips a 'v' or 'V' so releases written with that letter still parse.
			ver = ver.replace("v", "");
			ver = ver.replace("V", "");
			// Keeps at most the first three characters as a decimal, so "4.4.2" gives 4.4 and
			// "15" gives 15.
			String v = ver.substring(0, Math.min(3, ver.length()));
			androidVersion = Double.parseDouble(v);
		} catch (Exception e2) {
		}
		
		setContentView(R.layout.splash);
		
		try{
			prefs = PreferenceManager.getDefaultSharedPreferences(Splash.this);
			// The launch count "posi"; static, so STDcodes later reads it for its rating check.
			launchCount = prefs.getInt("posi", 0);
			SharedPreferences.Editor editor = prefs.edit();
			// Stores the count plus one while launchCount keeps the value read, so the first
			// launch sees 0.
			editor.putInt("posi", launchCount+1);
			editor.commit();
			
		}catch (Exception e) {
		}  

		try {
			myPrefs = this
					.getBaseContext()
					.getSharedPreferences(
							"myPrefs",
							Context.MODE_PRIVATE);
			isOldData = myPrefs.getBoolean("isOlddata2", false);
			PackageInfo pInfo;
			try {
			
				pInfo = getPackageManager().getPackageInfo(	getPackageName(), 
															0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				pInfo = null;
			}
		
			networkConnected = isNetworkConnected();
			// A null pInfo throws here, which skips building the database and starting the load
			// task.
			packageName = pInfo.packageName;
				
			operatorDb = new OperatorDatabase(Splash.this);
			SplashLoadTask splashLoad = new SplashLoadTask(Splash.this);
			splashLoad.execute(new String[0]);

		} catch (Exception e) {
		}

	}

}
