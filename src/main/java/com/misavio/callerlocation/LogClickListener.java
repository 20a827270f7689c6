package com.misavio.callerlocation;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a row does what a long press does: it records the row and opens the context menu.
 */
class LogClickListener implements AdapterView.OnItemClickListener {

	final CallLogs callLogs;

	LogClickListener(CallLogs callLogs) {
		this.callLogs = callLogs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CallLogs.position = position;
		callLogs.openContextMenu(view);
	}
}
