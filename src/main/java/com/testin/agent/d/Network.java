/*
 * isConnected is true only when an active network exists and reports itself connected.
 * collectorUrl only prefixes the path to the collector's base address, so the path should begin
 * with a slash.
 */
package com.testin.agent.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network: whether one is connected, and the collector's URLs.
 */
public class Network {

    public static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String collectorUrl(String path) {
        return "http://collector.example" + path;
    }
}
