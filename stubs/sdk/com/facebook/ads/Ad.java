/* Stand-in for Facebook Audience Network's ad (see RewardedVideoAd). */
package com.facebook.ads;

/**
 * Empty here, where the SDK's Ad declares methods such as destroy and getPlacementId.
 */
public interface Ad {
}
