/*
 * Reads the app's manifest meta-data and turns it into a Bundle of short keys, which the rest of
 * the SDK then checks and stamps. getMetadata copies the prefixed manifest entries under their
 * short names and fills in defaults. normalizeKeys does the same copy in place, on a Bundle that
 * already holds prefixed keys. checkConfig validates the short keys, so it only finds values once
 * one of those two has run, and putSdkVersion adds the version stamp.
 */
package net.qualeren.sdk.shareplus.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

public class MetaDataHelper {
	private static final String TAG = MetaDataHelper.class.getName();

	/**
	 * Returns null when the package lookup fails or the manifest declares no meta-data; otherwise
	 * it returns a new Bundle and leaves the manifest Bundle untouched. A missing int reads as 0
	 * and a missing activity name as null. Each flag takes the default passed below, so
	 * update-silent and update-enable are on unless the manifest turns them off.
	 */
	public static Bundle getMetadata(Application app) {
		Log.d(TAG, "getMetadata");

		Bundle ret = null;
		ApplicationInfo appInfo = null;
		try {
			appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// This should not happen
			return ret;
		}
		Bundle metaData = appInfo.metaData;
		if (metaData != null) {
			Log.d(TAG, "Application metadata=" + metaData.toString());
			int gameid = metaData.getInt(MetaKeys.GAME_ID_META);
			Boolean isHidebar = metaData.getBoolean(MetaKeys.HIDE_BAR_META, false);
			Boolean isUpdateSilent = metaData.getBoolean(MetaKeys.UPDATE_SILENT_META, true);
			Boolean isUpdateEnable = metaData.getBoolean(MetaKeys.UPDATE_ENABLE_META, true);
			Boolean isDebugEnable = metaData.getBoolean(MetaKeys.DEBUG_ENABLE_META, false);
			Boolean isLeadingDisable = metaData.getBoolean(MetaKeys.LEADING_DISABLE_META, false);
			Boolean isReplaceable = metaData.getBoolean(MetaKeys.RES_REPLACEABLE_META, false);
			String gameActivity = metaData.getString(MetaKeys.GAME_ACTIVITY_META);
			int apkchannel = metaData.getInt(MetaKeys.APK_CHANNEL_META);
			// A channel of 0 falls back to the legacy key, whether the entry is missing or set to
			// 0. For example, a manifest with only the legacy key set to 12 yields apk-channel 12.
			if (apkchannel == 0) {
				apkchannel = metaData.getInt(MetaKeys.CHANNEL_META_LEGACY);
			}
			int sns = metaData.getInt(MetaKeys.SNS_META);
			Log.d(TAG, "gameid: " + gameid + "\nhidebar: " + isHidebar + "\nupdate-silent: "
					+ isUpdateSilent + "\nupdate-enable: " + isUpdateEnable + "\ndebug-enable:  "
					+ isDebugEnable + "\ngame-activity: " + gameActivity + "\napk-channel: "
					+ apkchannel + "\nleading-disable: " + isLeadingDisable + "\nres-replaceable: "
					+ isReplaceable + "\nSNS: " + sns);
			ret = new Bundle();
			ret.putInt(MetaKeys.GAME_ID, gameid);
			ret.putBoolean(MetaKeys.HIDE_BAR, isHidebar);
			ret.putBoolean(MetaKeys.UPDATE_SILENT, isUpdateSilent);
			ret.putBoolean(MetaKeys.UPDATE_ENABLE, isUpdateEnable);
			ret.putBoolean(MetaKeys.DEBUG_ENABLE, isDebugEnable);
			ret.putBoolean(MetaKeys.LEADING_DISABLE, isLeadingDisable);
			ret.putBoolean(MetaKeys.RES_REPLACEABLE, isReplaceable);
			ret.putString(MetaKeys.GAME_ACTIVITY, gameActivity);
			ret.putInt(MetaKeys.APK_CHANNEL, apkchannel);
			ret.putInt(MetaKeys.SNS, sns);
		}
		return ret;
	}

	/**
	 * Expects the short keys written by getMetadata or normalizeKeys. It logs and returns false
	 * when gameid reads 0 (a missing key counts as 0) or when no game activity is set; both must
	 * be present for true.
	 */
	public static boolean checkConfig(Bundle metaData) {
		boolean ret = false;
		int gameid = metaData.getInt(MetaKeys.GAME_ID);
		if (gameid == 0) {
			Log.e(TAG, "error gameid, please contact aipai official staff");
			return ret;
		}
		String gameactivity = metaData.getString(MetaKeys.GAME_ACTIVITY);
		if (gameactivity == null) {
			Log.e(TAG, "error game activity, please reference aipai-sdk document");
			return ret;
		}
		ret = true;
		return ret;
	}

	/**
	 * Copies each prefixed key that is present to its short name in the same Bundle and keeps the
	 * prefixed entry. Absent keys are left alone, so unlike getMetadata no defaults are filled and
	 * the legacy channel key is never consulted.
	 */
	public static void normalizeKeys(Bundle metaData) {
		Set<String> keys = metaData.keySet();
		if (keys.contains(MetaKeys.GAME_ID_META)) {
			metaData.putInt(MetaKeys.GAME_ID, metaData.getInt(MetaKeys.GAME_ID_META));
		}
		if (keys.contains(MetaKeys.HIDE_BAR_META)) {
			metaData.putBoolean(MetaKeys.HIDE_BAR, metaData.getBoolean(MetaKeys.HIDE_BAR_META));
		}
		if (keys.contains(MetaKeys.UPDATE_SILENT_META)) {
			metaData.putBoolean(MetaKeys.UPDATE_SILENT,
					metaData.getBoolean(MetaKeys.UPDATE_SILENT_META));
		}
		if (keys.contains(MetaKeys.UPDATE_ENABLE_META)) {
			metaData.putBoolean(MetaKeys.UPDATE_ENABLE,
					metaData.getBoolean(MetaKeys.UPDATE_ENABLE_META));
		}
		if (keys.contains(MetaKeys.LEADING_DISABLE_META)) {
			metaData.putBoolean(MetaKeys.LEADING_DISABLE,
					metaData.getBoolean(MetaKeys.LEADING_DISABLE_META));
		}
		if (keys.contains(MetaKeys.RES_REPLACEABLE_META)) {
			metaData.putBoolean(MetaKeys.RES_REPLACEABLE,
					metaData.getBoolean(MetaKeys.RES_REPLACEABLE_META));
		}
		if (keys.contains(MetaKeys.DEBUG_ENABLE_META)) {
			metaData.putBoolean(MetaKeys.DEBUG_ENABLE,
					metaData.getBoolean(MetaKeys.DEBUG_ENABLE_META));
		}
		if (keys.contains(MetaKeys.GAME_ACTIVITY_META)) {
			metaData.putString(MetaKeys.GAME_ACTIVITY,
					metaData.getString(MetaKeys.GAME_ACTIVITY_META));
		}
		if (keys.contains(MetaKeys.APK_CHANNEL_META)) {
			metaData.putInt(MetaKeys.APK_CHANNEL, metaData.getInt(MetaKeys.APK_CHANNEL_META));
		}
		if (keys.contains(MetaKeys.SNS_META)) {
			metaData.putInt(MetaKeys.SNS, metaData.getInt(MetaKeys.SNS_META));
		}
	}

	/**
	 * Writes the SDK version constant under its own key, overwriting any earlier value.
	 */
	public static void putSdkVersion(Bundle metaData) {
		metaData.putInt(MetaKeys.SDK_VERSION_KEY, MetaKeys.SDK_VERSION);
	}
}
