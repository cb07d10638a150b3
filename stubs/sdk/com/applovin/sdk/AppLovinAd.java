/* Stand-in for AppLovin's ad (see AppLovinSdk); nothing reads its members. */
package com.applovin.sdk;

public interface AppLovinAd {
}
