/*
 * Sends one GET request and packs its status and body into one string.
 */
package com.cymetec.play168sdk.baseLib;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;

public class CustomerHttpClient {

	/**
	 * GET url, with params[0] (when given) as the query; returns "status@@@body", or
	 * "0@@@internetError" when the server can't be reached.
	 */
	public static String get(String internetError, String url, List<NameValuePair>... params) {
		try {
			// A null or missing list leaves the URL unchanged.
			if (params.length > 0 && params[0] != null) {
				String query = "";
				for (NameValuePair pair : params[0]) {
					// Names and values are UTF-8 form-encoded: the pairs (Account, "a b") and
					// (GameID, 7) give ?Account=a+b&GameID=7.
					query += (query.length() == 0 ? "?" : "&") + URLEncoder.encode(pair.getName(), "UTF-8")
							+ "=" + URLEncoder.encode(pair.getValue(), "UTF-8");
				}
				url += query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int status = conn.getResponseCode();
			// Statuses of 400 and above read the error stream, so their body still reaches the
			// caller.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			// The \A delimiter makes next() return the whole stream as one token; an empty stream
			// gives an empty body.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return status + "@@@" + body;
		} catch (Exception e) {
			Log.e("CustomerHttpClient", e.toString());
			return "0@@@" + internetError;
		}
	}
}
