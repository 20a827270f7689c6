/*
 * Caches one call-log row's text and image views so the adapter can rebind recycled rows without
 * searching the layout again.
 */
package com.misavio.callerlocation;

import android.widget.ImageView;
import android.widget.TextView;

class CallLogViewHolder {
	
	final CallLogAdapter owner;
	
	CallLogViewHolder(CallLogAdapter owner){
		
		this.owner=owner;
	}

	TextView nameView;
	TextView extraView;
	TextView stateView;
	TextView numberView;
	TextView operatorView;
	
	ImageView iconView;
	ImageView callTypeView;

}
