package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the game engine's Java activity (cocos2d-x), which can't be had here: it only keeps
 * the running activity for getContext(). No GL surface and no native library.
 */
public class Cocos2dxActivity extends Activity {

	private static Context sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}
}
