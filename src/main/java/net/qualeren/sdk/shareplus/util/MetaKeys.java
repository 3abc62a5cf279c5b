/*
 * Holds the key names that pair each manifest meta-data entry, marked by the _META suffix, with
 * the short Bundle key that MetaDataHelper copies it to.
 */
package net.qualeren.sdk.shareplus.util;

public class MetaKeys {

	public static final String GAME_ID_META = "aipai.gameid";
	public static final String GAME_ID = "gameid";

	public static final String HIDE_BAR_META = "aipai.hidebar";
	public static final String HIDE_BAR = "hidebar";

	public static final String UPDATE_SILENT_META = "aipai.update-silent";
	public static final String UPDATE_SILENT = "update-silent";

	public static final String UPDATE_ENABLE_META = "aipai.update-enable";
	public static final String UPDATE_ENABLE = "update-enable";

	public static final String DEBUG_ENABLE_META = "aipai.debug-enable";
	public static final String DEBUG_ENABLE = "debug-enable";

	public static final String GAME_ACTIVITY_META = "aipai.game-activity";
	public static final String GAME_ACTIVITY = "game-activity";

	public static final String APK_CHANNEL_META = "aipai.apk-channel";
	public static final String APK_CHANNEL = "apk-channel";

	/**
	 * Read only when the apk-channel entry yields 0. It has no short counterpart of its own; its
	 * value lands under APK_CHANNEL.
	 */
	public static final String CHANNEL_META_LEGACY = "AIPAISDK_CHANNEL";

	public static final String SNS_META = "aipai.sns";
	/**
	 * Unlike the other short keys this one is upper case, and Bundle lookups must match it
	 * exactly.
	 */
	public static final String SNS = "SNS";

	public static final String RES_REPLACEABLE_META = "aipai.res-replaceable";
	public static final String RES_REPLACEABLE = "res-replaceable";

	public static final String LEADING_DISABLE_META = "aipai.leading-disable";
	public static final String LEADING_DISABLE = "leading-disable";

	// special keys
	public static final String SDK_VERSION_KEY = "sdkversion";
	// 注意变更api后,需要改变SDK_VERSION值
	public static final int SDK_VERSION = 4;
}
