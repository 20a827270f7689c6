/*
 * Caches an ISD row's country and code text views for reuse by the adapter.
 */
package com.misavio.callerlocation;

import android.widget.TextView;

class IsdViewHolder {
	final IsdListAdapter owner;
	
	IsdViewHolder(IsdListAdapter owner){
		
		this.owner=owner;
	}
	
	TextView countryView;
	TextView isdCodeView;
	
}
