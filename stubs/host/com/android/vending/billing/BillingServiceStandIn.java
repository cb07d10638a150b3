/*
 * Stand-in for Google Play's in-app billing service, which is Google Play's and not rebuilt. It
 * answers unpaid: billing is supported, nothing is owned, and every buy ends as cancelled by the
 * user. Only a test's own call to sellWith makes it sell: buys then succeed, and each purchase is
 * signed (SHA1withRSA) with the key that the test gave. The buy screen is Google Play's too:
 * finishBuy gives the activity the answer that screen would give.
 */
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    public static final String ACTION_BUY = "com.android.vending.billing.PURCHASE";
    private static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    private final Context context;
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    private PrivateKey sellerKey;
    private String buyingSku;
    private String buyingPayload;
    private int orders;

    public BillingServiceStandIn(Context context) {
        this.context = context;
    }

    /** A test's own call: from now on buys succeed, signed with this key. */
    public synchronized void sellWith(PrivateKey key) {
        sellerKey = key;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only "inapp" is supported here; Google Play also reports subscriptions ("subs") as
        // supported from API version 3.
        return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (owned.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
            return answer;
        }
        buyingSku = sku;
        buyingPayload = developerPayload;
        Intent buyScreen = new Intent(ACTION_BUY).putExtra("sku", sku);
        answer.putInt("RESPONSE_CODE", OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /** The buy screen's answer to the activity that started it: cancelled, unless selling. */
    public void finishBuy(Activity activity) {
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        String[] purchase;
        synchronized (this) {
            purchase = sellerKey == null ? null : own(buyingSku, buyingPayload);
        }
        if (purchase == null) {
            shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_CANCELED,
                    new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
        } else {
            shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent()
                    .putExtra("RESPONSE_CODE", OK)
                    .putExtra("INAPP_PURCHASE_DATA", purchase[0])
                    .putExtra("INAPP_DATA_SIGNATURE", purchase[1]));
        }
    }

    /** Makes a purchase of the sku that stays owned until consumed; needs sellWith. */
    public synchronized String[] own(String sku, String developerPayload) {
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA.0000-" + (++orders))
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", UUID.randomUUID().toString()).toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(sellerKey);
            signer.update(json.getBytes("UTF-8"));
            String[] purchase = {json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP)};
            owned.put(sku, purchase);
            return purchase;
        } catch (JSONException | GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.keySet()));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String[]> entry : owned.entrySet()) {
            if (entry.getValue()[0].contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
                owned.remove(entry.getKey());
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    public synchronized boolean owns(String sku) {
        return owned.containsKey(sku);
    }
}
