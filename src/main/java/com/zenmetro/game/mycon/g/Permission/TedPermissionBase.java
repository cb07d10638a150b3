/*
 * Persists one boolean per permission name in a private SharedPreferences file.
 * TedPermissionActivity writes it just before requesting, and any caller can read it through
 * isFirstRequest.
 */
package com.zenmetro.game.mycon.g.Permission;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers, across starts, which permissions have been asked for. */
public abstract class TedPermissionBase {
    private static final String PREFS_NAME = "ted_permission";

    /** True while none of the permissions has been asked for. */
    public static boolean isFirstRequest(Context context, String[] permissions) {
        SharedPreferences prefs = prefs(context);
        for (String permission : permissions) {
            // Any one asked name makes the whole set non-first: after asking [A],
            // isFirstRequest([A, B]) is false.
            if (prefs.getBoolean(permission, false)) return false;
        }
        return true;
    }

    static void setFirstRequest(Context context, String[] permissions) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String permission : permissions) editor.putBoolean(permission, true);
        // apply() writes to disk in the background, but the next read from these preferences
        // already sees the new values.
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
