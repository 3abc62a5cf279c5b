/*
 * Runs one GET off the main thread while a spinner dialog shows, then hands the result string to
 * the listener on the main thread; as with any AsyncTask, each instance can be executed only once.
 */
package com.cymetec.play168sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cymetec.play168sdk.baseLib.CustomerHttpClient;
import com.cymetec.play168sdk.baseLib.SdkManagr;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** GETs MainFTA.DNS + Url and hands "status@@@body" to the listener. */
public class RequestAsync extends AsyncTask<List<NameValuePair>, Integer, String> {

	private ProgressDialog Pd;

	private String InternetError_Result;

	private String strUrl;

	private SdkManagr.AsyncListener listener;

	public RequestAsync(Context c, String Url, String msg, String InternetError_STR, SdkManagr.AsyncListener listener) {
		this.strUrl = Url;
		this.InternetError_Result = InternetError_STR;
		this.listener = listener;
		// The dialog is built with the given Context, which must therefore be an Activity context
		// that can show a dialog.
		Pd = new ProgressDialog(c);
		Pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		Pd.setMessage(msg);
	}

	/** The query of name, value, name, value... */
	public static List<NameValuePair> Params(String... nameValue) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Pairs are read two at a time: ("GameID", "7", "Account", "a") gives GameID=7 and
		// Account=a; an odd count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < nameValue.length; i += 2) {
			params.add(new BasicNameValuePair(nameValue[i], nameValue[i + 1]));
		}
		return params;
	}

	@Override
	protected void onPreExecute() {
		Pd.show();
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// CustomerHttpClient.get uses only the first list, and MainFTA.DNS is read when the task
		// runs, so it must be set before execute.
		String strResult = CustomerHttpClient.get(InternetError_Result, MainFTA.DNS + strUrl, params);
		Log.v("RequestAsync", strUrl + " status=" + strResult.split("@@@")[0]);
		return strResult;
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog is dismissed before the listener runs, and the listener may end the activity.
		Pd.dismiss();
		listener.DoSyncResult(result);
	}
}
