/*
 * Parses the sku and token out of the signed JSON at construction, and keeps the JSON string and
 * its signature unchanged alongside them.
 */
package com.zenmetro.game.mycon.g.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** One in-app purchase as Google Play signed it: its JSON and that JSON's signature. */
public class Purchase {
    private final String mItemType;
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mToken;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // Throws JSONException for text that isn't a JSON object or lacks productId, which
        // IabHelper turns into BAD_RESPONSE.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.getString("productId");
        // Prefers "token", falls back to "purchaseToken", and is the empty string when neither key
        // exists.
        mToken = o.optString("token", o.optString("purchaseToken"));
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        // Prints the full JSON, token included.
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
