/*
 * Stand-in for Firebase Analytics, a service that can't be had here: each instance keeps the
 * events logged through it, name and parameters, where a run can read them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    public final List<Pair<String, Bundle>> logged = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        // A new instance on each call, where the SDK returns one shared instance.
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        logged.add(Pair.create(name, new Bundle(params)));
    }
}
