/*
 * Finds a reachable server host on a background thread and reports it to a
 * SdkManagr.CheckDNSListener. doInBackground downloads a JSON domain list and probes each listed
 * domain with the given path until one answers with status 200. If none does, it probes a fixed
 * fallback host instead. Every response is a string of the form status@@@body and is split on that
 * separator. onPostExecute hides the spinner, saves the winning domain in shared preferences under
 * DNS on success, and hands status, body and host to the listener.
 */
package com.cymetec.play168sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.cymetec.play168sdk.baseLib.CustomerHttpClient;
import com.cymetec.play168sdk.baseLib.SQLite;
import com.cymetec.play168sdk.baseLib.SdkManagr;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class CheckDNSAsync extends AsyncTask<List<NameValuePair>, Integer, String> {
	
	private ProgressDialog Pd;
	
	private String InternetError_Result;

	private String strResult;
	
	private String strUrl;
	
	private String DNSList_URL = "http://cdn.example/sdk/dnlist/domain.json";
	
	/**
	 * Chosen host, written in doInBackground and read in onPostExecute; AsyncTask makes the
	 * background write visible to the post-execute callback.
	 */
	private String domain;
	
	private Context context;
	
	private SQLite sqlite = null;
	
	private SdkManagr.CheckDNSListener listener;
	
	public CheckDNSAsync(Context c, String Url, String msg, String InternetError_STR, SdkManagr.CheckDNSListener listener) {
		this.context = c;
		this.strUrl = Url;
		Log.v("CheckDNSAsync", " this.strUrl=" + this.strUrl);
		this.InternetError_Result = InternetError_STR;
		Log.v("CheckDNSAsync", " InternetError_Result=" + this.InternetError_Result);
		this.listener = listener;
		Pd = new ProgressDialog(context);
		Pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		Pd.setMessage(msg);
	}
	
	@Override
	protected void onPreExecute() {
		Pd.show();
		if (sqlite == null) {
			sqlite = new SQLite(context);
		}
	}
	
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		Log.v("CheckDNSAsync", " doInBackground params length=" + params.length);
		Log.v("CheckDNSAsync", " InternetError_Result," + DNSList_URL + ", params");
		strResult = CustomerHttpClient.get(InternetError_Result, DNSList_URL, params);
		Log.v("CheckDNSAsync", " strResult=" + strResult);
		Boolean isget = false;
		try {
			String[] info = strResult.split("@@@");
			// Only a 200 list response is parsed; any other status leaves isget false and falls
			// through to the fallback probe.
			if(info[0].equals("200")){
				JSONArray array = new JSONArray(info[1]);
				int length = array.length();
				if(length > 0){
					for(int i = 0 ; i < length  ; i++){
						domain = "http://" + array.getJSONObject(i).optString("domain");
						strResult = CustomerHttpClient.get(InternetError_Result, domain + strUrl, params);
						if(strResult.split("@@@")[0].equals("200")){
							isget = true;
							break;
						}
					}
				}else{
					isget = false;
				}
			}
			// Reached when the list was not 200, was empty, or no listed domain answered; domain
			// is then the fallback host whatever that probe returns.
			if(! isget){
				domain = "http://www.gameportal.example";
				strResult = CustomerHttpClient.get(InternetError_Result, domain + strUrl, params);
				if(strResult.split("@@@")[0].equals("200")){
					isget = true;
				}
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			// A malformed list or any other error takes the same fallback, unless a listed domain
			// had already answered.
			if(!isget){
				domain = "http://www.gameportal.example";
				strResult = CustomerHttpClient.get(InternetError_Result, domain + strUrl, params);
				if(strResult.split("@@@")[0].equals("200")){
					isget = true;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			if(!isget){
				domain = "http://www.gameportal.example";
				strResult = CustomerHttpClient.get(InternetError_Result, domain + strUrl, params);
				if(strResult.split("@@@")[0].equals("200")){
					isget = true;
				}
			}
		}
		return strResult;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	};
	
	@Override
	protected void onPostExecute(String result) {
		Pd.dismiss();
		
		try {
			// The host is persisted only on success, which is where MainFTA reads it back as DNS
			// on its next start.
			if(result.split("@@@")[0].equals("200")){
				SharedPreferences prefs = context.getSharedPreferences("Cymetec_Data", Context.MODE_PRIVATE);			
				prefs.edit().putString("DNS", domain).commit();
			}
        } catch(Exception e) {
          Log.e("DoSyncResult", e.toString());
        }
		// On failure the listener still receives the fallback host rather than the last probed
		// domain.
		if(result.split("@@@")[0].equals("200")){
			listener.CheckDNSComplete(strResult.split("@@@")[0], strResult.split("@@@")[1], domain);
		}else{
			listener.CheckDNSComplete(strResult.split("@@@")[0], strResult.split("@@@")[1], "http://www.gameportal.example");
		}
	};
}
