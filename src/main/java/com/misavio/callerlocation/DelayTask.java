package com.misavio.callerlocation;

import android.os.AsyncTask;

/**
 * Waits one second off the main thread, then opens the full-screen ad on the main thread. An
 * interrupted sleep still ends in the ad.
 */
class DelayTask extends AsyncTask {
	final MainActivity activity;

	DelayTask(MainActivity mainactivity)
	{
		super();
		this.activity = mainactivity;
	}

	protected Void pause(Void avoid[])
	{
		try
		{
			Thread.sleep(1000L);
		}
		catch(InterruptedException interruptedexception)
		{
			interruptedexception.printStackTrace();
		}
		return null;
	}

	protected void afterDelay(Void void1)
	{
		super.onPostExecute(void1);
		this.activity.openFullScreenAd();
	}

	@Override
	protected Object doInBackground(Object[] void1) {
		return pause((Void[]) void1);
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
