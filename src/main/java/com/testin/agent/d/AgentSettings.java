package com.testin.agent.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The agent's settings, kept in the preferences "testin_settings"; defaults when unset.
 */
public class AgentSettings {

    /**
     * Reads the private preferences on every call, so a value changed elsewhere shows up on the
     * next call.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("testin_settings", Context.MODE_PRIVATE);
    }

    /** Report mode: 0 sends a crash report at once, 1 keeps it to send with a later one. */
    public static int reportMode(Context context) {
        // Any stored value other than 0 or 1 is returned unchanged.
        return prefs(context).getInt("mode", 0);
    }

    /** Whether reports are marked as coming from a debug build. */
    public static boolean isDebug(Context context) {
        return prefs(context).getBoolean("debug", false);
    }

    /** How many stored reports are the limit. */
    public static int reportLimit(Context context) {
        // saveAndCheckLimit turns true once the stored count reaches this number. The default is
        // 10.
        return prefs(context).getInt("limit", 10);
    }

    /** Connect timeout in milliseconds. */
    public static int connectTimeout(Context context) {
        // The default is 10000 ms, which is 10 s.
        return prefs(context).getInt("timeout", 10000);
    }
}
