package com.misavio.callerlocation;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

/**
 * Runs CallLogs.loadCallLogs off the main thread behind the pd dialog, then binds
 * callLogEntries to the list, or shows infoText when the load failed or found no calls.
 */
class CallLogLoader extends AsyncTask<Void, Void, Void> {

	final CallLogs callLogs;

	CallLogLoader(CallLogs callLogs) {
		this.callLogs = callLogs;
	}

	@Override
	protected void onPreExecute() {
		callLogs.pd = new ProgressDialog(callLogs);
		callLogs.pd.setMessage("Please wait...");
		callLogs.pd.setCancelable(false);
		callLogs.pd.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Cleared first so a reopened screen does not list every call twice.
		CallLogs.callLogEntries.clear();
		callLogs.loadCallLogs();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (callLogs.pd.isShowing()) {
			callLogs.pd.dismiss();
		}
		if (callLogs.loadFailed || CallLogs.callLogEntries.isEmpty()) {
			callLogs.infoText.setText(callLogs.loadFailed ? "Could not read the call log." : "No call logs.");
			callLogs.infoText.setVisibility(View.VISIBLE);
			return;
		}
		callLogs.logList.setAdapter(new SimpleAdapter(callLogs, CallLogs.callLogEntries, R.layout.calllog_list_item,
				new String[]{"phno", "date", "state", "no", "operator", "duration", "icon", "calltype"},
				new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.icon, R.id.calltype}));
	}
}
