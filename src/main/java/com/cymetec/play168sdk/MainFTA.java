/*
 * Hosts the SDK login screen. It reads a LoginInfo from the launching intent, builds a phone or
 * tablet layout in code, and swaps login fragments into a fixed container. When the local database
 * has no area codes, onCreate starts CheckDNSAsync. Its CheckDNSComplete callback stores the
 * chosen host and starts RequestAsync for the area-code list, and DoSyncResult saves that list and
 * reveals the login page; otherwise the page is shown at once. Static fields such as the header,
 * container, finish listener and login result let fragments reach this activity through static
 * methods, and myFinish returns the login result to the caller.
 */
package com.cymetec.play168sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cymetec.play168sdk.baseLib.AreaData;
import com.cymetec.play168sdk.baseLib.ColorString;
import com.cymetec.play168sdk.baseLib.SQLite;
import com.cymetec.play168sdk.baseLib.SdkManagr;
import com.cymetec.play168sdk.baseLib.Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFTA extends FragmentActivity implements SdkManagr.FinishListener,
		SdkManagr.AsyncListener, SdkManagr.CheckDNSListener {

	/**
	 * Parsed from the LoginInfo language in onCreate; public static, so it is readable without an
	 * activity reference.
	 */
	public static int languageType = 1;

	/**
	 * Container that login fragments are placed into; its id is fixed at 123 in both layouts.
	 */
	private static LinearLayout ChangeLayout;

	private static TextView headerTitle;

	private TextView footerTitle;

	private ScrollView scrollview;

	private ImageView lineImg;

	private LoginInfo loginInfo = null;

	/**
	 * Base host: loaded from shared preferences in onCreate (empty string when none is saved) and
	 * replaced by CheckDNSComplete after a DNS check.
	 */
	public static String DNS = null;

	/**
	 * Set to this activity in onCreate and handed out by getListener, so code holding it can call
	 * SdkFinish.
	 */
	private static SdkManagr.FinishListener listener;

	/**
	 * Consulted by onBackPressed only when the fragment back stack is empty.
	 */
	private static SdkManagr.OnBackPressedListener backpresseslistener;

	private Fragment details;

	private FragmentManager fm;

	private FragmentTransaction ft;

	private SQLite sqlite = null;

	/**
	 * Stored game account from SQLite; its isExist flag decides which login fragment showLoginFT
	 * opens.
	 */
	public static SQLite.PlayNowResult playnowData = null;

	public static boolean hasLoaded_DNS = false;

	private CheckDNSAsync DNSTask = null;

	private RequestAsync AreaCodeTask = null;

	private DisplayMetrics dm;

	private int ScreenWidth, ScreenHeight;

	private Multilingual language;

	/**
	 * Filled in by setLoginResultData and sent back to the caller by myFinish; null means no
	 * result is returned.
	 */
	private static SDKResult loginResult = null;

	public String Country = "";

	private boolean isportrait = true;

	public static boolean isTablet = false;

	private SharedPreferences prefs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Statics outlive an activity instance, so they are reset here to keep a previous
		// session's account, result or DNS flag out of this one.
		playnowData = null;
		loginResult = null;
		hasLoaded_DNS = false;

		dm = getResources().getDisplayMetrics();
		ScreenWidth = dm.widthPixels;
		ScreenHeight = dm.heightPixels;

		// Orientation is fixed from the screen size at creation: height greater than width counts
		// as portrait, so a square screen counts as landscape.
		if (ScreenHeight > ScreenWidth) {
			isportrait = true;
		} else {
			isportrait = false;
		}

		Util.SetInitPolicy();
		listener = this;
		fm = getSupportFragmentManager();
		loginInfo = (LoginInfo) getIntent().getSerializableExtra(
				"com.cymetec.LoginSDK.LoginInfo");
		// The intent must carry a LoginInfo whose language is a decimal integer string; a missing
		// extra or a non-numeric value throws here.
		languageType = Integer.parseInt(loginInfo.getLanguage());
		language = new Multilingual(languageType);

		loginInfo.setAction("LOGIN");

		hasLoaded_DNS = false;

		// The tablet layout needs both the tablet check and a physical size of at least 6.5; a
		// tablet reporting 6.0 gets the phone layout.
		if (Util.isTablet(this) && Util.getScreenPhysicalSize(this) >= 6.5) {
			isTablet = true;
			initView_Tablet();
		} else {
			initView_PHONE();
		}

		if (sqlite == null) {
			sqlite = new SQLite(this);
		}
		// Must run before showLoginFT, which reads playnowData.isExist.
		playnowData = sqlite.CheckGameAccount();

		prefs = getSharedPreferences("Cymetec_Data", Context.MODE_PRIVATE);
		DNS = prefs.getString("DNS", "");

		// Missing area codes start the DNS check, the area-code download and DoSyncResult in turn,
		// and the view stays GONE until DoSyncResult reveals it.
		if (!sqlite.CheckAreaCodeEXISTS()) {
			DNSTask = new CheckDNSAsync(MainFTA.this,
					"/SDK/CheckServerStatus.html", null,
					language.getInternet_ERROR(), this);
			// An empty parameter array, so doInBackground receives zero lists.
			DNSTask.execute(new List[] {});
		} else {
			showLoginFT();
			scrollview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// A task cancelled while still running gets onCancelled instead of onPostExecute, so its
		// callback does not reach a destroyed activity.
		if (DNSTask != null) {
			DNSTask.cancel(true);
		}
		if (AreaCodeTask != null) {
			AreaCodeTask.cancel(true);
		}
		if (sqlite != null) {
			sqlite.close();
			sqlite = null;
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-attaches the existing view tree; the margins picked from isportrait in onCreate are
		// not recomputed.
		setContentView(scrollview);
	}

	@Override
	public void onBackPressed() {
		// Order matters: the fragment back stack is popped first, then a registered handler runs,
		// and only then does the activity finish with the login result.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else if (backpresseslistener != null) {
			backpresseslistener.doBack();
		} else {
			myFinish();
		}
	}

	/**
	 * 顯示登入頁面
	 */
	private void showLoginFT() {
		details = getSupportFragmentManager().findFragmentById(
				ChangeLayout.getId());

		// A stored game account opens LoginBindFT; otherwise LoginFT opens.
		if (playnowData.isExist) {
			Log.e("showLoginFT GameAccount", playnowData.Account);
			Log.e("showLoginFT", "open LoginBindFT");
			details = new LoginBindFT();
		} else {
			Log.e("showLoginFT", "open LoginFT");
			details = new LoginFT();
		}

		// Forwards all intent extras, including the LoginInfo, to the fragment.
		details.setArguments(getIntent().getExtras());

		fm = null;
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		// Replaces whatever fragment is in the container without adding to the back stack, so Back
		// does not return to it.
		ft.replace(ChangeLayout.getId(), details);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	private void myFinish() {
		// A result is set only when a login result exists; otherwise the caller sees the default
		// result code, RESULT_CANCELED.
		if (loginResult != null) {
			Intent i = new Intent();
			i.putExtra("com.cymetec.LoginSDK.LoginResult", loginResult);
			setResult(Activity.RESULT_OK, i);
		}
		// Closing and nulling here lets the null check in onDestroy skip a second close.
		if (sqlite != null) {
			sqlite.close();
			sqlite = null;
		}
		finish();
	}

	/**
	 * Builds, top to bottom inside a scroll view: logo, header title, divider, fragment container,
	 * second divider and footer. Sizes are larger than in initView_PHONE, and the margins depend
	 * on isportrait.
	 */
	private void initView_Tablet() {
		scrollview = new ScrollView(this);
		scrollview.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		scrollview.setBackgroundDrawable(Util.getDeawable(this,
				"cymetec_bg.png"));
		// Hidden until the login fragment is ready; onCreate or DoSyncResult makes it visible.
		scrollview.setVisibility(View.GONE);

		LinearLayout mainlayout = new LinearLayout(this);
		mainlayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramsSubLayout1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsSubLayout1.gravity = Gravity.CENTER_HORIZONTAL;
		mainlayout.setLayoutParams(paramsSubLayout1);
		scrollview.addView(mainlayout);

		// 設定logo
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				Util.convertDpToPixel(this, 270),
				Util.convertDpToPixel(this, 135));
		params1.gravity = Gravity.CENTER;
		params1.setMargins(0, Util.convertDpToPixel(this, 10), 0, 0);

		ImageView Logo = new ImageView(this);
		Logo.setLayoutParams(params1);
		Logo.setImageDrawable(Util.getDeawable(this, "cymetec_logo.png"));
		Logo.setScaleType(ScaleType.FIT_CENTER);
		mainlayout.addView(Logo);

		headerTitle = new TextView(this);
		headerTitle.setText(language.getMEMBER_LOGIN());
		headerTitle.setTextSize(30f);
		headerTitle.setTextColor(Color
				.parseColor(ColorString.Cymetec_header_title_Color));
		headerTitle.setGravity(Gravity.CENTER);
		headerTitle.setPadding(0, 0, 0, Util.convertDpToPixel(this, 15));
		headerTitle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mainlayout.addView(headerTitle);

		LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Util.convertDpToPixel(this, 1));
		// Landscape indents the divider 280dp on each side versus 80dp in portrait, narrowing it
		// on wide screens.
		if (!isportrait) {
			paramsImg.setMargins(Util.convertDpToPixel(this, 280),
					Util.convertDpToPixel(this, 20),
					Util.convertDpToPixel(this, 280), 0);
		} else {
			paramsImg.setMargins(Util.convertDpToPixel(this, 80),
					Util.convertDpToPixel(this, 15),
					Util.convertDpToPixel(this, 80), 0);
		}
		lineImg = new ImageView(this);
		lineImg.setLayoutParams(paramsImg);
		lineImg.setBackgroundColor(Color
				.parseColor(ColorString.Cymetec_lineImg_Color));
		mainlayout.addView(lineImg);

		LinearLayout.LayoutParams params11;
		if (!isportrait) {
			params11 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params11.setMargins(Util.convertDpToPixel(MainFTA.this, 200), 0,
					Util.convertDpToPixel(MainFTA.this, 200), 0);
		} else {
			params11 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		ChangeLayout = new LinearLayout(this);
		ChangeLayout.setLayoutParams(params11);
		ChangeLayout.setOrientation(LinearLayout.VERTICAL);
		// A fixed id lets fragment transactions and findFragmentById target this container.
		ChangeLayout.setId(123);
		mainlayout.addView(ChangeLayout);

		// line
		paramsImg = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Util.convertDpToPixel(this, 1));
		if (!isportrait) {
			paramsImg.setMargins(Util.convertDpToPixel(this, 280),
					Util.convertDpToPixel(this, 40),
					Util.convertDpToPixel(this, 280), 0);
		} else {
			paramsImg.setMargins(Util.convertDpToPixel(this, 80),
					Util.convertDpToPixel(this, 15),
					Util.convertDpToPixel(this, 80), 0);
		}
		lineImg = new ImageView(this);
		lineImg.setLayoutParams(paramsImg);
		lineImg.setBackgroundColor(Color
				.parseColor(ColorString.Cymetec_lineImg_Color));
		mainlayout.addView(lineImg);
		paramsImg = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsImg.setMargins(Util.convertDpToPixel(this, 80),
				Util.convertDpToPixel(this, 20),
				Util.convertDpToPixel(this, 80),
				Util.convertDpToPixel(this, 20));
		footerTitle = new TextView(this);
		footerTitle.setLayoutParams(paramsImg);
		footerTitle.setGravity(Gravity.CENTER);
		footerTitle.setTextSize(20f);
		footerTitle.setText(language.getFOOTER_TITLE() + " v2.1.1");
		footerTitle.setTextColor(Color
				.parseColor(ColorString.Cymetec_Hint_Color));
		mainlayout.addView(footerTitle);
		setContentView(scrollview);
	}

	/**
	 * Same hierarchy as initView_Tablet with smaller sizes: a 180x90dp logo with no top margin, a
	 * 20sp header, and the footer at the default text size.
	 */
	private void initView_PHONE() {
		scrollview = new ScrollView(this);
		scrollview.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		scrollview.setBackgroundDrawable(Util.getDeawable(this,
				"cymetec_bg.png"));
		scrollview.setVisibility(View.GONE);

		LinearLayout mainlayout = new LinearLayout(this);
		mainlayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramsSubLayout1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsSubLayout1.gravity = Gravity.CENTER_HORIZONTAL;
		mainlayout.setLayoutParams(paramsSubLayout1);
		scrollview.addView(mainlayout);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				Util.convertDpToPixel(this, 180),
				Util.convertDpToPixel(this, 90));
		params1.gravity = Gravity.CENTER;

		ImageView Logo = new ImageView(this);
		Logo.setLayoutParams(params1);
		Logo.setImageDrawable(Util.getDeawable(this, "cymetec_logo.png"));
		Logo.setScaleType(ScaleType.FIT_CENTER);
		mainlayout.addView(Logo);

		headerTitle = new TextView(this);
		headerTitle.setText(language.getMEMBER_LOGIN());
		headerTitle.setTextSize(20f);
		headerTitle.setTextColor(Color
				.parseColor(ColorString.Cymetec_header_title_Color));
		headerTitle.setGravity(Gravity.CENTER);
		headerTitle.setPadding(0, 0, 0, Util.convertDpToPixel(this, 10));
		headerTitle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mainlayout.addView(headerTitle);

		LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Util.convertDpToPixel(this, 1));
		// Phone dividers indent 120dp on each side in landscape and 20dp in portrait.
		if (!isportrait) {
			paramsImg.setMargins(Util.convertDpToPixel(this, 120),
					Util.convertDpToPixel(this, 10),
					Util.convertDpToPixel(this, 120), 0);
		} else {
			paramsImg.setMargins(Util.convertDpToPixel(this, 20),
					Util.convertDpToPixel(this, 10),
					Util.convertDpToPixel(this, 20), 0);
		}
		lineImg = new ImageView(this);
		lineImg.setLayoutParams(paramsImg);
		lineImg.setBackgroundColor(Color
				.parseColor(ColorString.Cymetec_lineImg_Color));
		mainlayout.addView(lineImg);

		LinearLayout.LayoutParams params11;
		if (!isportrait) {
			params11 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params11.setMargins(Util.convertDpToPixel(MainFTA.this, 100), 0,
					Util.convertDpToPixel(MainFTA.this, 100), 0);
		} else {
			params11 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		ChangeLayout = new LinearLayout(this);
		ChangeLayout.setLayoutParams(params11);
		ChangeLayout.setOrientation(LinearLayout.VERTICAL);
		ChangeLayout.setId(123);
		mainlayout.addView(ChangeLayout);

		// line
		paramsImg = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Util.convertDpToPixel(this, 1));
		if (!isportrait) {
			paramsImg.setMargins(Util.convertDpToPixel(this, 120),
					Util.convertDpToPixel(this, 20),
					Util.convertDpToPixel(this, 120), 0);
		} else {
			paramsImg.setMargins(Util.convertDpToPixel(this, 20),
					Util.convertDpToPixel(this, 20),
					Util.convertDpToPixel(this, 20), 0);
		}
		lineImg = new ImageView(this);
		lineImg.setLayoutParams(paramsImg);
		lineImg.setBackgroundColor(Color
				.parseColor(ColorString.Cymetec_lineImg_Color));
		mainlayout.addView(lineImg);
		paramsImg = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsImg.setMargins(Util.convertDpToPixel(this, 20),
				Util.convertDpToPixel(this, 15),
				Util.convertDpToPixel(this, 20),
				Util.convertDpToPixel(this, 15));
		footerTitle = new TextView(this);
		footerTitle.setLayoutParams(paramsImg);
		footerTitle.setGravity(Gravity.CENTER);
		footerTitle.setText(language.getFOOTER_TITLE() + " v2.1.1");
		footerTitle.setTextColor(Color
				.parseColor(ColorString.Cymetec_Hint_Color));
		mainlayout.addView(footerTitle);
		setContentView(scrollview);
	}

	/**
	 * Clears the whole fragment back stack. popBackStack is queued rather than immediate, so the
	 * count and getBackStackEntryAt(i) still see the full stack during the loop. The inclusive pop
	 * of entry 0 alone removes everything above it.
	 */
	public void ResetFM() {
		int backStackCount = fm.getBackStackEntryCount();

		for (int i = 0; i < backStackCount; i++) {
			int backStackId = fm.getBackStackEntryAt(i).getId();
			fm.popBackStack(backStackId,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * Writes to the static header, so a layout must already have been built by onCreate.
	 */
	public static void SetChangeTitle(String title) {
		headerTitle.setText(title);
	}

	public void SetCountryCode(String args) {
		Country = args;
	}

	public static SdkManagr.FinishListener getListener() {
		return listener;
	}

	/**
	 * Stored statically; setting null restores the default of finishing once the back stack is
	 * empty.
	 */
	public static void SetBackPressedListener(SdkManagr.OnBackPressedListener listener) {
		backpresseslistener = listener;
	}

	public static void setLoginResultData(SDKResult result) {
		loginResult = result;
	}

	@Override
	public void SdkFinish() {
		myFinish();
	}

	@Override
	public void DoSyncResult(String result) {
		Log.e("httpResponse", result);
		try {
			// Expects status@@@json array; for example,
			// 200@@@[{"EnglishName":"X","CountryCode":"1"}] gives one AreaData, and optString
			// turns the missing fields into empty strings.
			String[] info = result.split("@@@");
			if (info[0].equals("200")) {
				JSONArray array = new JSONArray(info[1]);

				AreaData[] list = new AreaData[array.length()];

				for (int i = 0; i < array.length(); i++) {
					JSONObject jsobj = new JSONObject(array.getString(i));

					AreaData item = new AreaData();
					item.setChineseName(jsobj.optString("ChineseName"));
					item.setEnglishName(jsobj.optString("EnglishName"));
					item.setCountryCode(jsobj.optString("CountryCode"));
					item.setAlphaCode(jsobj.optString("AlphaCode"));
					list[i] = item;
				}
				// All rows are saved in one call after parsing, so a parse error anywhere skips
				// the save entirely.
				sqlite.InsertAreaCode(list);
			}
		} catch (Exception e) {
			Log.e("DoSyncResult", e.toString());
		}

		// Runs whether or not the list was stored, so a failed download still leads to the login
		// page.
		scrollview.setVisibility(View.VISIBLE);
		showLoginFT();
	}

	@Override
	public void CheckDNSComplete(String httpstatus, String result, String DNS_URL) {
		// Status and body are ignored: the reported host, which may be the fallback, becomes DNS,
		// and the flow goes on to the area-code download.
		DNS = DNS_URL;

		// This activity is the listener; its AsyncListener callback DoSyncResult stores the codes
		// and shows the login page.
		AreaCodeTask = new RequestAsync(this, "/SDK/AreaCode.html", null, language.getInternet_ERROR(), this);
		AreaCodeTask.execute(new List[] {});
	}
}
