package com.rennomex.game;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.syvovel.protocols.PluginWrapper;

/**
 * The game's start: the engine's activity, with the crash handler installed and the Cymetec
 * plug-in told of each step of its life.
 */
public class GINTAMA extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushVerify.mainActivity = this;
		// This is installed before the plug-in starts, so crashes during plug-in setup are
		// reported. getInstance keeps the handler that was there before.
		Thread.setDefaultUncaughtExceptionHandler(com.testin.agent.a.CrashHandler.getInstance(this));
		PluginWrapper.init(this, null, this, savedInstanceState);
		// Every lifecycle call must use this same plug-in name.
		PluginWrapper.onCreate("PluginCymetec", this, savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// super runs first in each lifecycle method, then the plug-in is told.
		PluginWrapper.onResume("PluginCymetec");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PluginWrapper.onPause("PluginCymetec");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PluginWrapper.onDestroy("PluginCymetec");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login (9999) and payment (10001) results come back only through here.
		PluginWrapper.onActivityResult("PluginCymetec", requestCode, resultCode, data);
	}
}
