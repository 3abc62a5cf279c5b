/*
 * Builds the login screen in code as a vertical LinearLayout and sends its server calls.
 * onCreateView reads the LoginInfo argument, sets up the texts and the layout, then calls
 * initView, which subclasses override to add their own fields and buttons through addFields and
 * addButton. Each button sends a GET through request, and the answer comes back to DoSyncResult on
 * the main thread. A 200 answer stores the session in shared preferences and hands an SDKResult to
 * MainFTA before telling its listener to finish; any other answer shows its message as a toast.
 */
package com.cymetec.play168sdk;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cymetec.play168sdk.baseLib.SQLite;
import com.cymetec.play168sdk.baseLib.SdkManagr;
import com.cymetec.play168sdk.baseLib.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登入頁面: account (id 1), password (id 2), login (id 3) and, with showPlayButton, play now (id 4).
 */
public class LoginFT extends Fragment implements SdkManagr.AsyncListener {

	protected LoginInfo loginInfo;

	protected Multilingual language;

	protected LinearLayout layout;

	protected EditText Account, Password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment must be created with arguments that hold a LoginInfo under this key,
		// because getArguments() returns null when no arguments were set.
		loginInfo = (LoginInfo) getArguments().getSerializable("com.cymetec.LoginSDK.LoginInfo");
		language = new Multilingual(MainFTA.languageType);
		layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		// 20 dp in pixels: on a density 2.0 screen pad is 40, which gives 40 px left and right and
		// 20 px top and bottom.
		int pad = Util.convertDpToPixel(getActivity(), 20);
		layout.setPadding(pad, pad / 2, pad, pad / 2);
		// initView runs only after layout and language exist, because every add method writes into
		// layout and reads language.
		initView();
		return layout;
	}

	protected void initView() {
		addFields(language.getLOGIN(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFilled()) {
					request("/SDK/Login.html", "GameID", loginInfo.getGameID(), "Account",
							Account.getText().toString(), "Password", Password.getText().toString());
				}
			}
		});
		// The play-now button appears only with showPlayButton and sends only GameID; its answer
		// goes to the same DoSyncResult, where a Guest key stores the new guest.
		if (loginInfo.isShowPlayButton()) {
			addButton(4, language.getPLAY_NOW(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					request("/SDK/PlayNow.html", "GameID", loginInfo.getGameID());
				}
			});
		}
	}

	/** Account and password fields and a button (id 3) that does onClick. */
	protected void addFields(String button, View.OnClickListener onClick) {
		// isFilled and the click handlers read these two fields, so addFields must run before any
		// button that uses them can be pressed.
		Account = addField(1, language.getACCOUNT(), InputType.TYPE_CLASS_TEXT);
		Password = addField(2, language.getPASSWORD(),
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addButton(3, button, onClick);
	}

	private EditText addField(int id, String hint, int inputType) {
		EditText field = new EditText(getActivity());
		field.setId(id);
		field.setHint(hint);
		field.setInputType(inputType);
		layout.addView(field, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return field;
	}

	protected void addButton(int id, String text, View.OnClickListener onClick) {
		Button button = new Button(getActivity());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(onClick);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 10 dp top margin sets each button apart from the view above it.
		params.setMargins(0, Util.convertDpToPixel(getActivity(), 10), 0, 0);
		layout.addView(button, params);
	}

	protected boolean isFilled() {
		// Only emptiness is checked, so a single space counts as filled.
		if (Account.getText().length() > 0 && Password.getText().length() > 0) {
			return true;
		}
		Toast.makeText(getActivity(), language.getEMPTY_FIELD(), Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * params are name and value pairs in order, and the answer comes back to this fragment's
	 * DoSyncResult; the progress message passed is null.
	 */
	protected void request(String path, String... params) {
		new RequestAsync(getActivity(), path, null, language.getInternet_ERROR(), this)
				.execute(RequestAsync.Params(params));
	}

	/** 200: the session (and a play-now guest) is kept and MainFTA ends; else the message shows. */
	@Override
	public void DoSyncResult(String result) {
		String[] info = result.split("@@@");
		try {
			// Only status 200 leads to a login; other statuses, including the 0 that
			// CustomerHttpClient returns when the server can't be reached, fall through to the
			// toast.
			if (info[0].equals("200")) {
				JSONObject json = new JSONObject(info[1]);
				// A Guest key marks a play-now answer: the guest account and its session go into
				// the GameAccount table and replace any guest stored there before.
				if (json.has("Guest")) {
					SQLite sqlite = new SQLite(getActivity());
					sqlite.InsertGameAccount(json.getString("Guest"), json.getString("Session"));
					sqlite.close();
				}
				LoginEnd(json.getString("Session"), info[1]);
				return;
			}
		} catch (JSONException e) {
			Log.e("LoginFT", e.toString());
		}
		Toast.makeText(getActivity(), info[1], Toast.LENGTH_SHORT).show();
	}

	protected void LoginEnd(String session, String result) {
		// commit writes synchronously, so the session is on disk before MainFTA is told that login
		// ended; LoginSDK.checkSession reads this same key.
		getActivity().getSharedPreferences("Cymetec_Data", Context.MODE_PRIVATE).edit()
				.putString("Session", session).commit();
		// The status is always 200 here; result is the raw JSON answer, or null when a stored
		// guest continues.
		MainFTA.setLoginResultData(new SDKResult(200, result));
		MainFTA.getListener().SdkFinish();
	}
}
