/* Stand-in for AppLovin's interstitial dialog (see AppLovinSdk); nothing calls its members. */
package com.applovin.adview;

public interface AppLovinInterstitialAdDialog {
}
