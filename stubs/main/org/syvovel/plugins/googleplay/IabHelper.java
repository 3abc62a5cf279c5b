/*
 * Every call answers at once on the caller's thread, and the constructor ignores its arguments.
 * The real helper binds the billing service and reports purchases through handleActivityResult,
 * which here always returns false.
 */
package org.syvovel.plugins.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Google Play billing helper (billing can't be had here). Setup succeeds; a
 * purchase answers unpaid unless a test's own call to setPaying(true) lets it pay.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private static boolean paying = false;
    private boolean debugLog = false;

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** Only a test calls this. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (debugLog) {
            Log.d("IabHelper", "purchase " + sku + ", paying: " + paying);
        }
        if (!paying) {
            listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku));
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of " + purchase));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
