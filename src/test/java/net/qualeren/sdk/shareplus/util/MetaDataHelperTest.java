/*
 * Robolectric tests of MetaDataHelper. Manifest meta-data of the installed package must come back
 * under short keys, with defaults for the update and debug flags. checkConfig must require a
 * nonzero game id and a present activity key. normalizeKeys must copy only the keys that are
 * present.
 */
package net.qualeren.sdk.shareplus.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetaDataHelperTest {

	/**
	 * The package info is reinstalled with the given meta-data through the shadow package manager,
	 * then read back through the helper.
	 */
	private static Bundle metadata(Bundle manifest) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		info.applicationInfo.metaData = manifest;
		shadowOf(app.getPackageManager()).installPackage(info);
		return MetaDataHelper.getMetadata(app);
	}

	@Test
	public void manifestMetaDataBecomesShortKeysWithDefaults() throws Exception {
		Bundle manifest = new Bundle();
		manifest.putInt(MetaKeys.GAME_ID_META, 42);
		manifest.putBoolean(MetaKeys.HIDE_BAR_META, true);
		manifest.putString(MetaKeys.GAME_ACTIVITY_META, "com.rennomex.game.GINTAMA");
		// The legacy channel key must fill the channel when the newer key is absent.
		manifest.putInt(MetaKeys.CHANNEL_META_LEGACY, 7);
		Bundle b = metadata(manifest);
		assertEquals(42, b.getInt(MetaKeys.GAME_ID));
		assertTrue(b.getBoolean(MetaKeys.HIDE_BAR));
		// These flags are not in the manifest, so their default values are checked.
		assertTrue(b.getBoolean(MetaKeys.UPDATE_SILENT));
		assertTrue(b.getBoolean(MetaKeys.UPDATE_ENABLE));
		assertFalse(b.getBoolean(MetaKeys.DEBUG_ENABLE));
		assertEquals("com.rennomex.game.GINTAMA", b.getString(MetaKeys.GAME_ACTIVITY));
		assertEquals(7, b.getInt(MetaKeys.APK_CHANNEL));
		assertTrue(MetaDataHelper.checkConfig(b));

		// Once the newer key is present it wins: 3 replaces the legacy 7.
		manifest.putInt(MetaKeys.APK_CHANNEL_META, 3);
		assertEquals(3, metadata(manifest).getInt(MetaKeys.APK_CHANNEL));
	}

	@Test
	public void checkConfigRefusesGameIdZeroAndMissingActivity() {
		// A missing game id reads as 0 and fails; an empty activity string still passes, but
		// removing the key fails.
		Bundle b = new Bundle();
		b.putString(MetaKeys.GAME_ACTIVITY, "");
		assertFalse(MetaDataHelper.checkConfig(b));
		b.putInt(MetaKeys.GAME_ID, 5);
		assertTrue(MetaDataHelper.checkConfig(b));
		b.remove(MetaKeys.GAME_ACTIVITY);
		assertFalse(MetaDataHelper.checkConfig(b));
	}

	@Test
	public void normalizeKeysCopiesOnlyPresentKeys() {
		Bundle b = new Bundle();
		b.putInt(MetaKeys.GAME_ID_META, 9);
		b.putBoolean(MetaKeys.HIDE_BAR, true);
		// The long game id key maps to its short key and the short key already present stays,
		// while the absent SNS key is not created.
		MetaDataHelper.normalizeKeys(b);
		assertEquals(9, b.getInt(MetaKeys.GAME_ID));
		assertTrue(b.getBoolean(MetaKeys.HIDE_BAR));
		assertFalse(b.containsKey(MetaKeys.SNS));
	}
}
