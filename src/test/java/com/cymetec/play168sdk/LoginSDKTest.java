package com.cymetec.play168sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cymetec.play168sdk.baseLib.SQLite;
import com.rennomex.game.GINTAMA;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.syvovel.plugins.PluginCymetec;
import org.syvovel.protocols.PluginWrapper;
import org.syvovel.protocols.ShadowPluginWrapper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginSDKTest {

	StandInServer server;
	GINTAMA g;
	PluginCymetec p;
	Intent started;
	/**
	 * This is the static list the shadow wrapper fills, so it outlives each test and setUp must
	 * clear it.
	 */
	List<ShadowPluginWrapper.Result> got = ShadowPluginWrapper.received;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(0, "alice:secret").useAsProxy();
		g = Robolectric.buildActivity(GINTAMA.class).setup().get();
		// initPlugin is not accessible, so reflection opens it before it is called with the
		// plug-in's path.
		Method init = PluginWrapper.class.getDeclaredMethod("initPlugin", String.class);
		init.setAccessible(true);
		p = (PluginCymetec) init.invoke(null, "org/syvovel/plugins/PluginCymetec");
		config("ENGLISH");
		got.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void config(String language) {
		p.configDeveloperInfo(table("gameID", "168", "language", "UCB_LANG_" + language));
	}

	static Hashtable<String, String> table(String... kv) {
		Hashtable<String, String> t = new Hashtable<String, String>();
		// kv is read in pairs; an odd count throws on kv[i + 1]. For example, four strings give
		// two entries.
		for (int i = 0; i < kv.length; i += 2) t.put(kv[i], kv[i + 1]);
		return t;
	}

	void login(String last) {
		p.login(table("loginType", "UCUBE", "loginLast", last));
	}

	static void until(BooleanSupplier done) throws Exception {
		// This allows up to 500 rounds with a 20 ms sleep in the loop update, which is roughly 10
		// seconds before fail. The first check runs with no delay, and each round idles the main
		// looper first.
		for (int i = 0; i < 500; i++, Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
		}
		fail();
	}

	/** Login with the screen: MainFTA as the plug-in starts it, once LoginFT or LoginBindFT shows. */
	MainFTA open() throws Exception {
		login("false");
		// The intent is kept because end must hand the result back with the same intent the
		// plug-in started.
		started = shadowOf(g).getNextStartedActivityForResult().intent;
		MainFTA m = Robolectric.buildActivity(MainFTA.class, started).setup().get();
		// View 3 is the view that enter clicks to submit, so once it exists a login fragment is
		// showing.
		until(() -> m.findViewById(3) != null);
		return m;
	}

	static void enter(MainFTA m, String account, String password) {
		((EditText) m.findViewById(1)).setText(account);
		((EditText) m.findViewById(2)).setText(password);
		m.findViewById(3).performClick();
	}

	/** MainFTA's result handed to GINTAMA; the game account that the engine receives. */
	String end(MainFTA m) throws Exception {
		until(m::isFinishing);
		Intent data = shadowOf(m).getResultIntent();
		// The result must carry an SDKResult with HTTP status 200 under this extra key.
		assertEquals(200, ((SDKResult) data.getSerializableExtra("com.cymetec.LoginSDK.LoginResult")).getHttpStatus());
		shadowOf(g).receiveResult(started, shadowOf(m).getResultCode(), data);
		until(() -> !got.isEmpty());
		assertEquals("login", got.get(0).kind);
		assertEquals(0, got.get(0).code);
		// Removing the result lets a later end in the same test see the next result at index 0.
		return got.remove(0).message;
	}

	SharedPreferences prefs() {
		return g.getSharedPreferences("Cymetec_Data", Context.MODE_PRIVATE);
	}

	@Test
	public void loginWithScreen() throws Exception {
		// With one domain marked down, the test expects the DNS preference to hold the next listed
		// domain.
		server.game.down.add("game1.example");
		MainFTA m = open();
		assertEquals("http://game2.example", prefs().getString("DNS", null));
		assertTrue(new SQLite(g).CheckAreaCodeEXISTS());
		assertEquals(LoginFT.class, m.getSupportFragmentManager().findFragmentById(123).getClass());
		// An empty password gets its toast at once with no wait, while a wrong password needs the
		// server's answer, hence until.
		enter(m, "alice", "");
		assertEquals("Please enter account and password", ShadowToast.getTextOfLatestToast());
		enter(m, "alice", "bad");
		until(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(m.isFinishing());
		enter(m, "alice", "secret");
		assertEquals("168_alice", end(m));
	}

	@Test
	public void loginAgain() throws Exception {
		MainFTA m = open();
		enter(m, "alice", "secret");
		end(m);
		// loginLast "true" after a login returns the stored account without starting the screen
		// again.
		login("true");
		until(() -> !got.isEmpty());
		assertEquals("168_alice", got.get(0).message);
		assertNull(shadowOf(g).getNextStartedActivityForResult());
	}

	@Test
	public void playNowThenBind() throws Exception {
		MainFTA m = open();
		// View 4 logs in as a guest. The next open shows the bind fragment, where view 4 keeps the
		// same guest account.
		m.findViewById(4).performClick();
		assertEquals("168_guest1", end(m));
		assertEquals("guest1", new SQLite(g).CheckGameAccount().Account);
		String session = new SQLite(g).CheckGameAccount().UCBSession;
		m = open();
		assertEquals(LoginBindFT.class, m.getSupportFragmentManager().findFragmentById(123).getClass());
		m.findViewById(4).performClick();
		assertEquals("168_guest1", end(m));
		// Binding to a taken account fails and keeps the local guest record. Binding a new account
		// clears that record while the game account stays the same.
		enter(m = open(), "alice", "pw");
		until(() -> "account alice is taken".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new SQLite(g).CheckGameAccount().isExist);
		enter(m, "bob", "pw");
		assertEquals("168_guest1", end(m));
		assertFalse(new SQLite(g).CheckGameAccount().isExist);
		enter(m = open(), "bob", "pw");
		assertEquals("168_guest1", end(m));
		// The guest session token must not appear in any logged message.
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.msg, l.msg.contains(session));
	}

	@Test
	public void mainFTA() throws Exception {
		// isTablet is static and survives across tests, so it is reset before the check; the
		// "xlarge" qualifier set later must turn it true.
		MainFTA.isTablet = false;
		MainFTA m = open();
		assertFalse(MainFTA.isTablet);
		m.onBackPressed();
		assertTrue(m.isFinishing());
		assertNull(shadowOf(m).getResultIntent());
		// Resetting here means the final null check only covers dialogs from the language loop.
		ShadowDialog.reset();
		RuntimeEnvironment.setQualifiers("xlarge");
		String[] languages = { "CHINESE_TRAD", "ENGLISH", "RUSSIAN", "TURKISH", "JAPANESE", "KOREAN" };
		String[] texts = { "登入", "Log in", "Войти", "Giriş yap", "ログイン", "로그인" };
		// Each language code must give its own submit text on a freshly opened screen.
		for (int i = 0; i < 6; i++) {
			config(languages[i]);
			assertEquals(texts[i], ((TextView) open().findViewById(3)).getText().toString());
		}
		assertTrue(MainFTA.isTablet);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void noListedDomainAnswers() throws Exception {
		// With every listed domain down, the DNS preference falls back to the portal domain. The
		// rerun adds the other domain as down and wipes the database and preferences first.
		server.game.down.addAll(server.game.domains);
		open();
		assertEquals("http://www.gameportal.example", prefs().getString("DNS", null));
		server.game.down.add("cdn.example");
		g.deleteDatabase("Cymetec.db");
		prefs().edit().clear().commit();
		open();
		assertEquals("http://www.gameportal.example", prefs().getString("DNS", null));
	}

	@Test
	public void serverUnreachable() throws Exception {
		// Stopping the server before submitting must end in the network error toast.
		server.stop();
		enter(open(), "alice", "secret");
		until(() -> "Network error, please try again later".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void unknownSessionOpensScreen() throws Exception {
		// A stale stored session with loginLast "true" must still open the login screen.
		prefs().edit().putString("Session", "gone").commit();
		login("true");
		until(() -> shadowOf(g).peekNextStartedActivityForResult() != null);
	}
}
