/*
 * Robolectric tests of the game activity and its push flow. Starting the activity must register it
 * in the push and plug-in statics and install the crash handler as the default handler.
 * ReceiverAlarm must post a notification whose intent opens a screen chosen by push type, and each
 * push screen must finish and start the game only when none is running.
 */
package com.rennomex.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.syvovel.plugins.PluginCymetec;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void startSetsUpTheGame() {
		GINTAMA game = Robolectric.buildActivity(GINTAMA.class).setup().get();
		assertSame(game, PushVerify.mainActivity);
		assertSame(game, PluginCymetec.mActivity);
		assertSame(game, PluginCymetec.mContext);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.testin.agent.a.CrashHandler);
	}

	private static NotificationManager manager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The notification that ReceiverAlarm posts for the message, checked to open screen. */
	private static Notification push(String type, String message, Class<?> screen) {
		new ReceiverAlarm().onReceive(RuntimeEnvironment.getApplication(),
				new Intent().putExtra("type", type).putExtra("message", message));
		// Notifications are matched by their text, and the one found must open the expected screen
		// class.
		for (Notification n : shadowOf(manager()).getAllNotifications()) {
			if (message.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
				assertEquals(screen.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
				return n;
			}
		}
		throw new AssertionError("no notification for " + message);
	}

	@Test
	public void pushPostsANotificationThatOpensItsScreen() {
		Notification n = push("push_reward", "a gift", PushReward.class);
		assertEquals("Rennomex Game", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The same message again must leave a single notification, while the next two distinct
		// pushes bring the count to 3.
		push("push_reward", "a gift", PushReward.class);
		assertEquals(1, shadowOf(manager()).size());
		push("push_verify", "verify", PushVerify.class);
		push("news", "other", PushOthers.class);
		assertEquals(3, shadowOf(manager()).size());
	}

	private static Intent resume(Class<? extends PushVerify> screen) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		// Idling for 500 ms lets the screen's delayed work run before it is checked as finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void pushScreensStartTheGameOnlyWhenItIsNotRunning() {
		// Clearing the static makes the game count as not running.
		PushVerify.mainActivity = null;
		assertEquals(GINTAMA.class.getName(), resume(PushReward.class).getComponent().getClassName());
		Activity game = Robolectric.buildActivity(GINTAMA.class).setup().get();
		assertNull(resume(PushOthers.class));
		// After the game finishes, the next push screen is expected to start it again.
		game.finish();
		assertEquals(GINTAMA.class.getName(), resume(PushVerify.class).getComponent().getClassName());
	}
}
