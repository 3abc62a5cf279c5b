/*
 * Robolectric tests that drive the Cymetec plugin through PluginWrapper and PluginInterface as the
 * engine would, and check what reaches the engine through ShadowPluginWrapper.received. Before
 * each test, start clears that shared list, launches GINTAMA, creates the plugin by its
 * slash-separated class name and configures it. After that, last() idles the main looper and reads
 * the newest result. Tests switch stub behaviour with static setters and undo them in finally
 * blocks, because those statics outlive a test.
 */
package org.syvovel.protocols;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.cymetec.play168sdk.MainFTA;
import com.facebook.Session;
import com.facebook.SessionState;
import com.rennomex.game.GINTAMA;

import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.syvovel.plugins.PluginCymetec;
import org.syvovel.plugins.googleplay.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class PluginLayerTest {

	private GINTAMA game;
	private PluginCymetec plugin;

	/**
	 * Pairs the arguments in order as key then value, so table("a", "1", "b", "2") gives {a=1,
	 * b=2}. An odd count throws ArrayIndexOutOfBoundsException at i + 1, and a repeated key keeps
	 * its last value.
	 */
	static Hashtable<String, String> table(String... keysAndValues) {
		Hashtable<String, String> t = new Hashtable<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			t.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return t;
	}

	/** What the engine received last, once the main thread has run. */
	private static ShadowPluginWrapper.Result last() {
		// Runs the tasks queued on the main looper first, so results posted there are counted, as
		// the Facebook stub's Graph request posts its answer. With nothing received, size() - 1 is
		// -1 and get throws.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowPluginWrapper.received.get(ShadowPluginWrapper.received.size() - 1);
	}

	@Before
	public void start() {
		// The list is static and no resetter clears it, so without this last() could return a
		// previous test's result.
		ShadowPluginWrapper.received.clear();
		game = Robolectric.buildActivity(GINTAMA.class).setup().get();
		plugin = (PluginCymetec) PluginWrapper.initPlugin("org/syvovel/plugins/PluginCymetec");
		plugin.configDeveloperInfo(table("gameID", "1001", "language", "UCB_LANG_ENGLISH"));
	}

	@Test
	public void createAndConfigure() {
		// An unknown class is expected to give null without reporting to the engine, so last()
		// still shows the config result from start, with the plugin name and code 0.
		assertNull(PluginWrapper.initPlugin("org/syvovel/plugins/NoSuchPlugin"));
		ShadowPluginWrapper.Result r = last();
		assertEquals("config org/syvovel/plugins/PluginCymetec 0", r.kind + " " + r.plugin + " " + r.code);
	}

	private SharedPreferences loginSdkData() {
		return game.getSharedPreferences("Cymetec_Data", Context.MODE_PRIVATE);
	}

	@Test
	public void facebookLogin() {
		loginSdkData().edit().putString("Session", "s-1").commit();
		// No user is signed in at the stub, so its openActiveSession fails; the plugin is expected
		// to report -1 and drop the stored Session.
		plugin.login(table("loginType", "FACEBOOK", "loginLast", "true"));
		assertEquals("login -1", last().kind + " " + last().code);
		assertFalse(loginSdkData().contains("Session"));

		Session.signIn("fb-user-7");
		try {
			plugin.login(table("loginType", "FACEBOOK", "loginLast", "true"));
			assertEquals("login 0 fb-user-7", last().kind + " " + last().code + " " + last().message);
			Session cached = Session.getActiveSession();
			// With loginLast false, the cached session is expected to be closed and a new one
			// opened in its place.
			plugin.login(table("loginType", "FACEBOOK", "loginLast", "false"));
			assertEquals(SessionState.CLOSED, cached.getState());
			assertEquals(SessionState.OPENED, Session.getActiveSession().getState());
		} finally {
			// The stub keeps signIn's user in a static, so it is cleared even when an assertion
			// fails.
			Session.signIn(null);
		}
	}

	@Test
	public void logout() {
		loginSdkData().edit().putString("Session", "s-1").commit();
		plugin.logout(table());
		assertEquals("logout 0", last().kind + " " + last().code);
		assertFalse(loginSdkData().contains("Session"));
		// After logout, a UCUBE login is expected to open the MainFTA screen for a result with
		// request code 9999.
		plugin.login(table("loginType", "UCUBE", "loginLast", "true"));
		ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(9999, screen.requestCode);
		assertEquals(MainFTA.class.getName(), screen.intent.getComponent().getClassName());
	}

	@Test
	public void payForProduct() throws Exception {
		Hashtable<String, String> product = table("GPPublicKey", "key", "prodId", "gems_10");
		plugin.payForProduct(product);
		// setPaying is off by default, so the stub billing answers a cancel and the plugin is
		// expected to report -1.
		assertEquals("pay -1", last().kind + " " + last().code);

		IabHelper.setPaying(true);
		try {
			plugin.payForProduct(product);
			assertEquals(0, last().code);
			JSONObject paid = new JSONObject(last().message);
			for (String key : new String[] {"info", "orderid", "receipt", "signature"}) {
				assertTrue(key, paid.has(key));
			}
		} finally {
			IabHelper.setPaying(false);
		}
	}

	@Test
	public void mailAndStorePage() {
		plugin.sendEmail("help@example.com", "Hello", "Body");
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@example.com", mail.getDataString());
		assertArrayEquals(new String[] {"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

		plugin.goToComment();
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.rennomex.game", store.getDataString());
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void lifecycleByName() {
		ShadowLog.clear();
		PluginWrapper.onResume("PluginCymetec");
		PluginWrapper.onPause("PluginCymetec");
		PluginWrapper.onActivityResult("PluginCymetec", 1, 0, null);
		PluginWrapper.onDestroy("PluginCymetec");
		assertTrue(ShadowLog.getLogsForTag("PluginWrapper").isEmpty());
		PluginWrapper.onResume("NoSuchPlugin");
		assertEquals("can not find plugin NoSuchPlugin", ShadowLog.getLogsForTag("PluginWrapper").get(0).msg);
	}

	@Test
	public void pluginInterfaceRules() throws Exception {
		PluginInterface p = new PluginInterface();
		for (String word : new String[] {"YES", "Yes", "yes", "TRUE", "True", "true"}) {
			// Each word starts from the opposite value, so the assertion proves that
			// configDeveloperInfo set it.
			p.isDebugModel = false;
			p.configDeveloperInfo(table("isDebugModel", word));
			assertTrue(word, p.isDebugModel);
		}
		for (String word : new String[] {"NO", "No", "no", "FALSE", "False", "false"}) {
			p.isDebugModel = true;
			p.configDeveloperInfo(table("isDebugModel", word));
			assertFalse(word, p.isDebugModel);
		}
		p.configDeveloperInfo(table("gameID", "1"));
		assertFalse(p.isDebugModel);
		JSONObject json = p.HashTable2Json(table("a", "1", "b", "2"));
		assertEquals(2, json.length());
		assertEquals("2", json.getString("b"));

		p.setPluginName("org/syvovel/plugins/PluginShort");
		p.LogD("named");
		// The log tag is expected to be the last segment of the slash-separated name, here
		// PluginShort.
		assertEquals("named", ShadowLog.getLogsForTag("PluginShort").get(0).msg);

		assertTrue(p.isValid());
		PluginInterface.mContext = null;
		assertFalse(p.isValid());
	}
}
