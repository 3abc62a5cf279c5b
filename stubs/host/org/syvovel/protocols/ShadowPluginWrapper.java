package org.syvovel.protocols;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game engine's native side (C++), which can't be had here: PluginWrapper's
 * native result methods land here. Each result is printed and kept in received, which a test
 * clears itself (robolectric.properties registers this shadow, so no resetter runs).
 */
@Implements(PluginWrapper.class)
public class ShadowPluginWrapper {

	public static final List<Result> received = Collections.synchronizedList(new ArrayList<Result>());

	public static class Result {
		public final String kind, plugin, message;
		public final int code;

		Result(String kind, String plugin, int code, String message) {
			this.kind = kind;
			this.plugin = plugin;
			this.code = code;
			this.message = message;
		}

		@Override
		public String toString() {
			return kind + " " + plugin + " " + code + " " + message;
		}
	}

	private static void receive(String kind, String plugin, int code, String message) {
		Result r = new Result(kind, plugin, code, message);
		System.out.println("engine received: " + r);
		received.add(r);
	}

	@Implementation
	protected static void nativeOnLoginResult(String obj, int ret, String msg) {
		receive("login", obj, ret, msg);
	}

	@Implementation
	protected static void nativeOnLogoutResult(String obj, int ret, String msg) {
		receive("logout", obj, ret, msg);
	}

	@Implementation
	protected static void nativeOnPayResult(String obj, int ret, String msg) {
		receive("pay", obj, ret, msg);
	}

	@Implementation
	protected static void nativeOnConfigResult(String obj, int ret, String msg) {
		receive("config", obj, ret, msg);
	}
}
