/*
 * Stand-in for the Adjust SDK, an attribution service that can't be had here. It keeps the config
 * given at onCreate (with its listeners), whether the app is resumed, and every tracked event,
 * where a run can read them.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    public static AdjustConfig config;
    public static boolean resumed;
    public static final List<AdjustEvent> tracked = new ArrayList<>();

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    /**
     * Events are only listed here; Adjust's SDK sends each one to its servers.
     */
    public static void trackEvent(AdjustEvent event) {
        tracked.add(event);
    }
}
