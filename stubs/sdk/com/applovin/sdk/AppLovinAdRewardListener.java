/* Stand-in for AppLovin's AppLovinAdRewardListener (see AppLovinSdk); none is given to it here. */
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
