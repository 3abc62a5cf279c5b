/*
 * Entry point the game calls. initWithGameID creates the shared LoginInfo, which the setters then
 * change and OpenSession sends to the login screen, so initWithGameID must be called before the
 * setters, OpenSession or fetchGameAccountFromSession. checkSession and
 * fetchGameAccountFromSession send GET requests and report their results through the SDKListener
 * given to setSDKListener.
 */
package com.cymetec.play168sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cymetec.play168sdk.baseLib.SdkManagr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login SDK as the game sees it. The session and the server's domain live in the
 * SharedPreferences "Cymetec_Data" ("Session", "DNS"); OpenSession() opens the login screen.
 */
public class LoginSDK {

	/**
	 * Static because OpenSession is static; each new LoginSDK replaces the activity that
	 * OpenSession uses.
	 */
	private static Activity activity;

	private static LoginInfo loginInfo = null;

	private SdkManagr.SDKListener listener;

	private SharedPreferences prefs;

	public LoginSDK(Activity a) {
		activity = a;
		prefs = a.getSharedPreferences("Cymetec_Data", Context.MODE_PRIVATE);
	}

	public void setSDKListener(SdkManagr.SDKListener listener) {
		this.listener = listener;
	}

	public void initWithGameID(String gameID, String language) {
		loginInfo = new LoginInfo(gameID, language);
	}

	public void setForceBind(boolean forceBind) {
		loginInfo.setForceBind(forceBind);
	}

	public void setShowPlayButton(boolean showPlayButton) {
		loginInfo.setShowPlayButton(showPlayButton);
	}

	public void closeSession(Context context) {
		context.getSharedPreferences("Cymetec_Data", Context.MODE_PRIVATE).edit().remove("Session").commit();
	}

	public void checkSession() {
		String session = prefs.getString("Session", "");
		// With no stored session the answer is at once that login is needed, and no request is
		// sent.
		if (session.length() == 0) {
			listener.checkSessionComplete(false, true);
			return;
		}
		request("/SDK/CheckSession.html", new SdkManagr.AsyncListener() {
			@Override
			public void DoSyncResult(String result) {
				// Any status but 200, including 0 for a server that can't be reached, counts as
				// invalid and asks for login.
				boolean valid = result.split("@@@")[0].equals("200");
				listener.checkSessionComplete(valid, !valid);
			}
		}, "Session", session);
	}

	public void fetchGameAccountFromSession() {
		request("/SDK/GameAccount.html", new SdkManagr.AsyncListener() {
			@Override
			public void DoSyncResult(String result) {
				String[] info = result.split("@@@");
				try {
					if (info[0].equals("200")) {
						// A 200 body without GameAccount throws JSONException and ends in the
						// failure callback below.
						listener.didReceiveGameAccount(new JSONObject(info[1]).getString("GameAccount"));
						return;
					}
				} catch (JSONException e) {
				}
				listener.didReceiveGameAccountFailWithError(info[1]);
			}
		}, "GameID", loginInfo.getGameID(), "Session", prefs.getString("Session", ""));
	}

	private void request(String path, SdkManagr.AsyncListener l, String... params) {
		// MainFTA.DNS is set from the stored domain before each request, because RequestAsync puts
		// it in front of every path; the default applies when no domain is stored.
		MainFTA.DNS = prefs.getString("DNS", "http://www.gameportal.example");
		// The language code must parse as an integer from 1 to 6 for Multilingual.
		new RequestAsync(activity, path, null, new Multilingual(Integer.parseInt(loginInfo.getLanguage()))
				.getInternet_ERROR(), l).execute(RequestAsync.Params(params));
	}

	/** The Intent for the login screen, carrying the LoginInfo of the last initWithGameID. */
	public static Intent OpenSession() {
		Intent intent = new Intent(activity, MainFTA.class);
		intent.putExtra("com.cymetec.LoginSDK.LoginInfo", loginInfo);
		return intent;
	}
}
