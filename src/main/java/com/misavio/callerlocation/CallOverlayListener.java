package com.misavio.callerlocation;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Shows a draggable caller overlay while an incoming call rings and removes it when the call ends.
 * All state lives on details, so the close button and later callbacks share it.
 */
class CallOverlayListener extends PhoneStateListener implements View.OnTouchListener
{
    final IncomingCallContactsDetails details;

    CallOverlayListener(IncomingCallContactsDetails incomingcallcontactsdetails)
    {
        super();
        details = incomingcallcontactsdetails;
    }

    
    /**
     * Clears details.unusedP first, so a number with no contact gives null instead of the previous
     * caller's id. With several matching rows, the last row's _id wins.
     */
    private String findContactId(String s)
    {
        details.unusedP = null;
        try
        {
            Cursor cursor = details.appContext.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(s)), new String[] {
                "display_name", "_id"
            }, null, null, null);
            if(cursor != null)
            {
                while(cursor.moveToNext()) 
                {
                    cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                    details.unusedP = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                }
                cursor.close();
            }
        }
        catch(Exception exception)
        {
           exception.printStackTrace();
        }
        return details.unusedP;
    }

    /**
     * Gives the time of the matching call-log row relative to now, such as "5 minutes ago". Only
     * args[0] is used, matched exactly against the number column. No row, a null cursor or any
     * read error gives null.
     */
    private String getLastCallTime(String args[])
    {
        String s1;
        Cursor cursor = null;
        try{
            StringBuffer stringbuffer = new StringBuffer();
            cursor = details.appContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number = ? ", args, "");
            int i = cursor.getColumnIndex("number");
            int j = cursor.getColumnIndex("type");
            int k = cursor.getColumnIndex("date");
            cursor.getColumnIndex("duration");
            // Takes the last row in the provider's default order, since an empty sort order is
            // passed.
            cursor.moveToLast();
            cursor.getString(i);
            cursor.getString(j);
            cursor.getString(k);
            Long long1 = Long.valueOf(cursor.getLong(k));
            Long long2 = Long.valueOf(System.currentTimeMillis());
            long2.toString();
            try {
                s1 = (String) DateUtils.getRelativeTimeSpanString(long1.longValue(), long2.longValue(), 0L);
                cursor.close();
            }catch (Exception e){
                s1=null;
            }
        }catch(Exception e){
            s1=null;
            if(cursor != null)
                cursor.close();
        }
        return s1;
    }
    
    /**
     * Returns the display_name of the last matching contact row, or null when nothing matches or
     * the query fails. It also overwrites details.unusedP with that row's _id.
     */
    private String findContactName(String s)
    {
        String s1;
        try{
            Cursor cursor = details.appContext.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(s)), new String[] {
                "display_name", "_id"
            }, null, null, null);
            if(cursor != null) {
                for(s1 = null; cursor.moveToNext();) {
                    s1 = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                    details.unusedP = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                }
                cursor.close();
            }
            else{
                s1=null;
            }
        }catch(Exception e){
            s1=null;
        }
        return s1;
    }

    @Override
    public void onCallStateChanged(int callState, String incomingNumber)
    {
        DisplayMetrics displaymetrics = details.appContext.getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        // The settings as they stand now, not as the receiver that registered this listener read
        // them.
        details.prefs = PreferenceManager.getDefaultSharedPreferences(details.appContext);
        details.pos = Integer.parseInt(details.prefs.getString("pos", "0"));
        details.inCallEnabled = details.prefs.getBoolean("inChecked", true);
        // outgoing calls never show the incoming overlay
        if(!details.callIntent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL") && callState == 1 && details.inCallEnabled)
        {
            details.unusedText = null;
            // A new overlay is built only when none exists, so repeated ringing callbacks do not
            // stack windows. nullLayout is cleared on teardown, by the close button and when the
            // overlay is not added.
            if(details.nullLayout == null)
            {
                details.unusedText = incomingNumber;
                // Reset before the lookup so a failed or skipped lookup shows the "not found"
                // texts, not the previous caller's operator and state.
                details.operatorName = null;
                details.stateName = null;
                details.operatorIcon = 0;
                details.isPakistan = false;
                details.numberPrefix = null;
                details.unusedX = null;
                try
                {
                    // Numbers containing "*", "#" or a space skip the operator lookup. The same
                    // test later decides whether the overlay is added at all.
                    if(!details.unusedText.contains("*") && !details.unusedText.contains("#") && !details.unusedText.contains(" "))
                        details.lookupOperator(details.unusedText);
                }
                catch(Exception exception)
                {
                    ;
                    //  exception at lookup..
                }
                // Both lookups write details.unusedP. The name lookup runs second, so its row's
                // _id is the one used for the photo.
                details.unusedP = findContactId(details.unusedText);
                details.unusedX = findContactName(details.unusedText);
                String as[] = new String[1];
                as[0] = details.unusedText;
                details.unusedY = getLastCallTime(as);
                // Full width and content height. Type 2002 (TYPE_PHONE) keeps it above the call
                // screen. Flags are FLAG_WATCH_OUTSIDE_TOUCH | FLAG_LAYOUT_NO_LIMITS |
                // FLAG_NOT_FOCUSABLE, so the dialer keeps key focus. -3 is a translucent pixel
                // format.
                android.view.WindowManager.LayoutParams layoutparams = new android.view.WindowManager.LayoutParams(-1, -2, 2002, 262664, -3);
                // pos 1 centers the overlay (gravity 17) and pos 2 puts it at the bottom (81). Any
                // other value puts it at the top (49); all three center it horizontally.
                if(details.pos == 1)
                    layoutparams.gravity = 17;
                else
                if(details.pos == 2)
                    layoutparams.gravity = 81;
                else
                    layoutparams.gravity = 49;
                details.windowManager = (WindowManager)details.appContext.getSystemService("window");
                details.nullLayout = (RelativeLayout)details.layoutInflater.inflate(R.layout.call_tracker, null);
                // Touches go to onTouch, which moves the window by the drag distance.
                details.nullLayout.setOnTouchListener(this);
                details.nullLayout.setKeepScreenOn(true);
                details.textView = (TextView)details.nullLayout.findViewById(R.id.number);
                details.textView.setText(details.unusedText);
                Button button = (Button)details.nullLayout.findViewById(R.id.button);
                ImageView imageview = (ImageView)details.nullLayout.findViewById(R.id.logoimage);
                ImageView imageview1 = (ImageView)details.nullLayout.findViewById(R.id.imgv2);
                TextView textview = (TextView)details.nullLayout.findViewById(R.id.username);
                TextView textview1 = (TextView)details.nullLayout.findViewById(R.id.timestamp);
                TextView textview2 = (TextView)details.nullLayout.findViewById(R.id.network);
                TextView textview3 = (TextView)details.nullLayout.findViewById(R.id.state);
                details.popupLayout = (RelativeLayout)details.nullLayout.findViewById(R.id.root);
                try{
                    if(details.unusedX == null)
                        textview.setText("Unknown Number");
                    else
                        textview.setText(details.unusedX);
                }catch(Exception e){
                    //  exception at user label
                }
                // A null relative time, including a failed call-log read, shows as a new call.
                if(details.unusedY == null) {
                    textview1.setText("New Incoming Call");
                }
                else {
                    textview1.setText((new StringBuilder("Last Call ")).append(details.unusedY).toString());
                }
                try {
                    // With no contact id, parseLong throws and the photo keeps its layout default.
                    // A contact without a photo also leaves it unchanged.
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(details.unusedP));
                    InputStream inputstream = ContactsContract.Contacts.openContactPhotoInputStream(details.appContext.getContentResolver(), uri);
                    if(inputstream != null) {
                        try{
                            details.imageStream = new BufferedInputStream(inputstream);
                            details.callerBitmap = BitmapFactory.decodeStream(details.imageStream);
                            imageview.setImageBitmap(details.callerBitmap);
                        }catch (Exception e){
                            //  exception at contact image
                        }
                    }
                    inputstream.close();
                }
                catch(Exception exception4)
                {
                    exception4.printStackTrace();
                }
                try{
                    if(details.operatorName == null)
                        textview2.setText("Operator not found");
                    else
                        textview2.setText(details.operatorName);
                }catch(Exception e){
                    // exception at num operator
                }
                try{
                    if(details.stateName == null)
                        textview3.setText("State not found");
                    else
                        textview3.setText(details.stateName);
                }catch(Exception e){
                    // exception at num state
                }
                try{
                    if(details.operatorIcon == 0)
                        imageview1.setImageResource(R.drawable.icon);
                    else
                        imageview1.setImageResource(details.operatorIcon);
                }catch(Exception e){
                    // exception at operator icon
                }
                
                button.setOnClickListener(new OverlayCloseListener(this));
                if(!details.unusedText.contains("*") && !details.unusedText.contains("#") && !details.unusedText.contains(" "))
                {
                    details.prefs = PreferenceManager.getDefaultSharedPreferences(details.context);
                    // "inChecked" defaults to true, so the overlay shows unless turned off.
                    boolean flag = Boolean.valueOf(details.prefs.getBoolean("inChecked", true)).booleanValue();
                    if(flag)
                        details.windowManager.addView(details.nullLayout, layoutparams);
                }
                else
                    details.nullLayout = null;
            }
        } else
        if(callState >= 3 || callState == 0)
            try
            {
                // Idle (0) or any state from 3 up tears the overlay down. Clearing nullLayout lets
                // the next ringing call build a fresh one. Removal errors are swallowed.
                details.windowManager.removeViewImmediate(details.nullLayout);
                details.nullLayout = null;
            }
            catch(Exception exception1)
            {
                // exception at destroy
            }
    }

    /**
     * Drags the overlay: DOWN records the touch point and window offset, and MOVE applies the
     * delta. Example: down at (100, 400) with the window at (0, 50), then a move to (130, 460),
     * puts it at (30, 110).
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        android.view.WindowManager.LayoutParams layoutparams;
        try{
            int x = (int)motionevent.getRawX();
            int y = (int)motionevent.getRawY();
            try{
                // If the layout params cannot be read, the overlay is removed instead of dragged.
                layoutparams = (android.view.WindowManager.LayoutParams)details.nullLayout.getLayoutParams();
            }catch(Exception e){
                try{
                    layoutparams=null;
                    details.windowManager.removeView(details.nullLayout);
                    details.nullLayout = null;
                }catch(Exception e1){
                    layoutparams=null;
                }
            }
            switch(motionevent.getActionMasked())
            {
            // 0 is ACTION_DOWN. Returning true for it is what lets the rest of the gesture arrive
            // here.
            case 0:
                try{
                    details.unusedE = x;
                    details.unusedF = y;
                    details.unusedG = layoutparams.x;
                    details.unusedH = layoutparams.y;
                }catch (Exception e){

                }
                break;

            // UP and pointer up/down events are consumed without moving the window.
            case 1:
            case 5:
            case 6:
                break;

            // ACTION_MOVE. x and y are offsets from the gravity anchor chosen when the overlay was
            // added.
            case 2:
                try{
                    int k;
                    int l;
                    k = x - details.unusedE;
                    l = y - details.unusedF;
                    details.unusedI = k + details.unusedG;
                    details.unusedJ = l + details.unusedH;
                    layoutparams.x = details.unusedI;
                    layoutparams.y = details.unusedJ;
                    details.windowManager.updateViewLayout(details.nullLayout, layoutparams);
                }catch (Exception e){

                }
                break;

            // Other actions are not consumed.
            default:
                return false;
            }
            details.nullLayout.invalidate();
        }catch (Exception e){
            //exception
        }
        return true;
    }
}
