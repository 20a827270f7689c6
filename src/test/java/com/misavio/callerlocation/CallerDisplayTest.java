/*
 * Drives the incoming- and outgoing-call overlays by setting the shadow telephony state and
 * delivering phone-state or new-outgoing-call broadcasts to the manifest's receivers, then reading
 * the views the window manager holds. Preferences written through setting() decide whether an
 * overlay shows and where it sits, and each later call reads them again. Incoming calls also
 * produce a delayed toast, which nextToast() waits for. Each ring or dial is followed by idle() so
 * the next call starts with no overlay.
 */
package com.misavio.callerlocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallerDisplayTest {

	static final int RINGING = TelephonyManager.CALL_STATE_RINGING;
	static final int IDLE = TelephonyManager.CALL_STATE_IDLE;

	/**
	 * The listener and overlay live in static fields. Clearing them, and copying the database
	 * afresh, makes each test start with no call in progress.
	 */
	@Before
	public void reset() {
		IncomingCallContactsDetails.phoneListener = null;
		OutgoingCallReceiver.overlayView = null;
		OutgoingCallReceiver.phoneStateListener = null;
		Host.copyDatabase();
	}

	/** The phone's call state changes, then it broadcasts the new state. */
	static void phoneState(int state, String extraState, String number) throws Exception {
		// The state is set on the shadow before the broadcast, so anything reading the call state
		// while handling it sees the new value.
		shadowOf((TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
		Host.broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, extraState).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		Host.idle();
	}

	static void ring(String number) throws Exception {
		phoneState(RINGING, TelephonyManager.EXTRA_STATE_RINGING, number);
	}

	static void idle() throws Exception {
		phoneState(IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	/**
	 * Unlike ring(), this changes no telephony state; only the broadcast is sent.
	 */
	static void dial(String number) throws Exception {
		Host.broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		Host.idle();
	}

	static void setting(String key, Object value) {
		// Only Boolean and String values are handled; any other type fails the String cast.
		// commit() writes synchronously, so the next broadcast sees the value.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Host.app()).edit();
		(value instanceof Boolean ? editor.putBoolean(key, (Boolean) value) : editor.putString(key, (String) value)).commit();
	}

	/**
	 * Reads the first overlay, so it throws when none is showing.
	 */
	static int gravity() {
		return ((WindowManager.LayoutParams) overlays().get(0).getLayoutParams()).gravity;
	}

	static List<View> overlays() {
		return ((ShadowWindowManagerImpl) Shadow.extract(Host.app().getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	static String text(View overlay, int id) {
		return ((TextView) overlay.findViewById(id)).getText().toString();
	}

	/** Drags the overlay by (30, 60) and returns its window position. */
	static String drag(View overlay) {
		// Down at (100, 400) and up at (130, 460) move the finger by (30, 60). The tests expect
		// "30,60", so the window's x and y end up shifted by exactly that delta from 0,0.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 460, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 130, 460, 0));
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
		return params.x + "," + params.y;
	}

	/** Waits for the toast DismissTimerThread shows after the given one, and gives its text. */
	static String nextToast(Toast previous) throws Exception {
		// The toast appears some time after the ring, so this polls until a toast object other
		// than previous exists; passing null accepts any toast. Its text is the second child of
		// the toast's layout.
		Host.await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != previous);
		return ((TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString();
	}

	@Test
	public void ringingShowsOverlayAndToastThatDragCloseAndIdleRemove() throws Exception {
		Host.phone().contact("Bob", "9876500000")
				.call("+919876500000", "Bob", 1, System.currentTimeMillis() - 3600_000L, 60);
		// The contact is stored without the +91 prefix, yet the ringing number with it still finds
		// the name. The earlier log entry yields the "Last Call" line.
		ring("+919876500000");
		assertEquals(1, overlays().size());
		View overlay = overlays().get(0);
		assertEquals("Bob", text(overlay, R.id.username));
		assertEquals("+919876500000", text(overlay, R.id.number));
		assertEquals("Airtel", text(overlay, R.id.network));
		assertEquals("Punjab", text(overlay, R.id.state));
		assertTrue(text(overlay, R.id.timestamp).startsWith("Last Call "));
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) overlay.getLayoutParams()).gravity);
		assertEquals("30,60", drag(overlay));

		// The toast lists name, operator and state, each on its own line with a leading space.
		assertEquals(" Bob\n Airtel\n Punjab", nextToast(null));
		Toast toast = ShadowToast.getLatestToast();
		// The same toast is cancelled later without any further call.
		Host.await(() -> shadowOf(toast).isCancelled());

		// The close button removes the overlay before the call ends; idle() then ends the call.
		overlay.findViewById(R.id.button).performClick();
		assertEquals(0, overlays().size());
		idle();

		// an unknown Pakistani caller, then an Indian one: nothing is carried over from the call before
		ring("+923451234567");
		overlay = overlays().get(0);
		assertEquals("Unknown Number", text(overlay, R.id.username));
		// With no log entry for this number the timestamp line reports a new call, and the toast
		// shows the number in place of a name.
		assertEquals("New Incoming Call", text(overlay, R.id.timestamp));
		assertEquals("Telenor", text(overlay, R.id.network));
		assertEquals("Pakistan", text(overlay, R.id.state));
		assertEquals(" +923451234567\n Telenor\n Pakistan", nextToast(toast));
		Toast second = ShadowToast.getLatestToast();
		idle();
		assertEquals(0, overlays().size());

		ring("+919810012345");
		assertEquals("Airtel", text(overlays().get(0), R.id.network));
		assertEquals("Delhi", text(overlays().get(0), R.id.state));
		assertEquals(" +919810012345\n Airtel\n Delhi", nextToast(second));
		Toast third = ShadowToast.getLatestToast();
		idle();
		assertEquals(0, overlays().size());

		// a ten-digit number beginning 91 is a local one
		ring("9160012345");
		assertEquals("Idea", text(overlays().get(0), R.id.network));
		assertEquals(" 9160012345\n Idea\n Andhra Pradesh", nextToast(third));
		idle();

		// a number with a space gets no overlay, and keeps none from the next call
		ring("+91 98100 12345");
		assertEquals(0, overlays().size());
		idle();
		ring("+919810012345");
		assertEquals(1, overlays().size());
	}

	@Test
	public void laterCallsTakeTheDisplaySettingsAsTheyStandThen() throws Exception {
		setting("inChecked", false);
		Host.phone().contact("Bob", "9876500000");
		ring("+919876500000");
		// Gives any delayed toast time to be posted before checking that none was shown while
		// display is off.
		Thread.sleep(300);
		Host.idle();
		assertEquals(0, overlays().size());
		assertEquals(0, ShadowToast.shownToastCount());
		idle();

		setting("inChecked", true);
		// Position "2" places the overlay at the bottom and "0" at the top, both centred
		// horizontally. Each ring reads the value current at that moment.
		setting("pos", "2");
		ring("+919876500000");
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity());
		idle();
		setting("pos", "0");
		ring("+919876500000");
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity());
		idle();
		setting("inChecked", false);
		ring("+919876500000");
		assertEquals(0, overlays().size());
		idle();
		setting("inChecked", true);
		ring("+919876500000");
		assertEquals(1, overlays().size());
		idle();
		assertEquals(0, overlays().size());
	}

	@Test
	public void dialledNumberShowsOutgoingOverlayAtChosenPositionUntilIdle() throws Exception {
		setting("pos", "2");
		// Registers empty providers, so the dialled number matches no contact.
		Host.phone();
		dial("+923451234567");
		assertEquals(1, overlays().size());
		View overlay = overlays().get(0);
		assertEquals("Telenor", text(overlay, R.id.network));
		assertEquals("Pakistan", text(overlay, R.id.state));
		assertEquals("Unknown Number", text(overlay, R.id.username));
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) overlay.getLayoutParams()).gravity);
		assertEquals("30,60", drag(overlay));
		// Going off-hook keeps the outgoing overlay; only the idle state removes it.
		phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		assertEquals(1, overlays().size());
		idle();
		assertEquals(0, overlays().size());

		// each dialled number shows its own operator, or none; the close button removes the overlay
		dial("+919845012345");
		overlay = overlays().get(0);
		assertEquals("Airtel", text(overlay, R.id.network));
		assertEquals("Karnataka", text(overlay, R.id.state));
		overlay.findViewById(R.id.button).performClick();
		assertEquals(0, overlays().size());
		idle();

		dial("+15550001111");
		// A number with no known operator or state still gets an overlay, filled with the two
		// not-found texts.
		assertEquals("Operator not found", text(overlays().get(0), R.id.network));
		assertEquals("State not found", text(overlays().get(0), R.id.state));
		idle();

		// A service code gets no overlay, and the following call is unaffected.
		dial("*123#");
		assertEquals(0, overlays().size());
		idle();
		dial("+919811445566");
		assertEquals("Vodafone", text(overlays().get(0), R.id.network));
		assertEquals("Delhi", text(overlays().get(0), R.id.state));
		idle();

		// the first broadcast of this process was an outgoing call: incoming calls still show theirs
		ring("+919810012345");
		assertEquals("Airtel", text(overlays().get(0), R.id.network));
		idle();
	}
}
