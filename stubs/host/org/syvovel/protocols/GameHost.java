package org.syvovel.protocols;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.cymetec.play168sdk.MainFTA;
import com.rennomex.game.GINTAMA;

import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Stand-in for the device and the player (Robolectric hosts the game here). It starts the stand-in
 * servers as the proxy, launches GINTAMA, plays the engine's part (initPlugin, configDeveloperInfo,
 * a UCUBE login) and the player's, who signs in on the login screen with -Daccount=name:password.
 * The engine side prints what it receives.
 *
 * Run: mvn -q test -Dtest=GameHost -Daccount=player:secret
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what + " (last message shown: " + ShadowToast.getTextOfLatestToast() + ")", done.getAsBoolean());
	}

	@Test
	public void play() throws Exception {
		String account = System.getProperty("account", "player:secret");
		StandInServer servers = new StandInServer(0, account).useAsProxy();
		try {
			GINTAMA game = Robolectric.buildActivity(GINTAMA.class).setup().get();
			PluginInterface plugin = (PluginInterface) PluginWrapper.initPlugin("org/syvovel/plugins/PluginCymetec");
			Hashtable<String, String> info = new Hashtable<String, String>();
			info.put("gameID", "168");
			info.put("language", "UCB_LANG_ENGLISH");
			plugin.configDeveloperInfo(info);
			info.clear();
			info.put("loginType", "UCUBE");
			info.put("loginLast", "false");
			((InterfaceUser) plugin).login(info);

			ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
			MainFTA login = Robolectric.buildActivity(MainFTA.class, screen.intent).setup().get();
			waitFor("the login screen shows", () -> login.findViewById(3) != null);
			((EditText) login.findViewById(1)).setText(account.split(":", 2)[0]);
			((EditText) login.findViewById(2)).setText(account.split(":", 2)[1]);
			login.findViewById(3).performClick();
			waitFor("the login screen ends", login::isFinishing);
			shadowOf(game).receiveResult(screen.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
			waitFor("the engine receives the login", () -> ShadowPluginWrapper.received.size() >= 2);
		} finally {
			servers.stop();
		}
	}
}
