/*
 * Connects the Android host and native game code to plugins, and init must run first. init stores
 * the context and GL view and creates the main-thread handler once. Lifecycle calls are forwarded
 * by reflection to static methods of org.syvovel.plugins.<name>. initPlugin builds adapter
 * instances from slash-separated class names. Plugins report config, pay, login and logout
 * outcomes through the result methods. Each of these queues a call to the matching native method
 * on the GL thread, passing the adapter's class name in slash form with a code and a message.
 */
package org.syvovel.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PluginWrapper {
    protected static Context sContext = null;
    protected static GLSurfaceView sGLSurfaceView = null;
	
	protected static Handler sMainThreadHandler = null;
	protected static Handler sGLThreadHandler = null;
	
	protected static HashMap<String, PluginInterface> mPluginMap = new HashMap<String, PluginInterface>(); 
	/**
	 * Only the first call creates sMainThreadHandler. new Handler() binds to the calling thread's
	 * Looper, so calling init off the main thread binds to that thread instead, or throws if that
	 * thread has no Looper.
	 */
	public static void init(final Context context, final GLSurfaceView gl, Cocos2dxActivity gameActivity, Bundle savedInstanceState) {
		sContext = context;

		if (sMainThreadHandler == null) {
			sMainThreadHandler = new Handler();
		}
		sGLSurfaceView = gl;
	}
	
	

	/*
	 * 通过反射设置插件类的静态字段并调用其 onCreate  */
	public static void onCreate(final String plugin, Cocos2dxActivity gameActivity, Bundle savedInstanceState){
		try {
			// The plugin name is a simple class name under org.syvovel.plugins; each lifecycle
			// method looks it up again by reflection.
			Class<?> classType = Class.forName("org.syvovel.plugins." + plugin);
			// Both fields are set before the plugin's onCreate runs, so it can use them. getField
			// finds public fields that are declared or inherited, and set(null, ...) needs them to
			// be static.
			classType.getField("mActivity").set(null, gameActivity);
			classType.getField("mContext").set(null, Cocos2dxActivity.getContext());
			
			// Any failure, including an exception thrown inside the plugin's own onCreate, reaches
			// the catch below and is logged with the same message.
			classType.getMethod("onCreate", Bundle.class).invoke(null, savedInstanceState);
		} catch (Exception e) {
			Log.e("PluginWrapper", String.format("can not find plugin %s", plugin), e);
			e.printStackTrace();
		}
	}
	public static void onResume(final String plugin){
		try {
			Class<?> classType = Class.forName("org.syvovel.plugins." + plugin);
			// The plugin's onResume must be a public static method with no arguments. Otherwise
			// getMethod or invoke throws, and the call is only logged.
			classType.getMethod("onResume").invoke(null);
		} catch (Exception e) {
			Log.e("PluginWrapper", String.format("can not find plugin %s", plugin), e);
			e.printStackTrace();
		}
	}
	public static void onPause(final String plugin){
		try {
			Class<?> classType = Class.forName("org.syvovel.plugins." + plugin);
			classType.getMethod("onPause").invoke(null);
		} catch (Exception e) {
			Log.e("PluginWrapper", String.format("can not find plugin %s", plugin), e);
			e.printStackTrace();
		}
	}
	public static void onDestroy(final String plugin){
		try {
			Class<?> classType = Class.forName("org.syvovel.plugins." + plugin);
			classType.getMethod("onDestroy").invoke(null);
		} catch (Exception e) {
			Log.e("PluginWrapper", String.format("can not find plugin %s", plugin), e);
			e.printStackTrace();
		}
	}
	public static void onActivityResult(final String plugin, int requestCode, int resultCode, Intent data){
		try {
			Class<?> classType = Class.forName("org.syvovel.plugins." + plugin);
			// Integer.TYPE is int.class, so the plugin method must declare primitive int
			// parameters. A signature with Integer parameters is not found.
			classType.getMethod("onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class).invoke(null, requestCode, resultCode, data);
		} catch (Exception e) {
			Log.e("PluginWrapper", String.format("can not find plugin %s", plugin), e);
			e.printStackTrace();
		}
	}
	
	/*
	生成對象  */
	protected static Object initPlugin(String className) {
    	Log.i("PluginWrapper", "class name : ----" + className + "----");
        Class<?> classType = null;
        
    	try {
    		// Callers pass slash form, so org/syvovel/plugins/Foo becomes org.syvovel.plugins.Foo.
    		// A missing class yields null.
    		String name = className.replace('/', '.');
            classType = Class.forName(name);
    	} catch (ClassNotFoundException e) {
    		Log.e("PluginWrapper", "Class " + className + " not found.");
    		e.printStackTrace();
    		return null;
    	}
    	
        Object adapter = null;
        try {
            // Needs an accessible constructor with no arguments. Any failure here or in
            // setPluginName, including a class without that method, returns null and discards the
            // adapter.
            adapter = classType.getDeclaredConstructor().newInstance();
            // setPluginName receives the slash form, so the adapter's log tag becomes its last
            // segment, for example Foo.
            classType.getMethod("setPluginName", new Class[]{String.class}).invoke(adapter,  className);
        } catch (Exception e) {
    			e.printStackTrace();
            return null;
        }
    	
        return adapter;
	}
	/*
		取得上下文  */
    public static Context getContext() {
        return sContext;
    }
	
    /**
     * Prefers the GL view's event queue, then a GL-thread handler. If neither exists, r runs
     * synchronously on whatever thread called this method.
     */
    public static void runOnGLThread(final Runnable r) {
    	if (sGLSurfaceView != null) {
            sGLSurfaceView.queueEvent(r);
    	} else if (sGLThreadHandler != null) {
            sGLThreadHandler.post(r);
    	} else {
    		Log.i("PluginWrapper", "call back invoked on main thread");
    		r.run();
    	}
    }
    
    /**
     * If there is no handler and the context is not an Activity, r is never run.
     */
    public static void runOnMainThread(final Runnable r) {
    	if (sMainThreadHandler != null) {
    		sMainThreadHandler.post(r);
    	} else if (sContext != null && sContext instanceof Activity) {
			Activity act = (Activity) sContext;
			act.runOnUiThread(r);
    	}
    }

	//---------------------------------------------------------------------
	public static void onConfigResult(final PluginInterface obj,
			final int ret, final String msg) {
		final PluginInterface curAdapter = obj;
		final int curRet = ret;
		final String curMsg = msg;
		// The native callback is queued rather than called here, so it runs on the GL thread when
		// init was given a GL view.
		PluginWrapper.runOnGLThread(new Runnable(){

			@Override
			public void run() {
				// getClass gives the runtime adapter class, so org.syvovel.plugins.Foo becomes
				// org/syvovel/plugins/Foo, the same form that initPlugin takes.
				String name = curAdapter.getClass().getName().replace('.', '/');
				PluginWrapper.nativeOnConfigResult(name,  curRet, curMsg);
			}

		});
	}
	public static void onConfigResultSuccess(final PluginInterface obj,
			final String msg) {
		PluginWrapper.onConfigResult(obj, PluginInterface.kRetSuccess, msg);
	}
	public static void onConfigResultSuccess(final PluginInterface obj) {
		// Overloads without a message pass a fixed default text.
		PluginWrapper.onConfigResultSuccess(obj, "初始化成功");
	}
	public static void onConfigResultFail(final PluginInterface obj,
			final String msg) {
		PluginWrapper.onConfigResult(obj, PluginInterface.kRetConfigFail, msg);
	}
	public static void onConfigResultFail(final PluginInterface obj) {
		PluginWrapper.onConfigResultFail(obj, "初始化失败");
	}

	//---------------------------------------------------------------------
	public static void onPayResult(final PluginInterface obj,
			final int ret, final String msg) {
		final PluginInterface curAdapter = obj;
		final int curRet = ret;
		final String curMsg = msg;
		// Same path as onConfigResult, delivering to nativeOnPayResult.
		PluginWrapper.runOnGLThread(new Runnable(){

			@Override
			public void run() {
				String name = curAdapter.getClass().getName().replace('.', '/');
				PluginWrapper.nativeOnPayResult(name,  curRet, curMsg);
			}

		});
	}
	public static void onPayResultSuccess(final PluginInterface obj,
			final String msg) {
		PluginWrapper.onPayResult(obj, PluginInterface.kRetSuccess, msg);
	}
	public static void onPayResultSuccess(final PluginInterface obj) {
		PluginWrapper.onPayResultSuccess(obj,"支付成功");
	}
	public static void onPayResultFail(final PluginInterface obj,
			final String msg) {
		PluginWrapper.onPayResult(obj, PluginInterface.kRetPayFail, msg);
	}
	public static void onPayResultFail(final PluginInterface obj) {
		PluginWrapper.onPayResultFail(obj, "支付失败");
	}

	//---------------------------------------------------------------------
	public static void onLoginResult(final PluginInterface obj,
			final int ret, final String msg) {
		final PluginInterface curAdapter = obj;
		final int curRet = ret;
		final String curMsg = msg;
		// Same path as onConfigResult, delivering to nativeOnLoginResult.
		PluginWrapper.runOnGLThread(new Runnable(){

			@Override
			public void run() {
				String name = curAdapter.getClass().getName().replace('.', '/');
				PluginWrapper.nativeOnLoginResult(name,  curRet, curMsg);
			}

		});
	}
	public static void onLoginResultSuccess(final PluginInterface obj,
			final String msg) {
		PluginWrapper.onLoginResult(obj, PluginInterface.kRetSuccess, msg);
	}
	public static void onLoginResultSuccess(final PluginInterface obj) {
		PluginWrapper.onLoginResultSuccess(obj,"登录成功");
	}
	public static void onLoginResultFail(final PluginInterface obj,
			final String msg) {
		PluginWrapper.onLoginResult(obj, PluginInterface.kRetLoginFail, msg);
	}
	public static void onLoginResultFail(final PluginInterface obj) {
		PluginWrapper.onLoginResultFail(obj, "登录失败");
	}

	//---------------------------------------------------------------------
	public static void onLogoutResult(final PluginInterface obj,
			final int ret, final String msg) {
		final PluginInterface curAdapter = obj;
		final int curRet = ret;
		final String curMsg = msg;
		// Same path as onConfigResult, delivering to nativeOnLogoutResult.
		PluginWrapper.runOnGLThread(new Runnable(){

			@Override
			public void run() {
				String name = curAdapter.getClass().getName().replace('.', '/');
				PluginWrapper.nativeOnLogoutResult(name,  curRet, curMsg);
			}

		});
	}
	public static void onLogoutResultSuccess(final PluginInterface obj,
			final String msg) {
		PluginWrapper.onLogoutResult(obj, PluginInterface.kRetSuccess, msg);
	}
	public static void onLogoutResultSuccess(final PluginInterface obj) {
		PluginWrapper.onLogoutResultSuccess(obj, "登出成功");
	}
	public static void onLogoutResultFail(final PluginInterface obj,
			final String msg) {
		PluginWrapper.onLogoutResult(obj, PluginInterface.kRetLogoutFail, msg);
	}
	public static void onLogoutResultFail(final PluginInterface obj) {
		PluginWrapper.onLogoutResultFail(obj, "登出失败");
	}

    /**
     * These are resolved from a loaded native library. If none defines them when a queued callback
     * runs, the call throws UnsatisfiedLinkError on that thread.
     */
    private static native void nativeOnLoginResult(String obj, int ret, String msg);
    private static native void nativeOnLogoutResult(String obj, int ret, String msg);
    private static native void nativeOnPayResult(String obj, int ret, String msg);
    private static native void nativeOnConfigResult(String obj, int ret, String msg);
}
