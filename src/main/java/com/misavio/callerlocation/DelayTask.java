/*
 * Sleeps about one second on a background thread, then calls MainActivity's openFullScreenAd on
 * the UI thread. An interrupt only logs and ends the wait early, and the ad still opens.
 */
package com.misavio.callerlocation;

import android.os.AsyncTask;

class DelayTask extends AsyncTask {
	final MainActivity activity;

	DelayTask(MainActivity mainactivity)
	{
		super();
		this.activity = mainactivity;
	}

	protected Void pause(Void params[])
	{
		try
		{
			Thread.sleep(1000L);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	protected void afterDelay(Void result)
	{
		super.onPostExecute(result);
		this.activity.openFullScreenAd();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return pause((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		afterDelay((Void) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
