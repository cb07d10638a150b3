/* Stand-in for AdMob's RewardItem (see MobileAds); nothing reads its members. */
package com.google.android.gms.ads.rewarded;

/**
 * Empty here, where the SDK's item has getAmount and getType.
 */
public interface RewardItem {
}
