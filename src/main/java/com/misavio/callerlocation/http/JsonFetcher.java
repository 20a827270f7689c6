package com.misavio.callerlocation.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Reads a URL and parses its body as a JSON object.
 */
public class JsonFetcher {

	public static JSONObject fetchJson(String url) throws IOException, JSONException {
		InputStream in = new URL(url).openStream();
		try {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}
}
