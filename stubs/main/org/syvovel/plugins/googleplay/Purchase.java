package org.syvovel.plugins.googleplay;

/**
 * Stand-in for the Google Play billing helper's purchase (billing can't be had here): order id,
 * token and signature are made from the product id.
 */
public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getOrderId() {
        return "GPA." + Integer.toHexString(sku.hashCode());
    }

    public String getToken() {
        return "token." + sku;
    }

    public String getSignature() {
        return android.util.Base64.encodeToString(sku.getBytes(), android.util.Base64.NO_WRAP);
    }

    @Override
    public String toString() {
        return "Purchase(" + sku + ", " + getOrderId() + ")";
    }
}
