/* Stand-in for AdMob's own mediation adapter: the key under which network extras are given. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
