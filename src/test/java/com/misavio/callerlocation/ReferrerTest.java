/*
 * Tests the install-referrer flow against a separate referrer server process that is started
 * before each test and destroyed after it, with its console lines collected in output. Each test
 * creates users over HTTP with GitApi, broadcasts an INSTALL_REFERRER intent carrying a user id,
 * and then checks the toast, the saved utm values and the server's log lines.
 */
package com.misavio.callerlocation;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Map;

import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {

	final StringBuilder output = new StringBuilder();
	Process server;

	@Before
	public void start() throws Exception {
		server = Host.server(output);
	}

	@After
	public void stop() {
		server.destroy();
	}

	/** Creates a user on the referrer server through GitApi and returns its id. */
	String user(String phone) throws Exception {
		GitApi api = new Retrofit.Builder().baseUrl(System.getProperty("referrer.url"))
				.addConverterFactory(GsonConverterFactory.create()).build().create(GitApi.class);
		Response response = api.createUserProfile(phone).execute();
		assertTrue(response.isSuccess());
		// Gson reads a JSON number in an untyped Map as a Double, so id 1 arrives as 1.0.
		// Math.round turns that into 1, and the concatenation yields "1".
		return "" + Math.round((Double) ((Map) response.body()).get("id"));
	}

	void install(String userId) throws Exception {
		String referrer = "utm_source=google&utm_medium=cpc&utm_campaign=launch&userid=" + userId
				+ "&installation=7&condition=c42&deviceid=dev9";
		// The referrer is URL-encoded once, so the extra holds "=" as "%3D" and "&" as "%26"
		// rather than the raw pairs.
		Host.broadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(Host.app().getPackageName()).putExtra("referrer", URLEncoder.encode(referrer, "UTF-8")));
	}

	@Test
	public void createUserProfilePostsThePhone() throws Exception {
		// The server is started afresh for each test, so its first user gets id 1.
		assertEquals("1", user("9810012345"));
		assertTrue(output.toString().contains("user 1 created for phone 9810012345"));
	}

	@Test
	public void installReferrerSavesUtmValuesAndPostsTheInstall() throws Exception {
		String id = user("9810012345");
		install(id);
		Host.await(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
		SharedPreferences params = Host.app().getSharedPreferences("ReferralParamsFile", 0);
		assertEquals("google", params.getString("utm_source", null));
		assertEquals("cpc", params.getString("utm_medium", null));
		assertEquals("launch", params.getString("utm_campaign", null));
		assertTrue(output.toString().contains("install 7 for user " + id + ": condition_id=c42 device_id=dev9"));
	}

	@Test
	public void unknownUserIsRefusedAndAStoppedServerFails() throws Exception {
		install("99");
		Host.await(() -> output.toString().contains("install refused: unknown user 99"));
		Thread.sleep(300); // lets the refusal reach the callback
		Host.idle();
		assertFalse(ShadowToast.showedToast("success"));
		server.destroy();
		// Waiting for the process to exit makes sure the second broadcast finds no server, so its
		// request fails and the toast reads Failed.
		server.waitFor();
		install("99");
		Host.await(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
	}
}
