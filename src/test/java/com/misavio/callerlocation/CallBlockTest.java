/*
 * Robolectric tests of CallBlock. Numbers are added through the block page's plus dialog and
 * through the menu dialog, with the same input checks, filled from the contacts picker, and
 * deleted from the list. A ringing call from a blocked number must be ended and logged. The
 * helpers open the screen, find a page by type, fill and submit the dialog, and read field errors.
 * Host provides the phone contacts, broadcasts and idling.
 */
package com.misavio.callerlocation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.phone.telephony.internal.StubTelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallBlockTest {

	/**
	 * The controller is kept so that page and reshown act on the same activity instance and can
	 * drive its lifecycle.
	 */
	ActivityController<CallBlock> controller;

	CallBlock open() {
		controller = Robolectric.buildActivity(CallBlock.class).setup();
		Host.idle();
		return controller.get();
	}

	<T> T page(Class<T> type) {
		// Returns the first fragment of the given type that the activity's fragment manager holds.
		// If there is none, the test fails with an AssertionError that names the type.
		for (Object fragment : controller.get().getSupportFragmentManager().getFragments())
			if (type.isInstance(fragment)) return type.cast(fragment);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Leaves the screen and comes back, as the pages re-read the database on resume. */
	ListView reshown(boolean log) {
		controller.pause().resume();
		Host.idle();
		ListView list = log ? page(CallLogFragment.class).listView : page(BlockNumbersFragment.class).listView;
		// Robolectric does not lay out list rows by itself; populateItems creates the child views,
		// so getChildAt can read them.
		shadowOf(list).populateItems();
		return list;
	}

	/**
	 * Types both fields and presses the block button, then returns the same dialog, so a call can
	 * be nested inside error() to read the result of this attempt.
	 */
	static Dialog fill(Dialog dialog, String name, String number) {
		((EditText) dialog.findViewById(R.id.pname)).setText(name);
		((EditText) dialog.findViewById(R.id.pnumber)).setText(number);
		dialog.findViewById(R.id.blockbutton).performClick();
		Host.idle();
		return dialog;
	}

	static String error(Dialog dialog, int id) {
		CharSequence error = ((EditText) dialog.findViewById(id)).getError();
		// A null error means the field passed its check.
		return error == null ? null : error.toString();
	}

	Dialog plus() {
		// Tapping the plus button on the block page opens the add dialog, and getLatestDialog
		// returns that newest dialog.
		page(BlockNumbersFragment.class).getView().findViewById(R.id.plus).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void blockListAddsWithChecksAndPickerAndDeletesARow() {
		// Bob is put in the phone's contacts so that the picker result below has a row to resolve.
		Host.phone().contact("Bob", "9810012345");
		open();
		BlockNumbersFragment block = page(BlockNumbersFragment.class);
		// The empty-list text shows before anything is blocked.
		assertEquals(View.VISIBLE, block.getView().findViewById(R.id.text).getVisibility());

		// The checks run in order: empty name, then empty number, then fewer than 10 digits
		// ("98765" has only 5). Each failed attempt leaves the list at 0 rows.
		Dialog dialog = fill(plus(), "", "9876543210");
		assertEquals("Please enter name", error(dialog, R.id.pname));
		assertEquals("Please enter number", error(fill(dialog, "Alice", ""), R.id.pnumber));
		assertEquals("Enter atleast 10 digits", error(fill(dialog, "Alice", "98765"), R.id.pnumber));
		assertEquals(0, block.listView.getAdapter().getCount());
		// The list's cursor is taken before a valid save; after the save and refresh, that old
		// cursor must be closed.
		Cursor before = block.cursor;
		fill(dialog, "Alice", "9876543210");
		assertFalse(dialog.isShowing());
		assertTrue(before.isClosed());

		dialog = plus();
		// button1 opens the picker. receiveResult then acts as the picker returning phone data row
		// 1, Bob's number, so the name field must read "Bob".
		dialog.findViewById(R.id.button1).performClick();
		Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/1")));
		assertEquals("Bob", ((EditText) dialog.findViewById(R.id.pname)).getText().toString());
		dialog.findViewById(R.id.blockbutton).performClick();

		ListView list = block.listView;
		shadowOf(list).populateItems();
		// Alice is at row 0 and Bob at row 1. Alice's badge shows her initial "A" on the first
		// color of colorsNew.
		assertEquals(2, list.getCount());
		assertEquals("Alice", ContactsTest.text(list.getChildAt(0), R.id.textview2));
		assertEquals("9876543210", ContactsTest.text(list.getChildAt(0), R.id.textview3));
		assertEquals("A", ContactsTest.text(list.getChildAt(0), R.id.idicon));
		LayerDrawable badge = (LayerDrawable) list.getChildAt(0).findViewById(R.id.circlerel).getBackground();
		assertEquals(block.colorsNew[0], ((GradientDrawable) badge.findDrawableByLayerId(R.id.shape_id)).getColor().getDefaultColor());
		assertEquals("9810012345", ContactsTest.text(list.getChildAt(1), R.id.textview3));
		// Once the list has rows, the empty-list text is hidden.
		assertEquals(View.GONE, block.getView().findViewById(R.id.text).getVisibility());

		// Deleting row 0 removes Alice. listView is read again because the refresh follows the
		// delete.
		list.getChildAt(0).findViewById(R.id.deletebutton1).performClick();
		list = block.listView;
		shadowOf(list).populateItems();
		assertEquals(1, list.getCount());
		assertEquals("Bob", ContactsTest.text(list.getChildAt(0), R.id.textview2));
	}

	@Test
	public void menuDialogChecksPicksAndSaves() {
		Host.phone().contact("Bob", "9810012345");
		CallBlock callBlock = open();
		shadowOf(callBlock).clickMenuItem(R.id.addnumber);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A name of one space fails as empty, because the name is trimmed before the length check.
		assertEquals("Please enter name", error(fill(dialog, " ", "9876543210"), R.id.pname));
		assertEquals("Please enter number", error(fill(dialog, "Alice", ""), R.id.pnumber));
		assertEquals("Enter atleast 10 digits", error(fill(dialog, "Alice", "98765"), R.id.pnumber));
		// The dialog stays open while any check fails; the cancel button closes it.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.cancelbutton).performClick();
		assertFalse(dialog.isShowing());

		shadowOf(callBlock).clickMenuItem(R.id.addnumber);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button1).performClick();
		Intent pick = shadowOf(callBlock).getNextStartedActivityForResult().intent;
		shadowOf(callBlock).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/1")));
		// Picking from the menu dialog fills the number field with Bob's number.
		assertEquals("9810012345", ((EditText) dialog.findViewById(R.id.pnumber)).getText().toString());
		dialog.findViewById(R.id.blockbutton).performClick();
		assertFalse(dialog.isShowing());

		ListView list = page(BlockNumbersFragment.class).listView;
		shadowOf(list).populateItems();
		// Only Bob's save gets through; the failed and cancelled attempts add no rows.
		assertEquals(1, list.getCount());
		assertEquals("Bob", ContactsTest.text(list.getChildAt(0), R.id.textview2));
	}

	@Test
	public void ringingCallFromABlockedNumberIsEndedAndLogged() throws Exception {
		Host.phone();
		Host.copyDatabase();
		// A stub telephony manager is registered as the base context's TELEPHONY_SERVICE, so the
		// test can count the calls that get ended.
		StubTelephonyManager telephony = new StubTelephonyManager(Host.app());
		ShadowContextImpl context = Shadow.extract(((ContextWrapper) Host.app()).getBaseContext());
		context.setSystemService(Context.TELEPHONY_SERVICE, telephony);
		open();
		fill(plus(), "Alice", "9876543210");

		// The ringing number has the +91 prefix while the blocked entry is 9876543210, yet the
		// call must still be ended and logged under Alice.
		ring("+919876543210");
		assertEquals(1, telephony.telephony.endedCalls);
		ListView log = reshown(true);
		assertEquals(1, log.getCount());
		assertEquals("Alice", ContactsTest.text(log.getChildAt(0), R.id.textview1));
		assertEquals("9876543210", ContactsTest.text(log.getChildAt(0), R.id.textview2));
		// The third field must begin with a date in dd-dd-yyyy form, followed by more text.
		assertTrue(ContactsTest.text(log.getChildAt(0), R.id.textview3).matches("\\d\\d-\\d\\d-\\d{4} .+"));

		// A number that is not blocked leaves the ended-call count at 1 and adds nothing to the
		// log.
		ring("+919810012345");
		assertEquals(1, telephony.telephony.endedCalls);
		assertEquals(1, reshown(true).getCount());
	}

	/**
	 * Sends the phone-state broadcast for a ringing call, with the caller in the incoming_number
	 * extra, then idles before returning.
	 */
	static void ring(String number) throws Exception {
		Host.broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra("incoming_number", number));
		Host.idle();
	}
}
