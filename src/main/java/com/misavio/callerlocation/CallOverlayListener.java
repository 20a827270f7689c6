/*
 * Watches call state and acts on a ringing incoming call while the incoming overlay is enabled. It
 * gathers the caller's contact id, name, photo, last call time and operator details, then adds a
 * draggable window above the call screen. All state lives in the shared
 * IncomingCallContactsDetails object, which OverlayCloseListener also uses to remove the same
 * window. The lookups run before the layout is inflated so their results can fill its views, and
 * overlayView acts as the guard: it is set when a window is built and cleared on removal. The same
 * object handles touches on the overlay, moving the window by the finger's offset from where the
 * drag began.
 */
package com.misavio.callerlocation;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
 * Acts as both the phone-state listener and the overlay's touch listener, so the drag code and the
 * window it moves share one details object.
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
     * Clears details.contactId first, so a number with no contact gives null instead of the
     * previous caller's id. With several matching rows, the last row's _id wins.
     */
    private String findContactId(String phoneNumber)
    {
        details.contactId = null;
        try
        {
            Cursor cursor = details.appContext.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)), new String[] {
                "display_name", "_id"
            }, null, null, null);
            if(cursor != null)
            {
                while(cursor.moveToNext()) 
                {
                    cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                    details.contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                }
                cursor.close();
            }
        }
        catch(Exception exception)
        {
           exception.printStackTrace();
        }
        return details.contactId;
    }

    /**
     * Looks up call log rows whose number equals args[0], moves to the last row the provider
     * returns, and turns its date into a phrase relative to now, such as "2 hours ago". No
     * matching row, a null cursor or any read error gives null, which the overlay shows as "New
     * Incoming Call".
     */
    private String getLastCallTime(String args[])
    {
        String timestamp;
        Cursor cursor = null;
        try{
            StringBuffer stringbuffer = new StringBuffer();
            // The number is bound to the ? placeholder as a selection argument rather than spliced
            // into the query text.
            cursor = details.appContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number = ? ", args, "");
            int number = cursor.getColumnIndex("number");
            int type = cursor.getColumnIndex("type");
            int date = cursor.getColumnIndex("date");
            cursor.getColumnIndex("duration");
            cursor.moveToLast();
            cursor.getString(number);
            cursor.getString(type);
            cursor.getString(date);
            long callDate = cursor.getLong(date);
            long currDate = System.currentTimeMillis();
            try {
                timestamp = (String) DateUtils.getRelativeTimeSpanString(callDate, currDate, 0L);
                cursor.close();
            }catch (Exception e){
                timestamp=null;
            }
        }catch(Exception e){
            timestamp=null;
            if(cursor != null)
                cursor.close();
        }
        return timestamp;
    }
    
    /**
     * Returns the display_name of the last matching contact row, or null when nothing matches or
     * the query fails. It also overwrites details.contactId with that row's _id.
     */
    private String findContactName(String phoneNumber)
    {
        String name;
        try{
            Cursor cursor = details.appContext.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)), new String[] {
                "display_name", "_id"
            }, null, null, null);
            if(cursor != null) {
                for(name = null; cursor.moveToNext();) {
                    name = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                    details.contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                }
                cursor.close();
            }
            else{
                name=null;
            }
        }catch(Exception e){
            name=null;
        }
        return name;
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
        // The position is stored as text, so it is parsed here; without a saved value the default
        // 0 gives top placement.
        details.pos = Integer.parseInt(details.prefs.getString("pos", "0"));
        // The overlay shows by default unless the "inChecked" setting has been turned off.
        details.inCallEnabled = details.prefs.getBoolean("inChecked", true);
        // outgoing calls never show the incoming overlay
        if(!details.callIntent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL") && callState == TelephonyManager.CALL_STATE_RINGING && details.inCallEnabled)
        {
            // Cleared on every ringing callback; when an overlay already exists it stays null,
            // because only the branch below refills it.
            details.incomingNumber = null;
            // A new overlay is built only when none exists, so repeated ringing callbacks do not
            // stack windows. overlayView is cleared on teardown, by the close button and when the
            // overlay is not added.
            if(details.overlayView == null)
            {
                // Every field is reset before the lookups, so a caller who matches nothing shows
                // the defaults rather than the previous caller's values.
                details.incomingNumber = incomingNumber;
                details.operatorName = null;
                details.stateName = null;
                details.operatorIcon = 0;
                details.isPakistan = false;
                details.numberPrefix = null;
                details.contactName = null;
                try
                {
                    // A number with *, # or a space skips the operator lookup, and the same test
                    // below keeps the overlay from being added at all. A failed lookup leaves the
                    // operator, state and icon at their reset values, so their views show the "not
                    // found" texts.
                    if(!details.incomingNumber.contains("*") && !details.incomingNumber.contains("#") && !details.incomingNumber.contains(" "))
                        details.lookupOperator(details.incomingNumber);
                }
                catch(Exception exception)
                {
                    ;
                    //  exception at lookup..
                }
                // Both lookups write details.contactId. The name lookup runs second, so its row's
                // _id is the one used for the photo.
                details.contactId = findContactId(details.incomingNumber);
                details.contactName = findContactName(details.incomingNumber);
                // Wrapped in an array to serve as the selection arguments of the call log query.
                details.lastCallInfo = getLastCallTime(new String[] { details.incomingNumber });
                // Full width and content height. TYPE_PHONE keeps it above the call screen, and
                // FLAG_NOT_FOCUSABLE lets the dialer keep key focus.
                android.view.WindowManager.LayoutParams layoutparams = new android.view.WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                // pos 1 centers the overlay and pos 2 puts it at the bottom. Any other value puts
                // it at the top; all three center it horizontally.
                if(details.pos == 1)
                    layoutparams.gravity = Gravity.CENTER;
                else
                if(details.pos == 2)
                    layoutparams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                else
                    layoutparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // Kept in details so the teardown branch and OverlayCloseListener remove the view
                // through the same window manager.
                details.windowManager = (WindowManager)details.appContext.getSystemService(Context.WINDOW_SERVICE);
                // Inflated without a parent because it becomes a window of its own; it gets its
                // window layout params only with addView.
                details.overlayView = (RelativeLayout)details.layoutInflater.inflate(R.layout.call_tracker, null);
                // Routes touches to onTouch below, which drags the window.
                details.overlayView.setOnTouchListener(this);
                details.overlayView.setKeepScreenOn(true);
                details.textView = (TextView)details.overlayView.findViewById(R.id.number);
                // Shows the number exactly as the telephony callback delivered it.
                details.textView.setText(details.incomingNumber);
                Button closeButton = (Button)details.overlayView.findViewById(R.id.button);
                ImageView imageView = (ImageView)details.overlayView.findViewById(R.id.logoimage);
                ImageView operatorFlag = (ImageView)details.overlayView.findViewById(R.id.imgv2);
                TextView nameView = (TextView)details.overlayView.findViewById(R.id.username);
                TextView timeStampView = (TextView)details.overlayView.findViewById(R.id.timestamp);
                TextView networkView = (TextView)details.overlayView.findViewById(R.id.network);
                TextView stateView = (TextView)details.overlayView.findViewById(R.id.state);
                details.popupLayout = (RelativeLayout)details.overlayView.findViewById(R.id.root);
                try{
                    if(details.contactName == null)
                        nameView.setText("Unknown Number");
                    else
                        nameView.setText(details.contactName);
                }catch(Exception e){
                    //  exception at user label
                }
                if(details.lastCallInfo == null) {
                    timeStampView.setText("New Incoming Call");
                }
                else {
                    timeStampView.setText((new StringBuilder("Last Call ")).append(details.lastCallInfo).toString());
                }
                try {
                    // With no contact id parseLong throws, and with no photo the stream is null,
                    // so close() throws; both land in the catch below and the layout's own image
                    // stays.
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(details.contactId));
                    InputStream inputstream = ContactsContract.Contacts.openContactPhotoInputStream(details.appContext.getContentResolver(), uri);
                    if(inputstream != null) {
                        try{
                            details.imageStream = new BufferedInputStream(inputstream);
                            details.callerBitmap = BitmapFactory.decodeStream(details.imageStream);
                            imageView.setImageBitmap(details.callerBitmap);
                        }catch (Exception e){
                            //  exception at contact image
                        }
                    }
                    inputstream.close();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                try{
                    if(details.operatorName == null)
                        networkView.setText("Operator not found");
                    else
                        networkView.setText(details.operatorName);
                }catch(Exception e){
                    // exception at num operator
                }
                try{
                    if(details.stateName == null)
                        stateView.setText("State not found");
                    else
                        stateView.setText(details.stateName);
                }catch(Exception e){
                    // exception at num state
                }
                try{
                    // An operatorIcon of 0 means the lookup set no resource, so the app icon is
                    // shown instead.
                    if(details.operatorIcon == 0)
                        operatorFlag.setImageResource(R.drawable.icon);
                    else
                        operatorFlag.setImageResource(details.operatorIcon);
                }catch(Exception e){
                    // exception at operator icon
                }
                
                // Bound to this listener so the close handler can reach details and clear
                // overlayView.
                closeButton.setOnClickListener(new OverlayCloseListener(this));
                // inCallEnabled, read above, already admits only an overlay that is switched on.
                if(!details.incomingNumber.contains("*") && !details.incomingNumber.contains("#") && !details.incomingNumber.contains(" "))
                    details.windowManager.addView(details.overlayView, layoutparams);
                else
                    details.overlayView = null;
            }
        } else
        if(callState >= 3 || callState == TelephonyManager.CALL_STATE_IDLE)
            try
            {
                // Idle or any state from 3 up tears the overlay down. Clearing overlayView lets
                // the next ringing call build a fresh one. Removal errors are swallowed.
                details.windowManager.removeViewImmediate(details.overlayView);
                details.overlayView = null;
            }
            catch(Exception exception1)
            {
                // exception at destroy
            }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // If reading the layout params throws, the overlay is removed and layoutparams stays null;
        // each later use then throws into its own catch, and the touch is still consumed.
        android.view.WindowManager.LayoutParams layoutparams;
        try{
            // Raw coordinates are screen-relative, so they stay steady while the window moves
            // under the finger; view-relative ones would shift with every layout update.
            int x = (int)motionevent.getRawX();
            int y = (int)motionevent.getRawY();
            try{
                layoutparams = (android.view.WindowManager.LayoutParams)details.overlayView.getLayoutParams();
            }catch(Exception e){
                try{
                    layoutparams=null;
                    details.windowManager.removeView(details.overlayView);
                    details.overlayView = null;
                }catch(Exception e1){
                    layoutparams=null;
                }
            }
            switch(motionevent.getActionMasked())
            {
            // Returning true for ACTION_DOWN is what lets the rest of the gesture arrive here.
            case MotionEvent.ACTION_DOWN:
                try{
                    // Saves the finger's screen position and the window's offset at the start of
                    // the drag. Moves are measured from these, so the window keeps its place under
                    // the finger instead of jumping to it.
                    details.touchStartX = x;
                    details.touchStartY = y;
                    details.startParamX = layoutparams.x;
                    details.startParamY = layoutparams.y;
                }catch (Exception e){

                }
                break;

            // Lifting a finger or adding and removing extra fingers changes nothing, but these
            // still return true and invalidate.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;

            // x and y are offsets from the gravity anchor chosen when the overlay was added.
            case MotionEvent.ACTION_MOVE:
                try{
                    // Example with top gravity: a down at (100, 400) with the window at (0, 0),
                    // then a move to (130, 380), gives a delta of (30, -20) and a new offset of
                    // (30, -20).
                    int deltaX = x - details.touchStartX;
                    int deltaY = y - details.touchStartY;
                    details.newX = deltaX + details.startParamX;
                    details.newY = deltaY + details.startParamY;
                    layoutparams.x = details.newX;
                    layoutparams.y = details.newY;
                    details.windowManager.updateViewLayout(details.overlayView, layoutparams);
                }catch (Exception e){

                }
                break;

            default:
                // Other actions, such as the ACTION_OUTSIDE events that FLAG_WATCH_OUTSIDE_TOUCH
                // delivers, are declined and skip invalidate.
                return false;
            }
            // If the window was removed above, overlayView is null here and this throws into the
            // catch below.
            details.overlayView.invalidate();
        }catch (Exception e){
            //exception
        }
        return true;
    }
}
