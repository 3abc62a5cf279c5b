/*
 * Static helpers for StrictMode, screen size checks, images from assets and dp to pixel
 * conversion.
 */
package com.cymetec.play168sdk.baseLib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.util.DisplayMetrics;

import java.io.InputStream;

public class Util {

	/** Lifts StrictMode's checks on the main thread. */
	public static void SetInitPolicy() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}

	public static boolean isTablet(Context context) {
		// SCREENLAYOUT_SIZE_MASK keeps only the size bits, and both large and xlarge count as
		// tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** The screen's diagonal in inches. */
	public static double getScreenPhysicalSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixels divided by dots per inch give inches per side: 1080 px at 440 xdpi and 1920 px at
		// 440 ydpi give about 2.45 and 4.36, a diagonal of about 5.0.
		return Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
	}

	public static Drawable getDeawable(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			Drawable d = Drawable.createFromStream(in, name);
			in.close();
			return d;
		} catch (Exception e) {
			// Any failure, such as a missing asset, gives null.
			return null;
		}
	}

	public static int convertDpToPixel(Context context, int dp) {
		// The cast truncates: 10 dp at density 1.5 gives 15, and 5 dp at 1.5 gives 7.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
}
