package com.misavio.callerlocation;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the pressed row for the context menu, and returns false so that the menu opens.
 */
class LogLongClickListener implements AdapterView.OnItemLongClickListener {

	final CallLogs callLogs;

	LogLongClickListener(CallLogs callLogs) {
		this.callLogs = callLogs;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		CallLogs.position = position;
		return false;
	}
}
