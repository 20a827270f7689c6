/*
 * Runs the app's home screen. onCreate finds the feature tiles and banner images, colours the
 * action bar, and checks connectivity to start either AppLinksLoadTask or DelayTask. It then gives
 * each tile and banner its own click-listener object. The static isOnline flag and static
 * drawables are shared state: onCreate sets isOnline, and showMoreAppsDialog, opened by the back
 * key, shows three of those drawables only when it is true. The options menu offers a share action
 * with fixed text, plus items that open store and web pages. Most steps sit in try blocks that
 * swallow failures, so a missing view or service silently skips the rest of its block.
 */
package com.misavio.callerlocation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity{

    RelativeLayout searchLayout,contactsLayout,callLogsLayout,callBlockLayout,stdCodesLayout,isdCodesLayout,settingsLayout,moreAppsButtonLayout,rateAppLayout;
    JSONArray appsArray;
    Intent launchIntent;
    Intent viewIntent;
    Button exitButton,cancelButton;
    ImageView bottomApp1Image,bottomApp2Image,bottomApp3Image;

    ImageView    app1Image,app2Image,app3Image,app4Image,app5Image,app6Image,app7Image,app8Image,app9Image;
    RelativeLayout moreAppsLayout;

    static int adInterval=6;
    static boolean adsLoaded = false;

    JSONObject appsJson;
    static String appNameKey = "appname";
    static String appImageKey = "appimage";
    static String appPackageKey = "apppackage";
    static String appImageUrlKey = "appimage";
    static ArrayList moreAppsList;
    /**
     * Static, so they outlive a single activity instance; this class only reads appDrawable5 to
     * appDrawable7, and only when isOnline is true.
     */
    static Drawable appDrawable1,appDrawable2,appDrawable3,appDrawable4,appDrawable5,appDrawable6,appDrawable7;
    /**
     * Static and rewritten on each onCreate; a dialog opened later reflects the last check, not
     * the current network.
     */
    static Boolean isOnline = false;


    private ShareActionProvider shareProvider;

    SharedPreferences prefs,appPrefs;
    SharedPreferences.Editor prefsEditor;



    /* Load images from urls. */
    public static Drawable loadDrawable(String url)
    {
        // Opens the URL's content as a stream and blocks until it is decoded. Any failure, such as
        // a malformed URL or no network, returns null, so callers must allow for a null drawable.
        Drawable d = null;
        try
        {

            InputStream is = (InputStream) new URL(url).getContent();
            d = Drawable.createFromStream(is, "src name");
            is.close();
        }
        catch (Exception ignored)
        {}
        return d;
    }

    private Intent createShareIntent() {
        // Plain-text send intent behind the menu's share action; the user picks the app that
        // completes it.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Caller Location Tracker App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Download Caller Location Tracker App from Google Play: https://play.google.com/store/apps/details?id=com.misavio.callerlocation");
        return shareIntent;
    }

    public void showMoreAppsDialog()
    {
        //try catch block for more apps dialog starts
        try
        {

            // Built anew on each call. setCancelable(false) and setCanceledOnTouchOutside(false)
            // stop back and outside taps from closing it, so only the cancel and exit buttons do.
            final Dialog moreAppsDialog = new Dialog(this);
            moreAppsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            moreAppsDialog.setContentView(R.layout.moreapps);
            moreAppsDialog.setCancelable(false);
            moreAppsDialog.setCanceledOnTouchOutside(false);

            app1Image = (ImageView)moreAppsDialog.findViewById(R.id.app1);
            app2Image = (ImageView)moreAppsDialog.findViewById(R.id.app2);
            app3Image = (ImageView)moreAppsDialog.findViewById(R.id.app3);
            app4Image = (ImageView)moreAppsDialog.findViewById(R.id.app4);
            app5Image = (ImageView)moreAppsDialog.findViewById(R.id.app5);
            app6Image = (ImageView)moreAppsDialog.findViewById(R.id.app6);
            app7Image = (ImageView)moreAppsDialog.findViewById(R.id.app7);
            app8Image = (ImageView)moreAppsDialog.findViewById(R.id.app8);
            app9Image = (ImageView)moreAppsDialog.findViewById(R.id.app9);

            moreAppsLayout = (RelativeLayout)moreAppsDialog.findViewById(R.id.rel3);
            cancelButton = (Button) moreAppsDialog.findViewById(R.id.cancel);
            exitButton   = (Button) moreAppsDialog.findViewById(R.id.exit);

            //try catch for setting image starts
            try
            {
                // Only the first three slots get downloaded images, and only when the last
                // connectivity check succeeded; otherwise they keep the layout's images.
                if(isOnline)
                {

                    app1Image.setImageDrawable(appDrawable5);
                    app2Image.setImageDrawable(appDrawable6);
                    app3Image.setImageDrawable(appDrawable7);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            //try catch for setting image ends

            //animate more apps images starts
            Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            // All nine views share one Animation instance.
            app1Image.setAnimation(zoomin);
            app2Image.setAnimation(zoomin);
            app3Image.setAnimation(zoomin);
            app4Image.setAnimation(zoomin);
            app5Image.setAnimation(zoomin);
            app6Image.setAnimation(zoomin);
            app7Image.setAnimation(zoomin);
            app8Image.setAnimation(zoomin);
            app9Image.setAnimation(zoomin);
            //animate more apps images ends


            exitButton.setOnClickListener(new ExitClickListener(this));
            cancelButton.setOnClickListener(new DialogDismissListener(this, moreAppsDialog));
            // The bottom banners in onCreate use indices 0 to 2, so the dialog's first three
            // images continue with 3 to 5; the other six pass -1.
            app1Image.setOnClickListener(new AppClickListener(this, 3));
            app2Image.setOnClickListener(new AppClickListener(this, 4));
            app3Image.setOnClickListener(new AppClickListener(this, 5));
            app4Image.setOnClickListener(new AppClickListener(this, -1));
            app5Image.setOnClickListener(new AppClickListener(this, -1));
            app6Image.setOnClickListener(new AppClickListener(this, -1));
            app7Image.setOnClickListener(new AppClickListener(this, -1));
            app8Image.setOnClickListener(new AppClickListener(this, -1));
            app9Image.setOnClickListener(new AppClickListener(this, -1));

            // Any exception before this point, such as a view missing from the layout, is
            // swallowed and no dialog appears.
            moreAppsDialog.show();

        }
        //try catch for more apps ends
        catch (Exception e)
        {

        }



    }//method ends





    @SuppressWarnings("unused")
    boolean isPackageInstalled(String packagename, Context context) {
        // getPackageInfo throws NameNotFoundException for an unknown package, which becomes false.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isNetworkConnected()
    {
        // Returns true as soon as any network entry reports CONNECTED; a missing service, a null
        // list or any exception gives false. Example: one disconnected mobile entry plus one
        // connected Wi-Fi entry gives true.
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            if(cm!=null)
            {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if(info!=null)
                {
                    for(int i=0;i<info.length;i++)
                    {
                        if(info[i].getState()==NetworkInfo.State.CONNECTED)
                        {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
            return false;
        }catch (Exception e){return false;}
    }


    public void openFullScreenAd()
    {
        try
        {
            // A failure to start the activity is swallowed.
            Intent i= new Intent(this, FullScreenAd.class);
            startActivity(i);
        }
        catch (Exception e){}

    }


    public void clickMore(View v)
    {
        // Runs the same publisher search as the menu_more item; the view argument is not read.
        Intent j = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:" + "Sample+Apps")));
        startActivity(j);
    }
    /*=========================Show more apps dialog=============================*/
    @Override
    public void onBackPressed()
    {
        // super is not called, so the back key opens the more-apps dialog instead of closing the
        // activity.
        showMoreAppsDialog();
    }


        /*=====================OnCreate Body=====================*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_main);

        //try catch block for finding views starts
        try
        {

            // findViewById returns null rather than throwing for a missing id, so a gap shows up
            // only later, when a listener is attached.
            searchLayout = (RelativeLayout) findViewById(R.id.search);
            contactsLayout = (RelativeLayout) findViewById(R.id.contacts);
            callLogsLayout = (RelativeLayout) findViewById(R.id.calllogs);

            //try catch for call blocker
            try
            {
                callBlockLayout = (RelativeLayout) findViewById(R.id.callblock);
            } catch (Exception e) {
            }
            //try catch for call blocker ends

            stdCodesLayout = (RelativeLayout) findViewById(R.id.stdcodes);
            isdCodesLayout = (RelativeLayout) findViewById(R.id.isdcodes);


            settingsLayout = (RelativeLayout) findViewById(R.id.settings);
            moreAppsButtonLayout = (RelativeLayout) findViewById(R.id.moreapps);
            rateAppLayout = (RelativeLayout)findViewById(R.id.ratethisapp);
            bottomApp1Image = (ImageView)findViewById(R.id.bapp1);
            bottomApp2Image = (ImageView)findViewById(R.id.bapp2);
            bottomApp3Image = (ImageView)findViewById(R.id.bapp3);
        }
        catch (Exception e)
        {

        }
        //try catch block for finding views ends

        //try catch block for setting actionbar drawable starts
        try
        {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(true);
            // Example: "#33b5e5" parses to the opaque colour 0xFF33B5E5.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#33b5e5"));
            actionBar.setBackgroundDrawable(colorDrawable);
        }
        catch (Exception e)
        {

        }
        //try catch block for setting actionbar drawable ends

        //try catch block for shared preference starts
        try
        {
            MainActivity.this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();


        }
        catch (Exception e)
        {

        }
        //try catch block for shared preference ends

        //try catch block for fetching online ads starts
        try
        {


            // Same default preferences file as prefs, reached through the application context.
            appPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            // Must run before the task choice below and before any dialog reads isOnline.
            isOnline = isNetworkConnected();


            //online ads
            if(isOnline) //if internet connection is on
            {
                // Exactly one of the two tasks runs per onCreate, and neither is given parameters.
                new AppLinksLoadTask(this).execute(new Void[0]);
            }

            //offline ads
            else //if internet connection is off
            {
                new DelayTask(this).execute(new Void[0]);

            }


            /*==================Click listener for search, contacts, call logs, call block, std codes, isd codes, settings, more apps, rate this app layout======================*/


            searchLayout.setOnClickListener(new SearchClickListener(this));
            // If an earlier lookup returned null, the resulting exception skips this and every
            // later listener in the block.
            contactsLayout.setOnClickListener(new ContactsClickListener(this));
            callLogsLayout.setOnClickListener(new CallLogsClickListener(this));

            //try catch for call blocker starts
            try
            {
                // Has its own try, so a missing call-block tile does not stop the listeners after
                // it.
                callBlockLayout.setOnClickListener(new CallBlockClickListener(this));
            } catch (Exception e) {
            }
            //try catch for call blocker ends

            stdCodesLayout.setOnClickListener(new StdCodesClickListener(this));
            isdCodesLayout.setOnClickListener(new IsdCodesClickListener(this));
            settingsLayout.setOnClickListener(new SettingsClickListener(this));

            moreAppsButtonLayout.setOnClickListener(new MoreAppsClickListener(this));
            rateAppLayout.setOnClickListener(new RateAppClickListener(this));



        } catch (Exception e) {
        }

        //>>>>>>>>movingBannersStart
        //bottom banner image click listener start
        bottomApp1Image.setOnClickListener(new AppClickListener(this, 0));
        // Bottom banners use indices 0 to 2; the more-apps dialog continues from 3.
        bottomApp2Image.setOnClickListener(new AppClickListener(this, 1));
        bottomApp3Image.setOnClickListener(new AppClickListener(this, 2));
        //bottom banner image click listener end

        Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);


        //try catch for image zooming
        try
        {
            // One Animation object drives all three banners.
            bottomApp1Image.startAnimation(zoomin);
            bottomApp2Image.startAnimation(zoomin);
            bottomApp3Image.startAnimation(zoomin);

        } catch (Exception e)
        {
        }
        //try catch for image zooming ends
        //<<<<<<<<movingBannersEnd
    }//on create main body ends


    /*==========================Creating options menu starts==========================*/


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menushare, menu);

        // Set up ShareActionProvider's default share intent
        MenuItem shareItem = menu.findItem(R.id.menu_share);
        // The menu resource must give menu_share a ShareActionProvider; otherwise the cast fails
        // or the null provider throws here.
        shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        shareProvider.setShareIntent(createShareIntent());
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item swallows a failed startActivity, such as no app for the market scheme,
        // then returns true after the switch.
        switch (item.getItemId())
        {

            case R.id.menu_like:
                //try catch block for opening app info starts
                try
                {
                    // Opens this app's own store page; %1$s takes the package name.
                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s","com.misavio.callerlocation")));
                    startActivity(launchIntent);
                }
                catch (Exception e)
                {

                }
                //try catch block for opening app info ends
                break;

            case R.id.menu_more:
                //try catch block for opening publisher search starts
                try
                {
                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:" + "Sample+Apps")));
                    startActivity(launchIntent);
                }
                catch (Exception e)
                {

                }
                //try catch block for opening publisher search ends
                break;

            case R.id.aboutus:
                //try catch block for opening website starts
                try
                {
                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.sampleapps.example")));
                    startActivity(launchIntent);
                }
                catch (Exception e)
                {

                }
                //try catch block for opening website ends
                break;

            case R.id.likeus:
                //try catch block for opening facebook page starts
                try
                {
                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://www.facebook.com/SampleApps")));
                    startActivity(launchIntent);
                }
                catch (Exception e)
                {

                }
                //try catch block for opening facebook page ends
                break;


            // Ids not handled above go to the superclass, which decides the return value.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
