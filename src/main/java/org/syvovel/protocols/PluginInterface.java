/*
 * Base plugin behaviour. The static mContext and mActivity are shared by every instance and hold
 * the host context and activity. PluginWrapper reads the static result codes when it reports
 * outcomes to native code. Each instance logs under its own tag, which setPluginName derives from
 * a slash-separated class name. configDeveloperInfo reads a debug flag from string settings, and
 * HashTable2Json copies string pairs into a JSONObject.
 */
package org.syvovel.protocols;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Hashtable;

import org.json.JSONObject;

public class PluginInterface {

	public static Context mContext = null;
	public static Activity mActivity = null;
		
	// result code
	public static int kRetSuccess = 0;
	/**
	 * Every failure code is -1, so a failure is identified by which native callback reports it,
	 * not by its value.
	 */
	public static int kRetConfigFail = -1;
	public static int kRetPayFail = -1;
	public static int kRetLoginFail = -1;
	public static int kRetLogoutFail = -1;
	/*
	 * 不可覆盖，用于log显示以便定位错误
	 */
	private String mPluginName = "PluginInterface";
	
	/**
	 *isDebugModel
	 * 代表是否是调试机制  */
	protected Boolean isDebugModel = false;
	
	public static void onCreate(Bundle savedInstanceState) {
	}
	
	public static void onResume() {
	}
	
	public static void onPause() {
	}
	
	public static void onDestroy() {
		
	}
	
	public void LogD(String message){
		Log.d(mPluginName, message);
	}
	
	public void LogE(String message, Exception e) {
		Log.e(mPluginName, message, e);
	}

	public void configDeveloperInfo(Hashtable<String, String> jsonInfo) {
		/*
		 * 如果是調試模式，那麽就是true，否則就是false  */
		if (!jsonInfo.containsKey("isDebugModel")) {
			return;
		}
		// Only these six spellings set the flag, and only the six below clear it. Any other value,
		// such as "1", leaves the flag as it was, as does a missing key.
		if (jsonInfo.get("isDebugModel").equals("YES") || jsonInfo.get("isDebugModel").equals("Yes") || jsonInfo.get("isDebugModel").equals("yes")
				|| jsonInfo.get("isDebugModel").equals("TRUE") || jsonInfo.get("isDebugModel").equals("True") || jsonInfo.get("isDebugModel").equals("true")) {
			isDebugModel = true;
		}
		if (jsonInfo.get("isDebugModel").equals("NO") || jsonInfo.get("isDebugModel").equals("No") || jsonInfo.get("isDebugModel").equals("no")
				|| jsonInfo.get("isDebugModel").equals("FALSE") || jsonInfo.get("isDebugModel").equals("False") || jsonInfo.get("isDebugModel").equals("false")) {
			isDebugModel = false;
		}
	}
	
	public boolean isValid() {
		return mContext != null;
	}
	
	public void setPluginName(String className) {
		// Keeps the last path segment as the log tag, so "org/syvovel/plugins/Foo" gives "Foo".
		int len = className.split("/").length;
        // Splitting "/" alone gives an empty array, so the guard keeps the default tag. split also
        // drops trailing empty parts, so "a/b/" gives "b".
        if (len > 0) {
            mPluginName = className.split("/")[len - 1];
        }
	}
	
	/**
	 * translate Hashtable to Json
	 */
	public JSONObject HashTable2Json(Hashtable<String, String> data) {
		JSONObject ret = new JSONObject();
		// Hashtable iteration order is unspecified. A pair that put rejects is skipped without
		// stopping the copy.
		Object[] arrayKey = data.keySet().toArray();
		for (int i = 0; i < arrayKey.length; i++) {
			String key = (String)arrayKey[i];
			String value = data.get(key);
			try {
				ret.put(key, value);
			} catch (Exception e) {
			}
		}
		return ret;
	}

}
