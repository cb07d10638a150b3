/*
 * Hosts the Cocos2d-x game and connects its native code, loaded from the "game" library, to
 * Android services: Play billing through IabHelper, Google sign-in and Play Games, Facebook login,
 * friends and game requests, AppLovin rewarded video, Firebase and Adjust analytics, exact alarms
 * for local notifications, and an overlay WebView. Native code calls the static entry points,
 * which reach the activity through s_instance. Results return through the native methods, many of
 * them posted to the GL thread with runOnGLThread. onActivityResult routes each returning screen
 * by request code to the billing helper, a Facebook callback manager or Google sign-in. Shared
 * state lives in static fields, and onCreate must finish before any entry point runs, because they
 * use s_instance and the clients it creates.
 */
package com.zenmetro.game.mycon.g;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.zenmetro.game.mycon.g.Permission.PermissionListener;
import com.zenmetro.game.mycon.g.Permission.TedPermission;
import com.zenmetro.game.mycon.g.Permission.TedPermissionBase;
import com.zenmetro.game.mycon.g.billing.IabHelper;
import com.zenmetro.game.mycon.g.billing.IabResult;
import com.zenmetro.game.mycon.g.billing.Inventory;
import com.zenmetro.game.mycon.g.billing.Purchase;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity instance serves every static call. Each onCreate replaces s_instance, so the
 * activity created most recently is the one all bridges below act on.
 */
public class GameActivity extends Cocos2dxActivity {

    public static final int ANDROID_BUILD_GINGERBREAD = 9;
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;

    private static final String TAG = "WaraStore_MOBILE";
    /**
     * Set in onCreate and read by nearly every static method without a null check. Calling any of
     * them before onCreate throws a NullPointerException.
     */
    private static GameActivity s_instance = null;

    static {
        // Runs once when the class loads, before any native method below can be called. If the
        // library is missing, this throws UnsatisfiedLinkError and the class can't be used.
        System.loadLibrary("game");
    }

    /**
     * Returns the same reference as getJavaActivity, typed as GameActivity instead of Object.
     */
    public static GameActivity Instance() {
        return s_instance;
    }

    public static
    Object getJavaActivity() {
        return s_instance;
    }

    private Activity activity_;
    /**
     * Assigned in onCreate. The Trace* methods read it through Instance(), so analytics calls made
     * before onCreate fail.
     */
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recorded before the service clients are created, so that any callback they fire can
        // already reach the activity. The pid is what KillProcess later kills.
        s_instance = this;
        s_process_id = android.os.Process.myPid();

        activity_ = this;
        MultiDex.install(this);
        GameLayOutMode.Init(getWindow());

        // Reads the application meta-data bundle. A lookup failure is only logged, so start-up
        // continues.
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(s_instance.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        // firebase 토큰 가져오기
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // The token arrives asynchronously. Until this runs, pushToken keeps its
                        // empty initial value, and that is what getPushToken forwards.
                        pushToken = instanceIdResult.getToken();
                        Log.d(TAG, "push token: " + pushToken);
                    }
                });

        // One client for the default sign-in scope plus email, shared by googleLogin,
        // signInSilently and logoutGoogle. Those paths therefore depend on onCreate having run.
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());

        // Full-screen layout laid over the game view. displayWebView puts its WebView in here, so
        // the layout must exist before any web page is shown.
        m_webLayout = new LinearLayout(this);
        s_instance.addContentView(m_webLayout ,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                ,LinearLayout.LayoutParams.MATCH_PARENT));

        // Cached so that CopyClipBoard can reach it from static code through getClipBoardManager.
        _clipboardMgr = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

        // Request codes the Facebook SDK uses for login and game-request screens. onActivityResult
        // compares against them to pick the callback manager. They stay 0 until this line runs.
        FBcallbackLoginCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        FBcallbackRequestCode = CallbackManagerImpl.RequestCodeOffset.GameRequest.toRequestCode();
        
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Turns crash report collection on at every start.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

        // Adjust is configured here. onResume and onPause then call Adjust.onResume and
        // Adjust.onPause, and the Trace* methods send events through it.
        AdJustInit();

        //앱시작시 언어
        SetLocaleLanguage();
    }

    //adjust
    public void AdJustInit()
    {
        // Builds a production-environment config with verbose SDK logging. Each listener below
        // only writes to the log and reports nothing to native code.
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = "production";

        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        config.setLogLevel(LogLevel.VERBOSE);
        // Attribution callback 설정 : Callback 을 받기 위한 Listener 를 설정
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d("example", "Attribution callback called!");
                Log.d("example", "Attribution: " + attribution.toString());
            }
        });
        // 이벤트 로깅 성공한 경우의 콜백을 위한 Listener
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.d("example", "Event success callback called!");
                Log.d("example", "Event success data: " + eventSuccessResponseData.toString());
            }
        });
        // 이벤트 로깅 실패한 경우의 콜백을 위한 Listener
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.d("example", "Event failure callback called!");
                Log.d("example", "Event failure data: " + eventFailureResponseData.toString());
            }
        });
        // 세션 트랙킹 성공한 경우의 콜백을 위한 Listener
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Log.d("example", "Session success callback called!");
                Log.d("example", "Session success data: " + sessionSuccessResponseData.toString());
            }
        });
        // 세션 트랙킹 실패한 경우의 콜백을 위한 Listener
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.d("example", "Session failure callback called!");
                Log.d("example", "Session failure data: " + sessionFailureResponseData.toString());
            }
        });
        // Deferred Deeplink 의 콜백을 위한 Listener
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Log.d("example", "Deferred deep link callback called!");
                Log.d("example", "Deep link URL: " + deeplink);
                //return true means the SDK should try to open the deep link
                //return false means the SDK should not open the deep link
                return true;
            }
        });

        // Registers the config with the SDK. It must happen before Adjust.trackEvent in
        // TracePurchase, TraceLevelUp or TraceEvent.
        Adjust.onCreate(config);

    }

    public static String FiveRocksAppID = "";
    public static String FiveRocksAppKey = "";


    //현재시스템언어
    public static String mLanguage = "jp";
    /**
     * Default values, replaced by SetLocaleLanguage during onCreate. For example, a device set to
     * en_US stores "en" and "US".
     */
    public static String mCountry = "JP";
    /**
     * Reads the default Locale once, at start-up. Later changes to the system language aren't
     * picked up unless this runs again.
     */
    public static void SetLocaleLanguage(){

        mLanguage = Locale.getDefault().getLanguage();
        mCountry = Locale.getDefault().getCountry();
        Log.e(TAG, "GetLocaleLanguage Language :"+mLanguage + " country :" + mCountry);

    }

    //현재시스템언어
    public static void GetLocaleLanguage(){

        // Forwards only the values cached at onCreate. It posts them to the GL thread because
        // SetLanguage is native game code.
        s_instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                SetLanguage(mLanguage,mCountry);
            }
        });

    }

    /**
     * Sends the build's version name and the wlan0 hardware address to native code. It does this
     * on the calling thread, not through runOnGLThread.
     */
    public static void GetVersion(){
        String mac = getMACAddress("wlan0");
        String version = BuildConfig.VERSION_NAME;
        Log.e(TAG, "GetVersion: "+ version + " macAddress :" + mac);
        SetVersion(version,mac);

    }

    /**
     * Returns the address of the first interface whose name matches, ignoring case; a null name
     * matches the first interface listed. Bytes become uppercase hex pairs joined by colons, so
     * {0x0A, 0x1B, 0x2C} becomes "0A:1B:2C". It returns "" when no interface matches, when the
     * address is null, or on any exception.
     */
    public static String getMACAddress(String interfaceName) {

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[]  mac = intf.getHardwareAddress();
                // A matching interface without a hardware address ends the search at once with "".
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx=0; idx<mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                // Removes the trailing colon the loop leaves ("0A:1B:2C:" becomes "0A:1B:2C"). The
                // length check covers a zero-length address, which yields "".
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { } // for now eat exceptions
        return "";
    }


    // 클립보드
    private ClipboardManager _clipboardMgr = null;
    public ClipboardManager getClipBoardManager() {
        return _clipboardMgr;
    }
    /**
     * Puts the text on the clipboard as a plain-text clip labelled "Clip". showDeviceID uses it
     * for its close button.
     */
    public static void CopyClipBoard(String content)
    {
        Log.d(TAG,"CopyClipBoard - content : " + content);
        ClipData clip = ClipData.newPlainText("Clip", content);
        s_instance.getClipBoardManager().setPrimaryClip(clip);
    }

    public static int mAdReward = 0;
    public static int mAdImpress = 0;

    // In-App Billing
    static String base64EncodedPublicKey = null;
    static String m_receipt = null; // IAB-JSON 영수증
    /**
     * Null until SetUpIABHelper runs, and set back to null in onDestroy. Every billing listener
     * checks it first, because onDestroy can dispose of it while an asynchronous step is still
     * pending.
     */
    static IabHelper mHelper = null;
    /**
     * Holds the most recent successful purchase, set in mPurchaseFinishedListener before it is
     * consumed.
     */
    static Purchase mPurchase = null;
    // IAB 셋업
    static void SetUpIABHelper(String base64EncodedPublicKey) {
        // Creates the helper only while none exists, so a later call with a different key is
        // ignored. The stored key also lets onResume run setup again after onDestroy has cleared
        // the helper. A failed setup returns without telling native code.
        if (mHelper == null) {
            GameActivity.base64EncodedPublicKey = base64EncodedPublicKey;
            Log.d(TAG, "public key : " + GameActivity.base64EncodedPublicKey);
            // IABHelper 생성
            mHelper = new IabHelper(s_instance, GameActivity.base64EncodedPublicKey);

            mHelper.enableDebugLogging(false);
            // IABHelper 셋업 시작
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "Setup finished.");
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        // TODO 마켓 또는 인터넷 상태
                        return;
                    }

                    // Checked again because onDestroy may have cleared the helper between
                    // startSetup and this callback.
                    if (mHelper == null) return;

                    Log.d(TAG, "Setup successful. Querying inventory.");
                    // After setup, the inventory is queried so that purchases left unconsumed by
                    // an earlier session are consumed and delivered now.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
        }
    }

    /**
     * Consumes every owned purchase it finds. Each consume completion goes through
     * mConsumeFinishedListener, which passes the receipt to native code, so items bought before a
     * crash are still granted at the next setup.
     */
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }

            List<Purchase> listPurchase  = inventory.getAllPurchases();

            // An empty inventory only writes to the log, and native code hears nothing.
            if(listPurchase.isEmpty()==false)
            {

                for (Purchase purchase:listPurchase)
                {
                    Log.d(TAG,"== "+ purchase.getSku() + " == is purchased. But not consumed. Now consuming it..");
                    mHelper.consumeAsync(purchase,mConsumeFinishedListener);
                }


            }
            else{
                Log.d(TAG,"Not have purchased item.");
            }


            Log.d(TAG, "Query inventory was successful.");


        }
    };

    /**
     * Only stores the key. The helper is built later, when onResume finds mHelper null with a key
     * present, or when SetUpIABHelper is called.
     */
    static public void SetPublicKey(String _key)
    {
        Log.d(TAG, "SetPublicKey : "+ _key);
        base64EncodedPublicKey =_key;
    }


    // 결제 시작
    static public void RequestBilling(String developerPayload,String strItemIdentifier ) {
        Log.d(TAG, "==== RequestBilling on Java (itemID : " + strItemIdentifier + ") ====");
        Log.d(TAG, "developerPayLoad : " + developerPayload);

        // Refuses to start a second purchase flow while the helper's asynchronous flag is set.
        // When the helper was never created, the request is dropped and no callback reaches native
        // code.
        if (mHelper != null && mHelper.mAsyncInProgress) {
            Log.d(TAG,"purchase is in progress");
            return;
        }

        // The result comes back through onActivityResult with RC_REQUEST, then
        // handleActivityResult, then mPurchaseFinishedListener.
        if (mHelper != null)
            mHelper.launchPurchaseFlow(s_instance, strItemIdentifier, RC_REQUEST, mPurchaseFinishedListener, developerPayload);
    }

    // 결제 완료 후 콜백
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // On success, the purchase is consumed at once, and native code hears of it only when
        // consumption finishes (purchaseSuccess). On failure, purchaseFailed receives "Failed msg
        // : " followed by the response description, or a fixed text when there is no description.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (mHelper == null) return;

            if (result.isSuccess()) {
                mPurchase = purchase;
                mHelper.consumeAsync(purchase,mConsumeFinishedListener);
                Log.d(TAG, "Purchase successful..");
                return;
            }else if (result.isFailure()) {
                // TODO Google 웹으로 연결해주는 부분 추가
                if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
                    // Clears the helper's asynchronous flag on user cancel, so the next
                    // RequestBilling is not refused as still in progress.
                    mHelper.flagEndAsync();
                }
                String msg = IabHelper.getResponseDesc(result.getResponse());
                if (msg == null) {
                    purchaseFailed("Failed msg not exist..");
                }
                else {
                    msg = "Failed msg : " + msg;
                    Log.d(TAG, msg);
                    purchaseFailed(msg);
                }
            }
        }
    };
    // 결제 소모 원장 등록 완료시 호출
     static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Passes the original JSON receipt, its signature and the SKU to native code only after a
        // successful consume. A failed consume sends nothing, and the purchase stays in the
        // inventory for the next query.
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {

            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (mHelper == null) return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consume success!");
                Log.d(TAG, "Receipt : "+purchase.getOriginalJson());
                Log.d(TAG, "Signature : "+purchase.getSignature());
                Log.d(TAG, "itemID : "+purchase.getSku());

                // 소모 처리에 성공하면 영수증 데이터를 네이티브로 전달한다.
                purchaseSuccess( purchase.getOriginalJson(), purchase.getSignature(), purchase.getSku());

            }
        }
    };


    /**
     * These run on whichever thread the billing helper calls back on; they are not posted through
     * runOnGLThread like most other native callbacks here.
     */
    public static native void purchaseSuccess(String _receipt, String _signature, String _itemId);
    public static native void purchaseFailed(String _fail_msg);

    public boolean closePaymentService() {
        return true;
    }

    public static boolean RequestPayment(String _productID) {
        return true;
    }

    private static native void ReceivePayment(int _result);
    private static native void ReceivePaymentGift(int _result);


    // 결제 결과 반환
    public static final int RC_REQUEST = 10001;            // Google Play 전용 RequestCode
    /**
     * Each source is matched with its own if, not else-if. Billing results go to the helper,
     * Facebook results go to the callback manager picked by request code, and Google sign-in
     * results are decoded here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult("+requestCode+","+resultCode+","+intent+")");

        // When the helper is absent, the billing result is only logged and then dropped.
        if (requestCode == RC_REQUEST) {
            if (mHelper == null) {
                Log.d(TAG, "IABHelper is null");
                return;
            } else if (!mHelper.handleActivityResult(requestCode, resultCode, intent)) {
                super.onActivityResult(requestCode, resultCode, intent);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }

        // Handled only after a manual FacebookLogin has created FBcallbackLogin.
        if (requestCode ==  FBcallbackLoginCode && FBcallbackLogin !=null) {
            Log.d(TAG, "onActivityResult : Facebook login");

            FBcallbackLogin.onActivityResult(requestCode,resultCode,intent);
            // A cancelled login screen is reported to native code as a failure with empty strings,
            // and any stored Facebook session is then revoked through LogoutFacebook.
            if (resultCode == RESULT_CANCELED)
            {
                FacebookLoginResult(0,"","","","");
                LogoutFacebook();
            }
        }

        // The invite dialog and the targeted request dialog share one request code.
        // FBisRequestInvite, set by ShowInviteFriendsFB and cleared here, decides which callback
        // manager gets the result.
        if (requestCode ==  FBcallbackRequestCode) {
            if (FBisRequestInvite == true) {
                Log.d(TAG, "onActivityResult : Facebook invite");
                if (FBcallbackInvite !=null) {
                    FBcallbackInvite.onActivityResult(requestCode, resultCode, intent);
                }
                FBisRequestInvite = false;
            } else {
                Log.d(TAG, "onActivityResult : Facebook requests");
                if (FBcallbackRequest != null) {
                    FBcallbackRequest.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }

        // getResult throws ApiException when sign-in failed or was cancelled. Both cases reach
        // native code as a failed login through resultLoginGoogle(null).
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Signed in successfully.
                resultLoginGoogle(account);

            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Log.d(TAG, "onActivityResult error requestCode : "+requestCode + " , resultCode : "+resultCode);
                resultLoginGoogle(null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a WebView overlay exists, every key, including back, is consumed here and never
        // reaches the game. Once removeWebView clears m_webView, normal handling resumes.
        if ( m_webView != null ) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged :"+hasFocus);

        // Acts only on Android P and later, and only when focus is gained.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if(hasFocus)
            {
                // Hops to the GL thread and then back to the main looper, where
                // GameLayOutMode.hideNaviGation runs on the window one second later.
                Instance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        //Wait some millisecond
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GameLayOutMode.hideNaviGation(Instance().getWindow());
                            }
                        }, 1000); //1000 is delay in milliseconds. Don't put big value here.
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs billing setup again when the helper is gone but a key is known, for example after
        // SetPublicKey stored a key or onDestroy disposed of the helper.
        super.onResume();
        Adjust.onResume();
        Log.d(TAG, "onResume start");

        // Skipped while a helper already exists, so a resume never creates a second one.
        if(mHelper==null) {
            if (base64EncodedPublicKey != null)
                SetUpIABHelper(base64EncodedPublicKey);
        }

        Log.d(TAG, "onResume end");
    }

    @Override
    protected void onPause () {
        super.onPause();
        Adjust.onPause();
        Log.d(TAG,"onPause start");

        Log.d(TAG,"onPause end");
    }

    // Request codes
    public static int RC_LEADERBOARD_UI = 5001;
    /**
     * RC_SIGN_IN is the only one of these codes that onActivityResult matches. The leaderboard and
     * achievement codes are only passed when those screens are opened.
     */
    public static int RC_SIGN_IN = 9001;
    public static int RC_ACHIEVEMENT_UI = 9003 ;
    public static int RC_BILLING = 9005;

    /**
     * Set by SetServerUserID and used as the prefix of every Adjust order id. Before it is set,
     * order ids begin with "_".
     */
    public static String s_server_user_id = "";

    public static String googlePlayerUID = "no_id";
    public static String googlePlayerName = "no_name";
    public static String activeDeviceID = "";

    public static GoogleSignInClient googleSignInClient = null;
    /**
     * On failure the placeholders "no_id" and "no_name" are sent. On success the account id is
     * sent with an empty name.
     */
    public static native void ReceiveLoginGoogle(boolean isSuccess, String _uid, String _name);

    public static native void ResponseInitAdmob(boolean isInited);

    public static native void ResponseLoadAdmobReward(boolean isAdLoaded);
    public static native void ResponseLoadAdmobInterstital(boolean isAdLoaded);
    public static native void ResponseCompleteAdmobReward();
    public static native void ResponseEndAdmobReward();
    public static native void ResponseEndAdmobInterstital();

    public static native void RewardItem(String type, int amount);

    public static native void ResponseInitApplovin(boolean isInited);
    public static native void ResponseLoadApplovinReward(boolean isAdLoaded);
    public static native void ResponseCompleteApplovinReward();
    public static native void ResponseEndApplovinReward();

    /**
     * The manual path opens the sign-in screen; the automatic path tries a silent sign-in. Both
     * end in resultLoginGoogle.
     */
    public static void googleLogin(boolean _isUser){
        Log.d(TAG, "googleLogin !!!, manual : " + _isUser);
        if (_isUser)
            s_instance.loginGoogle();
        else
            signInSilently();
    }

    /**
     * Checks only the account cached on the device by Google Sign-In; the server is not contacted.
     */
    public static boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(s_instance) != null;
    }

    /**
     * Started on the UI thread. The outcome arrives in onActivityResult under RC_SIGN_IN.
     */
    private void loginGoogle() {
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                s_instance.startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    /**
     * Delivers the outcome to native code on the GL thread. A null account means failure, and on
     * success only the account id is passed.
     */
    private void resultLoginGoogle(GoogleSignInAccount _account) {
        if (_account == null) {
            Log.d(TAG, "onConnected(): connected to Google APIs : fail");
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    ReceiveLoginGoogle(false,"no_id","no_name");
                }
            });
            return;
        }
        Log.d(TAG, "onConnected(): connected to Google APIs : success");
        final String id = _account.getId();

        Log.d(TAG,"uid : "+id);
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ReceiveLoginGoogle(true, id,"");
            }
        });
    }

    public static void LogoutGoogle(){
        Log.d(TAG, "logout !!!");
        s_instance.logoutGoogle();
    }

    /**
     * Does nothing, and sends no callback, when nobody is signed in. Otherwise sign-out and access
     * revocation start together.
     */
    public void logoutGoogle() {
        if (!isSignedIn()) {
            return;
        }
        // Reports completion whether or not sign-out succeeded. This callback runs on the main
        // thread, not the GL thread.
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                boolean successful = task.isSuccessful();
                Log.d(TAG, "signOut(): " + (successful ? "success" : "failed"));
                ResponseGoogleLogout();
            }
        });
        // The revoke completion also calls ResponseGoogleLogout, so native code receives that
        // callback twice for each logout.
        googleSignInClient.revokeAccess().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                ResponseGoogleLogout();
            }
        });
    }

    private static native void ResponseGoogleLogout();

    public static void showAchievements() {
        s_instance.showGoogleAchievements();
    }

    /**
     * Opens the achievements screen only for a signed-in player. Without one, it returns with no
     * callback.
     */
    public void showGoogleAchievements() {
        Log.d(TAG,"showAchievements");
        if (!isSignedIn()) {
            return;
        }
        Games.getAchievementsClient(s_instance, GoogleSignIn.getLastSignedInAccount(s_instance)) // TODO: s_instance를 GameActivity.this와 비교하여 둘 중에 하나를 명확하게 선택해서 사용할 수 있도록 리팩토링할 필요 있음.
                .getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
    }

    /**
     * Unlock happens in the background and no result is reported. It is skipped when nobody is
     * signed in.
     */
    public static void unlockAchievement(String _id) {
        Log.d(TAG,"unlockAchievement : "+_id);
        if (!isSignedIn()) {
            return;
        }

        Games.getAchievementsClient(s_instance, GoogleSignIn.getLastSignedInAccount(s_instance)).unlock(_id);
    }

    public static void showLeaderboard(){
        s_instance.showGoogleLeaderboard();
    }

    public void showGoogleLeaderboard(){
        Log.d(TAG,"showGoogleLeaderboard");
        // Opens the leaderboard named by the string resource leaderboard_id, the same board that
        // submitLeaderboard writes to.
        Games.getLeaderboardsClient(s_instance,GoogleSignIn.getLastSignedInAccount(this))
                .getLeaderboardIntent(getString(R.string.leaderboard_id))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }

    // 리더보드에 점수 갱신
    public static void submitLeaderboard(int _score){
        // Sends the score to the single leaderboard in leaderboard_id without waiting for or
        // reporting the result.
        Log.d(TAG,"submitLeaderboard : "+_score);
        Games.getLeaderboardsClient(s_instance,GoogleSignIn.getLastSignedInAccount(s_instance))
                .submitScore(s_instance.getString(R.string.leaderboard_id),_score);
    }

    // 자동 로그인
    public static void signInSilently() {
        // Never falls back to the sign-in screen. When a silent sign-in isn't possible, native
        // code is told the login failed and must call googleLogin(true) itself.
        Log.d(TAG,"signInSilently");
        googleSignInClient.silentSignIn().addOnCompleteListener(s_instance,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            // The signed in account is stored in the task's result.
                            GoogleSignInAccount signedInAccount = task.getResult();
                            s_instance.resultLoginGoogle(signedInAccount);
                        } else {
                            // Player will need to sign-in explicitly using via UI
                            s_instance.resultLoginGoogle(null);
                        }
                    }
                });
    }


    //권한 처리
    public void PermissionAccess()
    {
        // A dialog the user can't dismiss, with one button that opens this app's system settings
        // page.
        new AlertDialog.Builder(s_instance,R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage("ゲームのご利用に必要な権限リクエストです。\n「確認」を選択すると、端末の設定画面に移動します。\n「端末上ファイルへのアクセス、通話」などの権限を許可してください。.")
                .setCancelable(false)
                .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
                        intent.addCategory( Intent.CATEGORY_DEFAULT );
                        intent.setData( Uri.parse( "package:" + getPackageName()) );
                        startActivity( intent );
                        // checkPermissions is posted right after the settings screen starts, not
                        // when the user returns, so native code gets its result before any setting
                        // has changed.
                        runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                checkPermissions();
                            }
                        });

                    }
                }).show();
    }


    // Permission
    private static String[] permissionList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Before Android M, permissions are granted at install time, so the check passes. From M on,
     * each entry in permissionList must be granted.
     */
    private static boolean isGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (int i = 0; i < permissionList.length; i++) {
            if (!TedPermission.isGranted(s_instance, permissionList[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports success to native code without asking for or checking any permission. The
     * TedPermission request flow lives in _checkPermissions.
     */
    public static void checkPermissions() {
        Log.d(TAG,"checkPermissions");
        setPermissionResult(true);
    }

    /**
     * Asks for the three permissions in permissionList. A grant reports true on the GL thread, and
     * a denial is sent either to checkPermissions or to the settings dialog in PermissionAccess.
     */
    public static void _checkPermissions() {
        Log.d(TAG, "_checkPermissions");
        // Recorded before the request, because the request itself changes whether later calls
        // count as first requests.
        final boolean bFirst = TedPermissionBase.isFirstRequest(s_instance, permissionList);
        Log.d(TAG, "_checkPermissions1");

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Log.d(TAG, "권한 허가");
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        setPermissionResult(true);
                    }
                });
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Log.d(TAG, "권한 거부\n" + deniedPermissions.toString());

                // A denial on the first request goes straight to checkPermissions, which reports
                // success.
                if (bFirst) {
                    checkPermissions();
                } else {
                    // Stays true only if Android would still show a rationale for every denied
                    // permission. For example, if READ_PHONE_STATE was denied with "don't ask
                    // again", its rationale check is false, so the user is sent to the settings
                    // dialog instead.
                    boolean b_rationale_check = true;
                    for( String s_permission : deniedPermissions ) {
                        boolean b_check = ActivityCompat.shouldShowRequestPermissionRationale(s_instance, s_permission);
                        if (b_check == false) b_rationale_check = false;
                    }

                    if(b_rationale_check) {
                        checkPermissions();
                    }
                    else {
                        _PermissionAccess();
                    }
                }
            }
        };

        // TedPermission is started on the UI thread; its listener above then does its own thread
        // hops.
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TedPermission.with(s_instance)
                        .setPermissionListener(permissionlistener)
                        .setPermissions(permissionList)
                        .check();
            }
        });
    }

    /**
     * Static bridge for native code to the instance method that shows the settings dialog.
     */
    public static void _PermissionAccess()
    {
        s_instance.PermissionAccess();
    }

    static native void SetFriendCount(int count);

    private static native void setPermissionResult(boolean _result);
    private static native void OpenPopupWeb(String _url);
    private static native void SetLanguage(String _language, String _country);
    private static native void SetVersion(String _version, String _macAddress);
    private static native void SetUserInfo(String _userId, String _userName, String _profileImageURL);

    //Facebook
    private static native void SetMyProfile();
    private static native void SetAuthTicket(String _access_token);
    private static native void SetGameMateInfo(String _userId, String _userName, String _profileImageURL);
    /**
     * AddFriendForKakao and EndFriendForKakao receive the Facebook friend list from
     * GetFriendsList: one call per friend, then one end call.
     */
    private static native void AddFriend(String _user_id, String _token, String _username);
    private static native void AddFriendForKakao(String _uid, String _username);
    private static native void EndFriendForKakao();

    private static native void FbRequestInviteFriends();
    private static native void FbAddInviteFriend(String _token);
    private static native void ReceiveMessageFromKakao(int arg);
    /**
     * Set in onCreate. KillProcess passes it to killProcess.
     */
    public static int s_process_id;

    /**
     * Callback managers are created lazily by the method that first needs each one: login, invite,
     * or targeted request. onActivityResult forwards results to them.
     */
    public static CallbackManager FBcallbackLogin = null;
    public static int FBcallbackLoginCode = 0;
    public static CallbackManager FBcallbackInvite = null;
    public static CallbackManager FBcallbackRequest = null;
    public static int FBcallbackRequestCode = 0;

    /**
     * Set when a Facebook login succeeds. GetMyProfile, GetFriendsList and LogoutFacebook all send
     * requests with it, and LogoutFacebook does nothing while it is null.
     */
    public static AccessToken FBaccessToken = null;

    /**
     * True from ShowInviteFriendsFB until onActivityResult handles that dialog's result.
     */
    public static boolean FBisRequestInvite = false;
    public static String s_facebook_id = "";
    public static String s_facebook_hsp = "";
    public static String s_facebook_nickname = "";
    public static String s_facebook_thumbnail = "";
    public static String s_google_id = "";
    public static String pushToken = "";
    /**
     * Set to true when a manual login starts and cleared only when the profile request completes.
     * While it is true, the login onCancel report is skipped.
     */
    public static Boolean b_facebook_wait = false;
    public static String s_sendMessage;
    public static String s_sendMessageUID;
    public static String s_sendMessageTemplate;

    public static String s_request_uid ;
    public static String s_request_title ;
    public static String s_request_msg ;

    /**
     * The manual path shows the Facebook login screen on the main thread. The automatic path
     * reuses any token already stored. Both continue into GetMyProfile on success, or report
     * result 0 with empty strings on failure.
     */
    public static void FacebookLogin(boolean _isUser) {
        Log.d(TAG,"GameActivity::FacebookLogin - isManualLogin : "+_isUser);

        if (_isUser)
        {
            Log.d(TAG,"Facebook manual login work..");

            if (FBcallbackLogin == null)
                FBcallbackLogin = CallbackManager.Factory.create();

            // A zero delay still defers the work to the main looper, so the login starts after the
            // current main-thread message has finished.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    b_facebook_wait = true;

                    LoginManager.getInstance().logInWithReadPermissions(Instance(), Arrays.asList("public_profile"));
                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

                    // Registering after login has started is enough, because the result is
                    // delivered only when onActivityResult forwards it to FBcallbackLogin on this
                    // same thread.
                    LoginManager.getInstance().registerCallback(
                            FBcallbackLogin,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    Instance().runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d(TAG," Facebook manual login success!");

                                            FBaccessToken = AccessToken.getCurrentAccessToken();
                                            GetMyProfile();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                    // The toast shows at once. The native report below is skipped
                                    // while b_facebook_wait is still set, and in that case the
                                    // cancel reaches native code through the RESULT_CANCELED
                                    // branch of onActivityResult.
                                    Toast.makeText(Instance(), "Login Cancel", Toast.LENGTH_LONG).show();

                                    Instance().runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (b_facebook_wait) return;
                                            Log.d(TAG," Facebook manual login canceled..");
                                            FacebookLoginResult(0,"","","","");
                                        }
                                    });
                                }

                                @Override
                                public void onError(FacebookException exception) {
                                    // Unlike onCancel, an error is always reported to native code
                                    // as result 0.
                                    Toast.makeText(Instance(), exception.getMessage(), Toast.LENGTH_LONG).show();

                                    Instance().runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d(TAG," Facebook manual login error..");
                                            FacebookLoginResult(0,"","","","");
                                        }
                                    });
                                }
                            });
                }
            },0);
        } else {
            // Checks the token cached by the Facebook SDK on the GL thread. A missing token
            // reports failure without showing any UI.
            Log.d(TAG,"Facebook auto login work..");

            Instance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        Log.d(TAG, "Get facebook token successfully..");

                        FBaccessToken = AccessToken.getCurrentAccessToken();
                        GetMyProfile();
                    } else {
                        Log.d(TAG, "Failed to get facebook token..");
                        FacebookLoginResult(0, "", "", "", "");
                    }
                }
            });
        }
    }

    /**
     * Requests id, name and picture for the current token on the main thread. Whatever profile
     * data it gathers is passed to FacebookLoginResult with result 1. FBaccessToken must be set
     * before this is called.
     */
    public static void GetMyProfile()
    {
        Log.d(TAG,"GameActivity::GetMyProfile");

        Handler handler = new Handler( Looper.getMainLooper() );
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                GraphRequest request = GraphRequest.newMeRequest(
                        FBaccessToken,
                        new GraphRequest.GraphJSONObjectCallback()
                        {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response)
                            {
                                // Clears the waiting flag and the id before parsing. A response
                                // with no usable source then reports an empty id instead of a
                                // previous user's id.
                                b_facebook_wait = false;
                                s_facebook_id = "";

                                // Three sources are tried in order: the callback's object, the
                                // SDK's cached Profile, then the raw response JSON.
                                if (object != null)
                                {
                                    try
                                    {
                                        s_facebook_id = object.getString("id");
                                        s_facebook_nickname = object.getString("name");
                                        // Fields are assigned one by one, so a parse error keeps
                                        // the earlier ones. For example, with "picture" missing,
                                        // the id and name are updated but the thumbnail keeps its
                                        // previous value.
                                        s_facebook_thumbnail = object.getJSONObject("picture").getJSONObject("data").getString("url");

                                        Log.d(TAG," Facebook profile -object- received successfully (id : " + s_facebook_id
                                                                                                + "name : " + s_facebook_nickname
                                                                                                + "thumbnail : " + s_facebook_thumbnail + ")");
                                    }
                                    catch (JSONException e)
                                    {
                                        Log.d(TAG," Facebook profile receive failed..");
                                        e.printStackTrace();
                                    }
                                }else if(Profile.getCurrentProfile()!=null)
                                {
                                    // Fallback to the SDK's cached profile. The picture URI is
                                    // requested at 50 by 50.
                                    s_facebook_id = Profile.getCurrentProfile().getId();
                                    s_facebook_nickname = Profile.getCurrentProfile().getName();
                                    s_facebook_thumbnail = Profile.getCurrentProfile().getProfilePictureUri(50,50).toString(); //프로필 이미지

                                    Log.d(TAG," Facebook profile received successfully (id : " + s_facebook_id
                                            + "name : " + s_facebook_nickname
                                            + "thumbnail : " + s_facebook_thumbnail + ")");
                                }else if(response.getJSONObject()!=null)
                                {
                                    // Last fallback: the same fields read from the response's own
                                    // JSON body.
                                    try {
                                        JSONObject inobject = response.getJSONObject();
                                        s_facebook_id = inobject.getString("id");
                                        s_facebook_nickname = inobject.getString("name");
                                        s_facebook_thumbnail =  inobject.getJSONObject("picture").getJSONObject("data").getString("url");
                                    }
                                    catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                // Result 1 is sent even when no source produced data, so native
                                // code must treat an empty id as no profile.
                                Instance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG," Call FacebookLoginResult..");

                                        FacebookLoginResult( 1, FBaccessToken.getToken(), s_facebook_id,
                                                s_facebook_nickname, s_facebook_thumbnail );
                                    }
                                });

                            }
                        });
                // Fields 정보
                Bundle parameters = new Bundle();
                // Requests only these fields. The picture arrives nested as picture.data.url,
                // which is the path the parsing above reads.
                parameters.putString("fields", "id,name,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }
        }, 0);
    }

    /**
     * Neither logout is awaited. When _restart is true, the native Restart call is posted while
     * both logouts may still be in progress.
     */
    public static void Logout(boolean _restart) {
        Log.d(TAG,"LOGOUT");

        LogoutGoogle();
        LogoutFacebook();

        if(_restart){
            Instance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Restart();
                }
            });
        }

        // Clears cookies held by WebView's CookieManager, so web sessions opened in the overlay
        // don't survive the logout.
        CookieManager.getInstance().removeAllCookie();

    }

    private static native void FacebookLoginResult(int result, String access_token, String usrId, String usrName, String snsPict);
    /**
     * Revokes the app's Facebook permissions with a DELETE request on /me/permissions, then logs
     * out locally once the request completes, whatever its response.
     */
    public static void LogoutFacebook() {
        if (LoginManager.getInstance() != null) {
            Log.d(TAG,"FACEBOOK LOGOUT");
            // Without a token, nothing is revoked and LoginManager.logOut is not called either.
            if (FBaccessToken == null) return;
            new GraphRequest(FBaccessToken, "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    LoginManager.getInstance().logOut();
                }
            }).executeAsync();
        }
    }

    private static native void Restart();

    /**
     * Logs, for each signing certificate of the named package, the Base64 of its "SHA" digest
     * (SHA-1 in Java). Failures are ignored.
     */
    public void CreateHaskKeyForFacebook() {
        //hasskey 생성
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.zenmetro.game.mycon.g", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Shows Facebook's multi-friend game request dialog. It reports the chosen recipients to
     * native code only on success; cancel and error send nothing.
     */
    public static void ShowInviteFriendsFB()
    {
        if (FBcallbackInvite == null)
            FBcallbackInvite = CallbackManager.Factory.create();

        // Set before the dialog opens, so that onActivityResult routes this dialog's result to
        // FBcallbackInvite.
        FBisRequestInvite = true;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameRequestDialog requestDialog = new GameRequestDialog(s_instance);

                requestDialog.registerCallback(
                        FBcallbackInvite,
                        new FacebookCallback<GameRequestDialog.Result>() {
                            public void onSuccess(GameRequestDialog.Result result) {
                                // Each recipient id is handed over directly on the callback
                                // thread, one call per friend.
                                for (String friendId : result.getRequestRecipients()) {
                                    FbAddInviteFriend(friendId);
                                }
                                // Posted after the loop, so native code holds every invited id
                                // before FbRequestInviteFriends runs.
                                Instance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FbRequestInviteFriends();
                                    }
                                });
                            }

                            public void onCancel() {
                            }

                            public void onError(FacebookException error) {
                            }

                        }
                );

                final String title = s_instance.getString(R.string.invite_friends_title);
                final String message = s_instance.getString(R.string.invite_friends_msg);

                requestDialog.show(new GameRequestContent.Builder()
                        .setMessage(message)
                        .setTitle(title)
                        .build());

            }
        }, 0);
    }


    /**
     * Paging state shared across the recursive GetFriendsList calls: the offset grows by limit
     * after each full page, and pages hold 25 friends.
     */
    public static int g_facebook_friends_offset = 0;
    public static int g_facebook_friends_limit = 25;
    /**
     * Fetches one page of friends and requests the next page from the completion callback until a
     * short page arrives. Each friend goes to AddFriendForKakao on the callback thread, and
     * EndFriendForKakao is posted to the GL thread once.
     */
    public static void GetFriendsList()
    {
        Log.d(TAG,"GetFriendsList : offset - "+g_facebook_friends_offset);

        GraphRequest request = GraphRequest.newMyFriendsRequest(FBaccessToken, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray array, GraphResponse response) {

                // A failed request gives no array; it ends the list as an empty last page does.
                if (array == null) array = new JSONArray();
                try {

                    // Stops at the first entry without an id or name; the catch below then ends
                    // the list.
                    for(int i=0; i<array.length(); i++) {

                        JSONObject obj = array.getJSONObject(i);

                        String id = obj.getString("id");
                        String name = obj.getString("name");

                        Log.d(TAG,"add friends "+id);
                        AddFriendForKakao(id, name);

                    }

                    // A short page ends the list. For 60 friends, pages of 25, 25 and 10 arrive at
                    // offsets 0, 25 and 50, and the page of 10 ends it. For exactly 50, a third
                    // request returns 0 entries and ends it.
                    if(array.length() < g_facebook_friends_limit) {
                        Log.d(TAG,"end friends");
                        Instance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                EndFriendForKakao();
                            }
                        });
                    }
                    else {
                        // The offset is advanced before the recursive call, because that call
                        // reads it when it builds its parameters.
                        g_facebook_friends_offset += g_facebook_friends_limit;
                        GetFriendsList();
                    }

                } catch (JSONException e) {
                    // A JSON error still ends the list, so native code isn't left waiting.
                    Instance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            EndFriendForKakao();
                        }
                    });
                }

            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name");
        // limit and offset come from the shared fields, so every request in one chain uses the
        // same page size.
        parameters.putInt("limit", g_facebook_friends_limit);
        parameters.putInt("offset", g_facebook_friends_offset);
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Resets the offset to 0 on the main thread and starts paging from the first page. A second
     * call while paging is under way resets the same offset that the running chain advances.
     */
    public static void GetFriendsForKakao()
    {
        Handler handler = new Handler( Looper.getMainLooper() );
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {

                // The reset has to come first, because GetFriendsList reads the offset when it
                // builds its request.
                g_facebook_friends_offset = 0;
                GetFriendsList();


            }
        }, 0);

    }


    /**
     * Sends a game request to one friend id, with a caller-supplied title and message.
     * ReceiveMessageFromKakao reports 0 for success and 1 for cancel or error, on the GL thread.
     */
    public static void ShowFBRequest(final String s_request_uid, final String s_request_title,final String s_request_msg)
    {
        if (FBcallbackRequest == null)
            FBcallbackRequest = CallbackManager.Factory.create();

        // Stores the arguments in the static fields. The dialog below reads the final parameters
        // captured by the runnable.
        GameActivity.s_request_uid = s_request_uid;
        GameActivity.s_request_title = s_request_title;
        GameActivity.s_request_msg = s_request_msg;

        Handler handler = new Handler( Looper.getMainLooper() );
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                // FBisRequestInvite is left untouched here, so onActivityResult sends this
                // dialog's result to FBcallbackRequest.
                GameRequestDialog requestDialog = new GameRequestDialog(s_instance);

                requestDialog.registerCallback(
                        FBcallbackRequest,
                        new FacebookCallback<GameRequestDialog.Result>()
                        {
                            public void onSuccess(GameRequestDialog.Result result) {
                                Log.d(TAG,"FBRequest : Success");

                                Instance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ReceiveMessageFromKakao(0);
                                    }
                                });
                            }

                            public void onCancel() {
                                Log.d(TAG,"FBRequest : Cancle");

                                Instance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ReceiveMessageFromKakao(1);
                                    }
                                });
                            }

                            public void onError(FacebookException error) {
                                Log.d(TAG,"FBRequest : Error");
                                Instance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ReceiveMessageFromKakao(1);
                                    }
                                });
                            }

                        }
                );

                // setTo addresses the request to the single id in s_request_uid.
                requestDialog.show(new GameRequestContent.Builder()
                        .setMessage(s_request_msg)
                        .setTitle(s_request_title)
                        .setTo(s_request_uid)
                        .build());

            }
        }, 0);

    }

    /**
     * Extra template fields, filled by SendTemplateMessageForKakao.
     */
    public static HashMap<String, Object> s_templateMetaInfo = new HashMap<String, Object>();

    /**
     * Only records data: subject goes to s_sendMessageUID, msg to s_sendMessageTemplate, and the
     * template fields are reset. Nothing is sent from here.
     */
    public static void SendTemplateMessageForKakao(String subject, String buttonTitle,String msg, String link_url)
    {

        s_sendMessageUID = subject;
        s_sendMessageTemplate = msg;

        s_templateMetaInfo.clear();
        // The fields are filled only for a non-empty buttonTitle; three keys get the same title
        // and executeurl gets "". A null buttonTitle throws a NullPointerException here.
        if (buttonTitle.length() > 0) {
            s_templateMetaInfo.put("sender_name", buttonTitle);
            s_templateMetaInfo.put("sender_nick", buttonTitle);
            s_templateMetaInfo.put("user_name", buttonTitle);
            s_templateMetaInfo.put("executeurl", "");
        }

    }


    //알람
    public static int g_start_alarm_uid = 500;
    public static ArrayList<Map<String, String>> s_metaInfo = null;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdxcorpAsset.onDestroy();

        // Disposes of the helper and sets it to null, so pending billing callbacks return early
        // and onResume can build a new one.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    // 푸쉬 메시시
    public static void Notification(int index, String message, int delay) {
        // Schedules a broadcast to AlarmReceiver carrying the text under "MSG", due delay seconds
        // from now. The request code is g_start_alarm_uid + index, so index 3 uses 503, and
        // scheduling the same index again replaces the earlier alarm and its text.
        Intent alarmIntent = new Intent(s_instance, AlarmReceiver.class);
        alarmIntent.putExtra("MSG", message);

        PendingIntent pendingIntent = null;

        // From Android S, a PendingIntent must declare its mutability, so FLAG_MUTABLE is added
        // there.
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            pendingIntent = PendingIntent.getBroadcast(s_instance, g_start_alarm_uid + index, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        else {
            pendingIntent = PendingIntent.getBroadcast(s_instance, g_start_alarm_uid + index, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The due time is now plus delay seconds; for example, a delay of 3600 fires one hour
        // later.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, delay);

        AlarmManager alarmManager = (AlarmManager)s_instance.getSystemService(Context.ALARM_SERVICE);
        // Picks the exact-alarm call for the API level: set before KitKat, setExact up to
        // Marshmallow, and setExactAndAllowWhileIdle from Marshmallow on, so the alarm can still
        // fire in Doze.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION_CODES.KITKAT <= android.os.Build.VERSION.SDK_INT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION_CODES.M <= android.os.Build.VERSION.SDK_INT) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Rebuilds a PendingIntent with the same request code, target and flags that Notification
     * used, so it matches the scheduled one. Extras aren't needed because they don't affect
     * matching.
     */
    public static void CancelNotification(int index) {
        AlarmManager alarmManager = (AlarmManager)s_instance.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(s_instance, AlarmReceiver.class);
        // The flags must follow the same API split as Notification, or the cancel won't match the
        // scheduled alarm.
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            alarmManager.cancel(PendingIntent.getBroadcast(s_instance,  g_start_alarm_uid + index, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        }
        else {
            alarmManager.cancel(PendingIntent.getBroadcast(s_instance,  g_start_alarm_uid + index, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Ends the app by killing its own process, with the pid recorded in onCreate. The activity's
     * lifecycle methods such as onDestroy don't run.
     */
    public static void KillProcess() {

        s_instance.closePaymentService();
        // The process is killed directly, without finishing the activity first.
        android.os.Process.killProcess(s_process_id);

    }

    /**
     * Shows a yes/no exit dialog on the main thread. Yes kills the process, and no only closes the
     * dialog.
     */
    public static void EndGame() {

        Handler handler = new Handler( Looper.getMainLooper() );
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {

                final AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
                builder.setMessage(R.string.msg_exitgame);

                builder.setPositiveButton(
                        R.string.btn_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                KillProcess();
                            }
                        });

                builder.setNegativeButton(
                        R.string.btn_no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                builder.create().show();

            }
        }, 0);

    }

    /**
     * The message is the err_alert_msg text followed by the error in parentheses; for example,
     * "timeout" becomes "...(timeout)" under the app name as title.
     */
    public void ShowErrorAlert(String errorMsg) {
        showDialog(getString(R.string.app_name), getString(R.string.err_alert_msg) + "(" + errorMsg + ")");
    }

    public static void ShowWeb(String url)
    {
    }

    public static void SingularAdImpress(int _count) {
    }

    public static void SingularAdReward(int _count) {
    }

    public static void SingularLogin() {
    }

    /**
     * Reads the model name on the calling thread and delivers it to native code on the GL thread.
     */
    public static void GetDeviceModelName() {
        final String model = Build.MODEL;
        Instance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                SetDeviceModelName(model);
            }
        });

    }

    public static native void SetDeviceModelName(String _modelName);

    public static String s_giftProductID;
    public static void RequestPaymentGift(String _productID, String _userid) {
        // product id 저장
        s_giftProductID = _productID;
        ArrayList<String> list = new ArrayList<String>();
        list.add(_userid);
    }


    //WebView 표시
    private WebView m_webView = null;
    /**
     * m_webView is non-null only while an overlay is shown. onKeyDown, updateURL, goBack and
     * removeWebView all depend on that.
     */
    private LinearLayout m_webLayout;

    /**
     * Places a new transparent WebView at the given pixel position and size inside m_webLayout, on
     * the UI thread. It runs JavaScript and doesn't use the cache.
     */
    public void displayWebView(final int x, final int y, final int width, final int height){
            runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A new WebView is created on every call and stored in m_webView.
                m_webView = new WebView(s_instance);
                m_webLayout.addView(m_webView);

                // The cast works only because addView has already given the view
                // LinearLayout.LayoutParams from its parent, so this line must stay after addView.
                LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams) m_webView.getLayoutParams();
                params.leftMargin = x;
                params.topMargin = y;
                params.width = width;
                params.height = height;
                m_webView.setLayoutParams(params);
                m_webView.setBackgroundColor(Color.TRANSPARENT);
                // LOAD_NO_CACHE makes every page load come from the network.
                m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                m_webView.getSettings().setJavaScriptEnabled(true);
                // Handles intent: and fb: links in this app and loads every other URL in the same
                // WebView.
                m_webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // An intent: link is parsed and opened as a browsable intent with no
                        // explicit component or selector. If its package has no launch intent, the
                        // Play Store page for that package opens instead. Returning true keeps the
                        // WebView from loading the link itself.
                        if (url.startsWith("intent:")) {
                            Intent i;
                            try {
                                // A link that fails to parse, or any later failure, is logged and
                                // returns false.
                                i = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                i.addCategory(Intent.CATEGORY_BROWSABLE);
                                i.setComponent(null);
                                i.setSelector(null);
                                PackageManager pm = s_instance.getPackageManager();
                                if (pm.getLaunchIntentForPackage(i.getPackage()) != null) {
                                    startActivity(i);
                                } else {
                                    // 앱이 설치되어 있지 않으면 마켓으로 이동
                                    i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + i.getPackage()));
                                    startActivity(i);
                                }
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                        } else if (url.startsWith("fb:")) {
                            String fbUrl = "https://www.facebook.com/" + url.substring(10);
                            view.loadUrl(fbUrl);
                            return false;
                        }
                        view.loadUrl(url);
                        return false;
                    }
                });
                m_webView.requestFocus();
            }
        });
    }

    /**
     * Loads a new URL in the existing overlay on the UI thread. displayWebView must have run
     * first, since m_webView is used without a null check.
     */
    public void updateURL(final String url){
        Log.e("Dana", "updateURL:" + url);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webView.loadUrl(url);
            }
        });
    }

    /**
     * Removes and destroys the overlay on the UI thread; calling it with no overlay does nothing.
     * Clearing m_webView gives key handling back to the game.
     */
    public void removeWebView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_webView == null)
                    return;

                // The view is taken out of the layout before destroy is called on it.
                m_webLayout.removeView(m_webView);
                m_webView.destroy();
                m_webView = null;
            }
        });
    }


    /**
     * Opens any URL with ACTION_VIEW. If no app can handle it, startActivity throws
     * ActivityNotFoundException.
     */
    public static void MoveToStoreURL(String _url) {
        Log.d(TAG,"OpenURL : "+_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
        s_instance.startActivity(intent);
    }



    // 뒤로가기 버튼
    public void goBack()
    {
        // Steps back in the overlay's history on the UI thread; with no overlay it does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_webView == null) return;
                m_webView.goBack();
            }
        });

    }

    //PuchToken가져오기
    public static void getPushToken() {
        // Forwards the current token on the calling thread. It is still the empty initial value if
        // the Firebase fetch in onCreate hasn't completed.
        SetPushToken(pushToken);
    }

    private static native void SetPushToken(String _token);

    //URL에서 이미지 가져오기

    public static void loadImage(String _url) {

        // Downloads a URL's bytes on a background thread and delivers them to native code with
        // their URL on the GL thread. A failed download delivers nothing.
        class ImageAsyncTask extends AsyncTask<String, Void, byte[]> {

            private String m_url = null;
            private byte []m_data;

            public ImageAsyncTask(String _url) {
                m_url = _url;
            }

            @Override
            protected void onPreExecute() {}

            /**
             * Reads the URL passed to the constructor; the params argument isn't used.
             */
            @Override
            protected byte[] doInBackground(String... params) {
                try {
                    int response_code = -1;
                    boolean bRedirect = false;

                    // The read timeout is 5 seconds.
                    HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(m_url).openConnection();
                    httpURLConnection.setReadTimeout(5000);
                    response_code = httpURLConnection.getResponseCode();
                    if(response_code == HttpURLConnection.HTTP_OK) {

                    }
                    else if(response_code == HttpURLConnection.HTTP_MOVED_TEMP || response_code == HttpURLConnection.HTTP_MOVED_PERM || response_code == HttpURLConnection.HTTP_SEE_OTHER) {
                        // Follows one 301, 302 or 303 by hand. HttpURLConnection already follows
                        // same-protocol redirects, so this step matters mostly for redirects that
                        // change protocol, such as http to https. A second redirect is not
                        // followed.
                        bRedirect = true;
                    }

                    System.out.println("Response Code ... " + response_code);

                    // The new connection is opened for the Location header without checking
                    // whether that header is present.
                    if(bRedirect) {
                        String redirectURL = httpURLConnection.getHeaderField("Location");
                        String cookies = httpURLConnection.getHeaderField("Set-Cookie");

                        httpURLConnection.disconnect();
                        httpURLConnection = (HttpURLConnection) new URL(redirectURL).openConnection();

                        System.out.println("Redirect to URL : " + redirectURL);
                    }

                    InputStream is = httpURLConnection.getInputStream();

                    // Copies the stream in 20480-byte chunks into a growing buffer until read
                    // returns -1.
                    byte[] byteBuffer = new byte[20480];
                    byte[] byteData = null;
                    int nLength = 0;

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    while((nLength = is.read(byteBuffer)) != -1) {
                        baos.write(byteBuffer, 0, nLength);
                    }
                    is.close();
                    httpURLConnection.disconnect();

                    byteData = baos.toByteArray();
                    System.out.println("total byte = " + byteData.length);

                    return byteData;

                } catch (Exception e) { System.out.println(e.toString()); }
                // Any exception is printed and turns into null, which onPostExecute then ignores.
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {}

            /**
             * onPostExecute runs on the UI thread. The data is stored in a field so that the
             * GL-thread runnable can read it.
             */
            @Override
            protected void onPostExecute(byte[] _data) {
                m_data = _data;
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (m_data == null) return;
                        SetImageData(m_url, m_data);
                    }
                });
            }
        }

        // The empty string only satisfies execute's varargs; the URL comes from the constructor.
        new ImageAsyncTask(_url).execute("");
    }


    private static native void SetImageData(String _url, byte[] _data);

    // 문자열의 MD5 해시를 16진수 문자열로 반환한다.
    public static String MD5(String text)
    {
        try
        {
            // Hashes the string's bytes in the platform default charset, which is UTF-8 on
            // Android.
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < array.length; ++i)
            {
                // OR-ing 0x100 always gives three hex digits, and substring(1, 3) keeps the last
                // two, so leading zeros survive. Byte 0x0A gives "10a", then "0a"; byte -1 gives
                // "1ff", then "ff". The result is 32 lowercase hex characters.
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        }
        catch(java.security.NoSuchAlgorithmException ex)
        {

        }
        // Reached only when the MD5 algorithm is unavailable.
        return null;
    }

        /**
         * Shows the MD5 of ANDROID_ID in uppercase in a dialog. The close button copies it to the
         * clipboard.
         */
        public static void showDeviceID() {
        Log.d(TAG,"showDeviceID");
        // The hash is computed on the calling thread; only the dialog moves to the UI thread.
        final String android_id = MD5(Settings.Secure.getString(s_instance.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
        Log.d(TAG,"showDeviceID : "+android_id);
        // Dialogs must be built on the UI thread, because native code may call this from the GL
        // thread.
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(s_instance);
                alertBuilder.setTitle("Device ID");
                alertBuilder.setMessage(android_id);
                alertBuilder.setNeutralButton("close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CopyClipBoard(android_id);
                    }
                });
                alertBuilder.show();
            }
        });
    }

    /**
     * Sets the prefix for later Adjust order ids; events tracked earlier keep the old prefix.
     */
    public static void SetServerUserID(String _userID) {
        s_server_user_id = _userID;
    }


    /**
     * Logs a Firebase "Friends" event with the count as an int.
     */
    public static void TraceFriendCount(int _friendCount) {
        Bundle bundle = new Bundle();

        bundle.putInt("count", _friendCount);
        GameActivity.Instance().mFirebaseAnalytics.logEvent("Friends", bundle);
        Log.d(TAG,"traceFriendCount friendCount : "+_friendCount);
    }

    /**
     * Logs Firebase add_payment_info with price from _payment, cost from amount, currency from
     * _type and level as value. It also sends an Adjust event whose revenue is _payment in JPY.
     */
    public static void TracePurchase(String _itemCode, float _payment, float amount, String _type, int _level) {
        Bundle bundle = new Bundle();

        bundle.putString("item_id", _itemCode);
        bundle.putString("currency", _type);
        bundle.putDouble("price",_payment);
        bundle.putDouble("cost", amount);
        bundle.putDouble("value", _level);

        GameActivity.Instance().mFirebaseAnalytics.logEvent("add_payment_info", bundle);

        Log.d(TAG,"tracePurchase itemCode : "+_itemCode);
        Log.d(TAG,"tracePurchase payment : "+_payment);
        Log.d(TAG,"tracePurchase unitCost : "+amount);
        Log.d(TAG,"tracePurchase currency : "+_type);
        Log.d(TAG,"tracePurchase level : "+_level);

        //Adjust
        AdjustEvent adjust_event = new AdjustEvent("add_payment_info");
        // The revenue currency here is always JPY, whatever _type says.
        adjust_event.setRevenue(_payment, "JPY");
        adjust_event.addCallbackParameter("item_id", _itemCode);
        // Each call builds a new order id from the server user id and a random UUID, such as
        // "u42_" followed by a UUID, so no two tracked events share one.
        adjust_event.setOrderId(s_server_user_id + "_" + UUID.randomUUID());
        Adjust.trackEvent(adjust_event);



    }

    /**
     * Logs a Firebase "acquisition" event; the level is stored as a double under "level".
     */
    public static void TraceMoneyAcquisition(String itemId, String type, double amount, int level) {
        Bundle bundle = new Bundle();

        bundle.putString("item_id", itemId);
        bundle.putString("content_type", type);
        bundle.putDouble("Amount",amount);
        bundle.putDouble("level", level);
        GameActivity.Instance().mFirebaseAnalytics.logEvent("acquisition", bundle);
    }


    /**
     * Same bundle layout as TraceMoneyAcquisition, logged as "consumption". Nothing is sent to
     * Adjust.
     */
    public static void TraceMoneyConsumption(String itemId, String type, double amount, int level) {
        Bundle bundle = new Bundle();

        bundle.putString("item_id", itemId);
        bundle.putString("content_type", type);
        bundle.putDouble("Amount",amount);
        bundle.putDouble("level", level);

        GameActivity.Instance().mFirebaseAnalytics.logEvent("consumption", bundle);

    }

    /**
     * Logs the level to Firebase as an int and to Adjust as a string callback parameter; level 12
     * is sent as "12".
     */
    public static void TraceLevelUp(int level) {

        Bundle bundle = new Bundle();

        bundle.putInt("level", level);
        GameActivity.Instance().mFirebaseAnalytics.logEvent("level_up", bundle);

        Log.d(TAG,"traceLevelUp level : "+level);

        //Adjust
        String code = String.valueOf(level);
        // The Adjust event token is the literal "level_up", and each call gets a unique order id.
        AdjustEvent adjust_event = new AdjustEvent("level_up");
        adjust_event.addCallbackParameter("level", code);
        adjust_event.setOrderId(s_server_user_id + "_" + UUID.randomUUID());
        Adjust.trackEvent(adjust_event);

    }

    /**
     * Logs every argument to Firebase under "Event". Adjust receives the code, both params and the
     * level, but not _value.
     */
    public static void TraceEvent(String _eventType, String _eventCode, String _param1, String _param2, double _value, int _level) {
        Log.d(TAG,"traceEvent eventType : "+_eventType);
        Log.d(TAG,"traceEvent eventCode : "+_eventCode);
        Log.d(TAG,"traceEvent param1 : "+_param1);
        Log.d(TAG,"traceEvent param2 : "+_param2);
        Log.d(TAG,"traceEvent value : "+_value);

        Bundle bundle = new Bundle();

        bundle.putString("type", _eventType);
        bundle.putString("code", _eventCode);
        bundle.putString("param1", _param1);
        bundle.putString("param2", _param2);
        bundle.putDouble("value", _value);
        bundle.putInt("level", _level);

        GameActivity.Instance().mFirebaseAnalytics.logEvent("Event", bundle);

        //Adjust
        String value = String.valueOf(_level);
        // The caller's event type becomes the Adjust event token itself, so it must be a token the
        // Adjust dashboard knows.
        AdjustEvent adjust_event = new AdjustEvent(_eventType);
        adjust_event.addCallbackParameter("code", _eventCode);
        adjust_event.addCallbackParameter("param1", _param1);
        adjust_event.addCallbackParameter("param2", _param2);
        adjust_event.addCallbackParameter("level", value);
        adjust_event.setOrderId(s_server_user_id + "_" + UUID.randomUUID());
        Adjust.trackEvent(adjust_event);



    }

    public static AppLovinInterstitialAdDialog applovinInterstital;
    public static AppLovinAd applovinCurrentAd;
    /**
     * Null until applovinInit has run on the UI thread. The load and show methods check it before
     * use.
     */
    public static AppLovinIncentivizedInterstitial applovinIncentivizedInterstitial;

    //-------------------------------------------------------------------------------
    // Applovin
    //-------------------------------------------------------------------------------
    public static void applovinInit() {
        // Initializes the SDK and creates the rewarded ad object on the UI thread. It reports true
        // to native code right after creation, without waiting for the SDK to finish initializing.
        Log.d(TAG,"[Applovin] init");
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLovinSdk.initializeSdk(s_instance);
                applovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(s_instance);

                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        ResponseInitApplovin(true);
                    }
                });
            }
        });
    }

    public static void applovinLoadRewardVideo() {
        Log.d(TAG,"[Applovin] applovinLoadRewardVideo");

        // Before applovinInit has run, load fails at once with false so native code isn't left
        // waiting.
        if (applovinIncentivizedInterstitial == null) {
            s_instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    ResponseLoadApplovinReward(false);
                }
            });
            return;
        }
        // Preloads one rewarded ad. Success or failure reaches native code as true or false on the
        // GL thread, and the error code is only logged.
        applovinIncentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                Log.d(TAG,"[AppLovin] Rewarded video loaded.");
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        ResponseLoadApplovinReward(true);
                    }
                });

            }

            @Override
            public void failedToReceiveAd(int i) {
                Log.d(TAG,"[AppLovin] Rewarded video failed to load with error code " + i);
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        ResponseLoadApplovinReward(false);
                    }
                });
            }
        });
    }

    public static void applovinShowRewardVideo() {

        Log.d(TAG,"[AppLovin] showApplovinReward");

        // With no ad ready this only starts a load, as AdxcorpAsset does.
        if (applovinIncentivizedInterstitial == null || !applovinIncentivizedInterstitial.isAdReadyToDisplay()) {
            // Native code receives ResponseLoadApplovinReward here, not a show result, and has to
            // call show again after it reports true.
            applovinLoadRewardVideo();
            return;
        }
        // Shows with no placement name. The playback listener decides the reward, and the display
        // listener reports when the ad closes.
        applovinIncentivizedInterstitial.show(s_instance, null, new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                // Only a fully watched video earns the reward; a partial view still ends with
                // ResponseEndApplovinReward.
                if (!fullyWatched) return;
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        ResponseCompleteApplovinReward();
                    }
                });
            }
        }, new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // Posted to the GL thread separately from the reward callback, so native code gets
                // both for a fully watched ad and only this one otherwise.
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        ResponseEndApplovinReward();
                    }
                });
            }
        });
    }

}
