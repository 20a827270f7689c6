/*
 * Hosts a view pager backed by StdCodesPagerAdapter, a banner ad and an interstitial ad, and opens
 * a CallDao that stays open until onDestroy closes its helper. The add-contact dialog keeps its
 * name and number inputs in fields. This lets onActivityResult fill them when the contact picker
 * returns. Listener objects get this activity and, for the block and cancel buttons, the dialog
 * too.
 */
package com.misavio.callerlocation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misavio.callerlocation.StdCodesPagerAdapter;

/**
 * Shows the block-list pager and a menu action that opens a dialog for adding a blocked contact
 * through dbs.
 */
public class CallBlock extends FragmentActivity 
{
	Button blockButton;
	Button cancelButton;
	Button contactPickButton;
	EditText nameInput;
	EditText numberInput;
	CallDao dbs;
	protected int contactPickRequest;
	
	private InterstitialAd interstitialAd;
	    /**
	     * interstitialAd must have been created in onCreate; until loading finishes this call does
	     * nothing.
	     */
	    public void showInterstitial()
	    {
	        if (interstitialAd.isLoaded())
	        {
	        	interstitialAd.show();
	        }
	    }
	/*
	 * getting selected contact
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			// Only the request code held in contactPickRequest with a successful result is
			// handled; anything else is ignored. If the returned rows number more than one, the
			// last row's name and number remain in the inputs.
			if (requestCode == contactPickRequest && resultCode == Activity.RESULT_OK) 
			{
				Uri contactData = data.getData();
				Cursor c =  getContentResolver().query(contactData, null, null, null, null);
				if (c.getCount()>0)
				{
					while (c.moveToNext()) 
					{
						String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						nameInput.setText(name);
						numberInput.setText(phone);
					}		
				}
				c.close();
			}
		}
		catch (Exception e) {
		}

	}
	AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stdcodes);
		try
		{
			final ViewPager vp = (ViewPager) findViewById(R.id.pager);
			FragmentManager fm = getSupportFragmentManager();
			vp.setAdapter(new StdCodesPagerAdapter(fm));
			try {
				// Look up the AdView as a resource and load a request.
				adView = (AdView) this.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			catch (Exception e)
			{}
			
			try{
				interstitialAd = new InterstitialAd(CallBlock.this);
				interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}
			catch (Exception e)
			{}
			// The listener is set in its own try block, so it is still attached when creating or
			// loading the interstitial failed partway.
			try{
		    interstitialAd.setAdListener(new InterstitialListener(this));		
		}
		catch (Exception e)
		{
			
		}
		// The database is opened only if nothing earlier in the outer try threw, e.g. a missing
		// pager view; in that case onDestroy's close fails silently.
		dbs =new CallDao(this);
		dbs.open();
		}
		catch (Exception e)
		{
			
		}
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			dbs.helper.close();
		}
		catch (Exception e)
		{}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.cblistview, menu);
		return true;
	}
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onOptionsItemSelected(android.view.MenuItem)
	 * add blocked contact logic
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
		// The dialog's views are looked up in the dialog, not the activity, and kept in fields so
		// listeners and onActivityResult reach the same inputs. Returning true marks the item
		// handled; an exception falls through to the superclass.
		if (id == R.id.addnumber) 
		{
			final Dialog dialog;
		try
		{
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.activity_insert);
	        dialog.setTitle("Add Blocked Contact");
	        nameInput = (EditText) dialog.findViewById(R.id.pname);
	        numberInput = (EditText) dialog.findViewById(R.id.pnumber);
	        contactPickButton = (Button) dialog.findViewById(R.id.button1);
	        contactPickButton.setOnClickListener(new PickContactListener(this));
	        blockButton = (Button) dialog.findViewById(R.id.blockbutton);
	        blockButton.setOnClickListener(new BlockClickListener(this, dialog));
			dialog.show();
			cancelButton = (Button) dialog.findViewById(R.id.cancelbutton);
			cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
			return true;
		}
		catch (Exception e) 
		{
			
		}
          
		}
		return super.onOptionsItemSelected(item);
	}
	
}
