package com.testin.agent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rennomex.game.GINTAMA;
import com.testin.agent.a.CrashHandler;
import com.testin.agent.d.ReportBuilder;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Collector;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

	Context ctx = RuntimeEnvironment.getApplication();
	StandInServer server;
	List<Collector.Upload> up;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(0).useAsProxy();
		up = server.collector.uploads;
		// The singleton is static, so a handler left by an earlier test would otherwise be reused.
		field("instance").set(null, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static Field field(String name) throws Exception {
		Field f = CrashHandler.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** A fresh handler, as on a new start of the process. */
	CrashHandler handler() throws Exception {
		field("instance").set(null, null);
		return CrashHandler.getInstance(ctx);
	}

	static void until(Callable<Boolean> done) throws Exception {
		// This polls up to 500 rounds of 20 ms, and the assertion fails on the 500th.
		for (int i = 0; !done.call(); i++) {
			assertTrue(i < 500);
			Thread.sleep(20);
		}
	}

	/** Item i of upload u: its action, and its report JSON as "report". */
	JSONObject item(int u, int i) throws Exception {
		JSONObject item = new JSONArray(up.get(u).body).getJSONObject(i);
		// data holds JSON as text, so it is parsed and put back under "report".
		return item.put("report", new JSONObject(item.getString("data")));
	}

	JSONObject data(int u, int i) throws Exception {
		return item(u, i).getJSONObject("report").getJSONObject("data");
	}

	@Test
	public void crashIsSentAsSubmitAndHandedOn() throws Exception {
		Throwable[] before = new Throwable[1];
		// A default handler installed before the activity lets the test see that the crash is
		// handed on to it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> before[0] = e);
		Robolectric.buildActivity(GINTAMA.class).setup();
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		t.start();
		t.join();
		assertEquals("boom", before[0].getMessage());
		// The upload head carries action "submore", while each body item carries its own action.
		assertEquals("submore", new JSONObject(up.get(0).head).getString("ac"));
		JSONObject item = item(0, 0), report = item.getJSONObject("report"), data = data(0, 0);
		assertEquals("submit", item.getString("ac"));
		assertTrue(data.getString("cn").contains("IllegalStateException: boom"));
		assertEquals(ctx.getPackageName(), report.getJSONObject("nwt").getString("pgn"));
		assertTrue(report.getJSONObject("dei").has("mt") && report.getJSONObject("mach").has("am"));
		assertTrue(data.getJSONArray("tag").getJSONObject(1).getJSONArray("list").getJSONObject(0).has("tm"));

		handler().reportCrash(3, "name", "why");
		assertEquals(2, up.size());
		data = data(1, 0);
		assertEquals("3 name why", data.getString("cid") + " " + data.getString("cn") + " " + data.getString("rs"));
		// tm is in seconds: times 1000, it must fall within the last minute.
		assertTrue(data.getLong("tm") * 1000 > System.currentTimeMillis() - 60000);
	}

	@Test
	public void unsentReportIsKeptAndSentWithTheNext() throws Exception {
		com.testin.agent.b.ReportStore store = new com.testin.agent.b.ReportStore(ctx);
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		// With no network the first report is only stored. The collector's null answer and its
		// answer 5 each get an upload but keep their report, giving 2 uploads and 3 stored
		// reports.
		shadowOf(cm).setActiveNetworkInfo(null);
		handler().reportCrash(1, "offline", "");
		shadowOf(cm).setActiveNetworkInfo(on);
		server.collector.en = null;
		handler().reportCrash(2, "empty", "");
		server.collector.en = 5;
		handler().reportCrash(3, "refused", "");
		assertEquals(2, up.size());
		assertEquals(3, store.count());

		// Answer 0 is taken: the next upload also carries a stored report as item 1, and one fewer
		// report stays stored.
		server.collector.en = 0;
		handler().reportCrash(4, "taken", "");
		assertEquals("empty", data(2, 1).getString("cn"));
		assertEquals("submit", item(2, 1).getString("ac"));
		assertEquals(2, store.count());

		// Mode 1 keeps the new report, so no upload is added and the store grows back to 3.
		ctx.getSharedPreferences("testin_settings", Context.MODE_PRIVATE).edit().putInt("mode", 1).commit();
		handler().reportCrash(5, "kept", "");
		assertEquals(3, up.size());
		assertEquals(3, store.count());
	}

	@Test
	public void exceptionIsSentOnce() throws Exception {
		CrashHandler h = handler();
		h.reportException(2, "caught", "why");
		// The exception is uploaded off the calling thread, so the test waits for the handler's
		// flag.
		until(() -> field("exceptionReported").getBoolean(h));
		assertEquals("submore", new JSONObject(up.get(0).head).getString("ac"));
		assertEquals("exception", item(0, 0).getString("ac"));
		assertEquals("2 caught why", data(0, 0).getString("cid") + " " + data(0, 0).getString("cn") + " " + data(0, 0).getString("rs"));
	}

	@Test
	public void buildersDecodeAndStoreUpToTheLimit() throws Exception {
		// Type 10 and type 11 reports built from text with an accent, an ampersand and a percent
		// escape must return it unchanged.
		com.testin.agent.b.ReportData r10 = ReportBuilder.build(ctx, 7, 10, "memo é&", "name %20", "why");
		for (JSONObject p : new JSONObject[] { new JSONObject(ReportBuilder.crashJSON(r10)),
				new JSONObject(ReportBuilder.exceptionJSON(ReportBuilder.build(ctx, 7, 11, "memo é&", "name %20", "why"))) }) {
			assertEquals("name %20", p.getJSONObject("data").getString("cn"));
			assertEquals("memo é&", p.getJSONObject("data").getString("cm"));
		}
		assertEquals("act", new JSONObject(ReportBuilder.header("act")).getString("ac"));
		// With a limit of 2 on a fresh store, the first save reports false and the second true,
		// once the count reaches the limit.
		ctx.getSharedPreferences("testin_settings", Context.MODE_PRIVATE).edit().putInt("limit", 2).commit();
		assertFalse(ReportBuilder.saveAndCheckLimit(ctx, r10));
		assertTrue(ReportBuilder.saveAndCheckLimit(ctx, r10));
	}
}
