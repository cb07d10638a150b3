/*
 * Runs GameActivity's in-app billing against Host.playStore, using RSA keys made once for the
 * whole class. setUpBilling hands the seller's public key to the billing helper and waits for its
 * asynchronous setup to end. A buy request is then answered through finishBuy, and purchaseEnd
 * waits for the first native call and returns it as text. Each test clears
 * GameActivity.base64EncodedPublicKey before relaunching, so a key left by an earlier test does
 * not carry over.
 */
package com.zenmetro.game.mycon.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import nativegame.Host;
import nativegame.NativeGame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Purchases signed with seller's private key verify against publicKey; stranger's signatures
     * come from a different key, so the same check rejects them.
     */
    private static KeyPair seller;
    private static KeyPair stranger;
    private static String publicKey;
    private GameActivity activity;

    @BeforeClass
    public static void makeKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        seller = generator.generateKeyPair();
        stranger = generator.generateKeyPair();
        // getEncoded gives the X.509 form of the RSA public key, and NO_WRAP keeps its Base64 on
        // one line; this single string is the form SetUpIABHelper and SetPublicKey take.
        publicKey = Base64.encodeToString(seller.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    @Before
    public void launch() {
        GameActivity.base64EncodedPublicKey = null;
        activity = Host.launch();
    }

    private void setUpBilling() throws InterruptedException {
        GameActivity.SetUpIABHelper(publicKey);
        Host.idle();
        // Waiting until mAsyncInProgress clears makes the requests below start only after setup
        // has finished. The second test shows that a request made while another is in progress is
        // dropped.
        Host.idleUntil(() -> !GameActivity.mHelper.mAsyncInProgress);
    }

    private String purchaseEnd() throws InterruptedException {
        Host.idleUntil(() -> !NativeGame.log().isEmpty());
        // Only the first received call is returned, because each test expects exactly one purchase
        // outcome.
        return NativeGame.received().get(0).toString();
    }

    @Test
    public void anUnpaidBuyEndsCancelled() throws Exception {
        setUpBilling();
        GameActivity.RequestBilling("payload", "gem_100");
        // Before sellWith is called, finishBuy answers RESULT_CANCELED, which comes back as -1005
        // User cancelled.
        Host.playStore.finishBuy(activity);

        assertEquals("purchaseFailed(Failed msg : -1005:User cancelled)", purchaseEnd());
    }

    @Test
    public void aSoldPurchaseIsConsumedAndASecondRequestMeanwhileDropped() throws Exception {
        Host.playStore.sellWith(seller.getPrivate());
        setUpBilling();
        GameActivity.RequestBilling("payload", "gem_100");
        // This request is sent while gem_100's buy is still open. The assertions below see only
        // gem_100, so it leads to no second buy or call.
        GameActivity.RequestBilling("payload", "gem_500");
        Host.playStore.finishBuy(activity);

        purchaseEnd();
        NativeGame.Call success = NativeGame.received().get(0);
        assertEquals("purchaseSuccess", success.name);
        assertEquals("gem_100", success.args[2]);
        String json = (String) success.args[0];
        // args[0] is the purchase JSON; its developerPayload shows the first request's payload
        // reached the store.
        assertEquals("payload", new org.json.JSONObject(json).getString("developerPayload"));
        // gem_100 no longer being owned shows that the successful purchase was consumed.
        assertFalse(Host.playStore.owns("gem_100"));
    }

    @Test
    public void aPurchaseThatDoesNotVerifyIsRefused() throws Exception {
        // Signed with stranger's key, the purchase data fails the signature check against
        // publicKey and ends as -1003.
        Host.playStore.sellWith(stranger.getPrivate());
        setUpBilling();
        GameActivity.RequestBilling("payload", "gem_100");
        Host.playStore.finishBuy(activity);

        assertEquals("purchaseFailed(Failed msg : -1003:Purchase signature verification failed)", purchaseEnd());
    }

    @Test
    public void aPurchaseLeftOwnedIsConsumedWhenResumeSetsTheHelperUp() throws Exception {
        Host.playStore.sellWith(seller.getPrivate());
        // Leaves gem_100 owned before any billing setup; leftover[0] is its JSON and leftover[1]
        // its signature.
        String[] leftover = Host.playStore.own("gem_100", "");
        GameActivity.SetPublicKey(publicKey);
        // Only the key is given, with no SetUpIABHelper call. The test expects pause and resume to
        // set the helper up, find the owned item and consume it.
        Host.controller().pause().resume();

        purchaseEnd();
        // Exactly one call carrying the stored JSON and signature, so the leftover purchase is
        // reported once.
        assertEquals(Collections.singletonList("purchaseSuccess(" + leftover[0] + ", " + leftover[1] + ", gem_100)"), NativeGame.log());
        assertFalse(Host.playStore.owns("gem_100"));
    }
}
