/*
 * Wraps the AIDL interface IInAppBillingService, which stays null until the bind in startSetup
 * connects. Callers construct it with the public key, call startSetup and wait for a successful
 * result, then launch purchases, query owned items and consume them, and call dispose last. A
 * purchase crosses an activity boundary: launchPurchaseFlow stores the request code and listener,
 * and the hosting activity must pass its onActivityResult arguments to handleActivityResult, which
 * matches and clears them. Every outcome arrives as an IabResult whose code is either Google
 * Play's or one of the negative helper codes that getResponseDesc names.
 */
package com.zenmetro.game.mycon.g.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of Google Play's in-app billing service, API version 3. Every purchase is checked against
 * the app's base64 RSA public key and refused when its signature does not verify. Service calls
 * run one after another on a worker thread, and every result reaches its listener on the main
 * thread. mAsyncInProgress is true while an operation runs: from launchPurchaseFlow until its
 * result arrives in handleActivityResult, or while a query or a consumption runs.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    /**
     * Passed as the API version in every service call; setup fails unless the service supports it
     * for inapp items.
     */
    public static final int BILLING_API_VERSION = 3;
    public static final String ITEM_TYPE_INAPP = "inapp";

    // Google Play's response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // The helper's own codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    // Keys of the service's bundles and of the purchase screen's result
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String VENDING_PACKAGE = "com.android.vending";

    /**
     * Indexed by response code: entry i starts with "i:" for codes 0 to 8.
     */
    private static final String[] IAB_MSGS = ("0:OK/1:User Canceled/2:Service Unavailable/3:Billing Unavailable/"
            + "4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
    /**
     * Indexed by -1000 minus the code, so entry 1 is -1001 and entry 6 is -1006; entry 0 is what
     * -1000 itself gets.
     */
    private static final String[] IABHELPER_MSGS = ("0:OK/-1001:Remote exception during initialization/"
            + "-1002:Bad response received/-1003:Purchase signature verification failed/-1004:Send intent failed/"
            + "-1005:User cancelled/-1006:Unknown purchase response").split("/");

    /**
     * Every listener below is posted to the main thread through deliver, never called directly.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * The purchase comes first here, while the other listeners take the result first.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Volatile because queries and consumes clear it on the worker thread while other threads may
     * read it; nothing in this class reads it, and flagStartAsync sets it without checking.
     */
    public volatile boolean mAsyncInProgress = false;
    /**
     * Name of the running operation, used only in flagEndAsync's debug log line.
     */
    private String mAsyncOperation = "";
    private boolean mDebugLog = false;
    /**
     * True only after isBillingSupported answered OK; launchPurchaseFlow refuses to run without
     * it, startSetup throws when it is set, and dispose resets it.
     */
    private boolean mSetupDone = false;
    /**
     * Once true, a service connection that arrives late is ignored.
     */
    private boolean mDisposed = false;

    /**
     * Application context, so the helper holds no activity; null after dispose.
     */
    private Context mContext;
    private final String mSignatureBase64;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so queries and consumes run one at a time in the order they were submitted.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    /**
     * Set by onServiceConnected and cleared on disconnect or dispose; queries and consumes copy it
     * at the moment they are called.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    /**
     * mRequestCode and mPurchaseListener are set together, only after a buy intent is obtained,
     * and mark one purchase waiting for its result.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Binding and unbinding go through the application context, so the binding does not end
        // with the activity that created the helper.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /** Binds Google Play's billing service and asks it whether in-app billing is supported. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Throws only after a successful setup; after a failed check, calling startSetup again
        // binds anew.
        if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
        logDebug("Starting in-app billing setup.");
        // Android calls these on the main thread, so isBillingSupported below runs there as a
        // blocking IPC.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // dispose may run before the bind completes, and in that case the connection is
                // dropped.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                // asInterface returns null only for a null binder, which is reported as billing
                // unavailable.
                if (mService == null) {
                    reportUnavailable(listener);
                    return;
                }
                try {
                    int response = mService.isBillingSupported(BILLING_API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // Any non-OK answer leaves setup undone and is passed on with its own code,
                    // e.g. 3 gives "Error checking for billing v3 support. (response: 3:Billing
                    // Unavailable)".
                    if (response == BILLING_RESPONSE_RESULT_OK) mSetupDone = true;
                    final IabResult result = mSetupDone ? new IabResult(response, "Setup successful.")
                            : new IabResult(response, "Error checking for billing v3 support.");
                    deliver(() -> listener.onIabSetupFinished(result));
                } catch (RemoteException e) {
                    deliver(() -> listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing.")));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the interface is dropped; the binding stays, so Android may call
                // onServiceConnected again, which repeats the check and calls the listener again.
                mService = null;
            }
        };
        // setPackage makes the intent explicit, which bindService requires on current Android.
        Intent serviceIntent = new Intent(BIND_ACTION).setPackage(VENDING_PACKAGE);
        // bindService returns false when no matching service exists; the connection is cleared so
        // that dispose won't unbind it.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            reportUnavailable(listener);
        }
    }

    /**
     * Code 3 is the same code Google Play returns for unsupported billing, so callers see a
     * missing service and unsupported billing alike.
     */
    private void reportUnavailable(final OnIabSetupFinishedListener listener) {
        deliver(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing service unavailable on device.")));
    }

    /** Unbinds the service; the helper can't be used after this. */
    public void dispose() {
        logDebug("Disposing.");
        // Unbinding must happen before mContext is cleared, because the unbind goes through it.
        mSetupDone = false;
        if (mServiceConn != null && mContext != null) mContext.unbindService(mServiceConn);
        mDisposed = true;
        mContext = null;
        mServiceConn = null;
        mService = null;
        // With the listener cleared, a later handleActivityResult returns false.
        mPurchaseListener = null;
        // shutdownNow interrupts the running task and drops queued ones, whose listeners are then
        // never called.
        mWorker.shutdownNow();
    }

    /** Asks the service for a buy intent for the sku and starts it for result with requestCode. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener,
                                   String extraData) {
        // Refused before the async flag or the service is touched; the listener gets code 3 and a
        // null purchase.
        if (!mSetupDone) {
            deliver(() -> listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "IAB helper is not set up."), null));
            return;
        }
        // Set before the service call; every failure path below clears it, while success leaves it
        // set until handleActivityResult.
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            // getBuyIntent is a blocking IPC on the calling thread.
            Bundle buyIntentBundle = mService.getBuyIntent(BILLING_API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            // A bundle without RESPONSE_CODE counts as OK.
            int response = buyIntentBundle.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
                // Stored before the screen starts, so the result, which arrives after the purchase
                // screen closes, finds them.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                // The arguments after the empty fill-in intent are flagsMask, flagsValues and
                // extraFlags, all zero.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new IabResult(response, "Unable to buy item");
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        flagEndAsync();
        final IabResult failure = result;
        deliver(() -> listener.onIabPurchaseFinished(failure, null));
    }

    /**
     * Reads the purchase screen's result. Returns false when the request code is not the one that
     * launchPurchaseFlow was given.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Also false when no purchase is pending, so the caller can treat the result as its own.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        final OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any outcome is decided, so a second result with the same code returns
        // false and the flag is ended exactly once.
        mPurchaseListener = null;
        flagEndAsync();

        IabResult result;
        Purchase purchase = null;
        // The checks run in this order: a cancel wins even with null data, and only RESULT_OK with
        // data reaches the bundle.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else {
            // Here too a missing RESPONSE_CODE counts as OK.
            int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (purchaseData == null || signature == null) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature");
            } else {
                try {
                    // Parsed before verifying, so malformed JSON reports BAD_RESPONSE; when the
                    // signature fails, the parsed purchase is still handed over with the failure,
                    // so listeners must check the result.
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
                    result = verifyPurchase(mSignatureBase64, purchaseData, signature)
                            ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                            : new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        final IabResult finalResult = result;
        final Purchase finalPurchase = purchase;
        deliver(() -> listener.onIabPurchaseFinished(finalResult, finalPurchase));
        // True whenever the code matched, whatever the outcome.
        return true;
    }

    /** Lists the owned in-app purchases whose signatures verify. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Set on the caller's thread and cleared on the worker.
        flagStartAsync("refresh inventory");
        // Read now on the caller's thread; the worker uses these copies, so later changes to the
        // fields don't reach a task already queued.
        final IInAppBillingService service = mService;
        final String packageName = mContext.getPackageName();
        mWorker.execute(() -> {
            Inventory inventory = new Inventory();
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            try {
                // Paging: null asks for the first page, each page's token asks for the next, and a
                // missing or empty token ends the loop; two pages mean two getPurchases calls.
                String continueToken = null;
                do {
                    Bundle owned = service.getPurchases(BILLING_API_VERSION, packageName, ITEM_TYPE_INAPP, continueToken);
                    int response = owned.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
                    // An error ends paging; the listener still gets the items gathered from
                    // earlier pages, together with the error result.
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory (querying owned items).");
                        break;
                    }
                    ArrayList<String> purchaseDataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                    ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                    if (purchaseDataList == null || signatureList == null) {
                        result = new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                        break;
                    }
                    // The two lists are parallel: signature i belongs to purchase data i.
                    for (int i = 0; i < purchaseDataList.size(); i++) {
                        // An unverified item is only logged and left out, and the result stays
                        // successful.
                        if (verifyPurchase(mSignatureBase64, purchaseDataList.get(i), signatureList.get(i))) {
                            // An item on a later page with the same sku replaces the earlier entry
                            // in Inventory.
                            inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i)));
                        } else {
                            Log.w(TAG, "Purchase signature verification failed. Not adding item: " + purchaseDataList.get(i));
                        }
                    }
                    continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
                } while (continueToken != null && !continueToken.isEmpty());
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
            } catch (JSONException e) {
                // Thrown by Purchase for data that isn't JSON or lacks productId, even after its
                // signature verified, and it ends the whole query.
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
            }
            // Runs on the worker thread, which is why mAsyncInProgress is volatile.
            flagEndAsync();
            final IabResult finalResult = result;
            // The inventory is never null, even on failure.
            deliver(() -> listener.onQueryInventoryFinished(finalResult, inventory));
        });
    }

    /** Consumes the purchase by its token, so that its item can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        flagStartAsync("consume");
        final IInAppBillingService service = mService;
        final String packageName = mContext.getPackageName();
        mWorker.execute(() -> {
            IabResult result;
            try {
                // Only the token identifies the purchase to the service; the sku appears only in
                // the messages.
                int response = service.consumePurchase(BILLING_API_VERSION, packageName, purchase.getToken());
                result = response == BILLING_RESPONSE_RESULT_OK
                        ? new IabResult(response, "Successful consume of sku " + purchase.getSku())
                        : new IabResult(response, "Error consuming sku " + purchase.getSku());
            } catch (RemoteException e) {
                // The message includes the purchase's full JSON through Purchase.toString.
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
            }
            flagEndAsync();
            final IabResult finalResult = result;
            deliver(() -> listener.onConsumeFinished(purchase, finalResult));
        });
    }

    /** The text of a response code, such as "-1005:User cancelled". */
    public static String getResponseDesc(int code) {
        // Codes -1000 and below index IABHELPER_MSGS by -1000 minus the code: -1003 gives index 3,
        // "-1003:Purchase signature verification failed", while -1010 gives 10, past the end, so
        // "-1010:Unknown IAB Helper Error".
        if (code <= -1000) {
            int index = -1000 - code;
            if (index < IABHELPER_MSGS.length) return IABHELPER_MSGS[index];
            return code + ":Unknown IAB Helper Error";
        }
        // Codes -999 to -1 and 9 and up have no entry, e.g. 12 gives "12:Unknown".
        if (code < 0 || code >= IAB_MSGS.length) return code + ":Unknown";
        return IAB_MSGS[code];
    }

    /**
     * Public, so the flag can also be cleared from outside; it runs on the main thread or on the
     * worker.
     */
    public void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    private void flagStartAsync(String operation) {
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    /**
     * Posted even when already on the main thread, so the listener runs later from the main looper
     * rather than inside the calling method.
     */
    private void deliver(Runnable result) {
        mMainHandler.post(result);
    }

    /** True when signature is the base64 SHA1withRSA signature of signedData under the base64 X.509 public key. */
    private static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Null input or an empty signature fails without touching the crypto APIs.
        if (base64PublicKey == null || signedData == null || signature == null || signature.isEmpty()) return false;
        try {
            // The key is decoded and parsed on every call, and a key that doesn't decode makes
            // every purchase fail verification.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // Verifies the UTF-8 bytes of the JSON exactly as received, so any reformatting of the
            // string breaks the signature.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Any exception, from bad base64 to a wrong key format, counts as not verified.
            Log.e(TAG, "Signature verification failed: " + e);
            return false;
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
