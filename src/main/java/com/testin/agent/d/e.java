package com.testin.agent.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The agent's settings, kept in the preferences "testin_settings"; defaults when unset.
 */
public class e {

    private static SharedPreferences a(Context context) {
        return context.getSharedPreferences("testin_settings", Context.MODE_PRIVATE);
    }

    /** Report mode: 0 sends a crash report at once, 1 keeps it to send with a later one. */
    public static int b(Context context) {
        return a(context).getInt("mode", 0);
    }

    /** Whether reports are marked as coming from a debug build. */
    public static boolean c(Context context) {
        return a(context).getBoolean("debug", false);
    }

    /** How many stored reports are the limit. */
    public static int e(Context context) {
        return a(context).getInt("limit", 10);
    }

    /** Connect timeout in milliseconds. */
    public static int f(Context context) {
        return a(context).getInt("timeout", 10000);
    }
}
