// Stand-in for the ad service's listener type: a() is called when an ad has loaded, which never
// happens here.
package com.google.android.gms.ads;

public abstract class a_2 {

	public abstract void a();
}
