/*
 * Receives call broadcasts and resolves a caller's mobile operator and region from the number.
 * onReceive reads the in-call and out-call switches and a "pos" value from default preferences,
 * registers a single call-state listener if none exists yet, and passes it the latest intent. The
 * listener sits in a static field, so one instance serves every later broadcast in the process and
 * is built around the first receiver instance. lookupOperator works separately. It cuts a short
 * prefix from a phone number and fills operatorName, stateName and operatorIcon, either from the
 * operator database or, for numbers flagged as Pakistani, from a fixed two-digit prefix table.
 */
package com.misavio.callerlocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.util.Iterator;
import java.util.List;

public class IncomingCallContactsDetails extends BroadcastReceiver {

    public Context context = null;
    WindowManager windowManager;
    Intent callIntent;
    Uri callLogUri;

    String contactName,lastCallInfo,incomingNumber,contactId;
    String operatorName,stateName;
    /**
     * Static, so it outlives receiver instances; only the first onReceive creates and registers
     * it, and later calls just refresh its intent.
     */
    static CallOverlayListener phoneListener=null;
    public boolean inCallEnabled,outCallEnabled;
    SharedPreferences prefs;
    int touchStartX,touchStartY,startParamX,startParamY,newX,newY,operatorIcon;
    /**
     * Read from the "pos" preference, which stores it as a string; stays 0 if the key is missing.
     */
    int pos =0;
    /**
     * isPakistan makes lookupOperator use the fixed prefix table instead of the database; this
     * class only ever sets it to true, never back to false.
     */
    Boolean unusedFlag= true,isPakistan=false;

    LayoutInflater layoutInflater;
    RelativeLayout popupLayout;
    TextView textView;
    BufferedInputStream imageStream;
    Bitmap callerBitmap;
    Context appContext;
    List operators;
    /**
     * Digits cut from the number by lookupOperator; it keeps its previous value when the number is
     * too short or cutting throws.
     */
    String numberPrefix;
    OperatorDatabase operatorDb;


    String[] logColumns = new String[]{
            "name",
            "number",
    };

    RelativeLayout overlayView = null;

    /**
     * Drawable ids chosen by the icon index stored in an operator database record; position 0
     * holds the invalid icon.
     */
    Integer[] indiaIcons = {
            R.drawable.invalid,
            R.drawable.aircel,
            R.drawable.airtel,
            R.drawable.bsnlcdma,
            R.drawable.bsnlgsm,
            R.drawable.datacom,
            R.drawable.mtnldolphin,
            R.drawable.etisalatindia,
            R.drawable.idea,
            R.drawable.loopmobile,
            R.drawable.mtsindia,
            R.drawable.pingcdma,
            R.drawable.reliancemobilecdma,
            R.drawable.reliancemobilegsm,
            R.drawable.spicecommunications,
            R.drawable.stel,
            R.drawable.ttewntyfour,
            R.drawable.tatadocomo,
            R.drawable.tataindicom,
            R.drawable.uninor,
            R.drawable.virginmobilecdma,
            R.drawable.virginmobilegsm,
            R.drawable.vodafone,
            R.drawable.videoconmobile,
            R.drawable.reliancejio
    };

    /**
     * lookupOperator picks from this array by fixed positions 0 to 5, so the order of entries
     * matters.
     */
    Integer[] pakistanIcons = {
            R.drawable.invalid,
            R.drawable.moblink,
            R.drawable.telenor,
            R.drawable.ufone,
            R.drawable.warid,
            R.drawable.zong
    };


    @Override
    public void onReceive(Context context, Intent intent) {

        //try catch block start
        try {
            this.context = context;
            this.callIntent = intent;
            // A null action makes equals throw. The outer catch logs it, and the listener is then
            // neither registered nor updated for this broadcast.
            String action = intent.getAction();

            if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            }

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //try catch block for shared preferences starts
            try {
                // If the stored "pos" string is not a number, parseInt throws and the two boolean
                // reads are skipped. inCallEnabled and outCallEnabled then keep their earlier
                // values (false on a new instance), and the rest of onReceive still runs.
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                pos = Integer.parseInt(prefs.getString("pos", "0"));
                inCallEnabled = prefs.getBoolean("inChecked", true);
                outCallEnabled = prefs.getBoolean("outChecked", true);
            } catch (Exception e) {
            }
            //try catch block for shared preference ends

            callLogUri = Uri.parse("content://call_log/calls");
            // lookupOperator opens the operator database with this context, so it relies on
            // onReceive having run first on the same instance.
            appContext = context;


            // Register the call state listener once; each broadcast hands it its intent
            if (phoneListener == null) {

                phoneListener = new CallOverlayListener(this);
                TelephonyManager telephony = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // LISTEN_CALL_STATE makes the telephony service report call-state changes to this
                // listener until it is unregistered.
                telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE); //turn on the listener

            }
            // Runs on every broadcast, including the one that created the listener, so the
            // listener always holds the newest intent.
            phoneListener.details.callIntent = intent;

        } catch (Exception e) {
            Log.e("Phone receive error", " " + e);
        }
        //try catch block ends
    }

    /**
     * Fills operatorName, stateName and operatorIcon for phoneNumber. Every error is caught
     * inside, so callers learn the result only from those fields, which keep their earlier values
     * when a step fails.
     */
    public void lookupOperator(String phoneNumber)
    {
        try
        {
            int phoneNumberLength = phoneNumber.length();

            // Only numbers of five or more characters are cut; shorter ones leave numberPrefix
            // unchanged, so the lookup below uses whatever it held before.
            if(phoneNumberLength > 0 && phoneNumberLength > 4)
            {
                //try catch block for getting number to lookup operator data from database
                try
                {
                    // The tests run in order and the first match wins, and contains searches the
                    // whole string, not just its start. Example: "+919876543210" contains "+91",
                    // giving "9876"; "+923001234567" falls through to the "+92" case, giving "300"
                    // and marking the number as Pakistani.
                    if(phoneNumber.contains("+91")) //if number contains +91 then get next 4 digits
                    {
                        numberPrefix = phoneNumber.substring(3,7);
                    }
                    else if(phoneNumber.contains("+1")) //if number contains +1 then get next 3 digits
                    {
                        numberPrefix = phoneNumber.substring(2,5);
                    }
                    else if(phoneNumber.contains("+001")) //if number contains +001 then get next 3 digits
                    {
                        numberPrefix = phoneNumber.substring(4,7);
                    }
                    else if(phoneNumber.contains("+92")) //if number contains +92 then get next 3 digits
                    {
                        numberPrefix = phoneNumber.substring(3,6);
                        isPakistan =true;
                    }
                    else if(phoneNumber.length() > 10 && phoneNumber.substring(0,2).contains("91")) //search first 2 digits of a number longer than 10 for 91 prefix
                    {
                        numberPrefix = phoneNumber.substring(2,6);
                    }
                    else if(phoneNumber.length() > 10 && phoneNumber.substring(0,2).contains("92")) //search first 2 digits of a number longer than 10 for 92 prefix
                    {
                        isPakistan = true;
                        numberPrefix = phoneNumber.substring(2,5);
                    }
                    else if(phoneNumber.substring(0,1).contains("1")) //search first digit for 1 prefix
                    {
                        numberPrefix = phoneNumber.substring(1,4);

                    }
                    else if(phoneNumber.substring(0,3).contains("001")) //search first 3 digits for 001 prefix
                    {
                        numberPrefix = phoneNumber.substring(3,6);
                    }
                    else if(phoneNumber.substring(0,1).contains("0")) //search first digit for 0 prefix
                    {
                        numberPrefix = phoneNumber.substring(1,5);
                    }
                    else if(phoneNumber.substring(0,1).contains("+")) //search first character for + prefix
                    {
                        numberPrefix = phoneNumber.substring(1,5);
                    }
                    else
                    {
                        // A number with no recognised prefix, such as "9876543210", yields its
                        // first four characters, "9876".
                        numberPrefix = phoneNumber.substring(0, 4); //if number doesn't contain prefix
                    }

                }
                catch(Exception e)
                {

                }
                //try catch block for getting number to lookup operator data from database ends
            }

            //try catch block for getting operator data from database for non-Pakistan numbers
            try
            {
                // A new database helper is made on each call. If making it or the query throws,
                // operators becomes null and the method moves on to the Pakistan test.
                operatorDb = new OperatorDatabase(appContext);
                if(!isPakistan)
                {
                    operators = operatorDb.findOperators(numberPrefix);
                }
                else
                {
                    operators=null;
                }

            }
            catch (Exception e)
            {
                operators = null;
            }
            //try catch block for getting operator data from database ends

            if(operators != null && operators.size() > 0){
                // only the first matching record is used
                Iterator iterator = operators.iterator();
                if(iterator.hasNext()){
                    // Only the first matching record is read; any further matches are ignored.
                    OperatorInfo record = (OperatorInfo)iterator.next();
                    Log.d("Name: ", "OperatorName: " + record.getOperatorName() + " ,State Name: " + record.getStateName() + " ,Icon Val: " + record.getIconIndex());
                    operatorName = record.getOperatorName();
                    stateName = record.getStateName();
                    // Name and state are assigned before the icon. An icon index outside
                    // indiaIcons therefore throws after they have changed, and the outer catch
                    // leaves the old icon in place.
                    operatorIcon  = indiaIcons[record.getIconIndex()];
                }

            }//end of main if
            else if(isPakistan)
            {

                //try catch for pakistan

                try
                {
                    // The Pakistani table works on two digits, so "300" becomes "30". A null
                    // prefix throws here and is silently caught, leaving all three fields
                    // unchanged.
                    numberPrefix = numberPrefix.substring(0,2);

                    // Prefixes outside 30 to 35 skip the whole block, so operatorName, stateName
                    // and operatorIcon keep their earlier values.
                    if(numberPrefix.equals("31") || numberPrefix.equals("32") || numberPrefix.equals("33") || numberPrefix.equals("34") || numberPrefix.equals("35") || numberPrefix.equals("30"))
                    {
                        //try catch for technologies

                        try
                        {
                            if(numberPrefix.equals("30"))
                            {
                                operatorName = "Mobilink";
                                operatorIcon = pakistanIcons[1];
                            }
                            else if(numberPrefix.equals("31"))
                            {
                                operatorName = "ZONG";
                                operatorIcon = pakistanIcons[5];
                            }
                            else if(numberPrefix.equals("32"))
                            {
                                operatorName = "Warid";
                                operatorIcon = pakistanIcons[4];
                            }
                            else if(numberPrefix.equals("33"))
                            {
                                operatorName = "Ufone";
                                operatorIcon = pakistanIcons[3];
                            }
                            else if(numberPrefix.equals("34"))
                            {
                                operatorName = "Telenor";
                                operatorIcon = pakistanIcons[2];
                            }
                            else if(numberPrefix.equals("35"))
                            {
                                operatorName = "SCOM";
                                // Prefix 35 gets position 0 of pakistanIcons, the invalid icon.
                                operatorIcon = pakistanIcons[0];
                            }
                            else
                            {
                                operatorName = "Operator not found";
                            }

                            // Set for every prefix that reaches this block.
                            stateName = "Pakistan";

                        }catch (Exception e)
                        {
                            try
                            {
                                operatorName = "Operator not found";
                                stateName = "Pakistan";
                            }catch (Exception e2){}

                        }
                        //try catch for technologies
                    }
                }
                catch (Exception e)
                {

                }
                //try catch for pakistan

            }//end of pakistan if


        }//end of try
        catch (Exception e)
        {

        }//end of catch


    }//end of lookupoperator method

}
