// Stand-in for the device's telephony manager: installed as the telephony service, it hands
// out a TelephonyStub through getITelephony, as the device hands out its internal interface.
package com.phone.telephony.internal;

import android.content.Context;
import android.telephony.TelephonyManager;

public class StubTelephonyManager extends TelephonyManager {

	public final TelephonyStub telephony = new TelephonyStub();

	public StubTelephonyManager(Context context) {
		super(context);
	}

	private TelephonyStub getITelephony() {
		return telephony;
	}
}
