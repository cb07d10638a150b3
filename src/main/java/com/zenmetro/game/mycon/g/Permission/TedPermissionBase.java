package com.zenmetro.game.mycon.g.Permission;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers, across starts, which permissions have been asked for. */
public abstract class TedPermissionBase {
    private static final String PREFS_NAME = "ted_permission";

    /** True while any of the permissions has never been asked for. */
    public static boolean isFirstRequest(Context context, String[] permissions) {
        SharedPreferences prefs = prefs(context);
        for (String permission : permissions) {
            if (!prefs.getBoolean(permission, false)) return true;
        }
        return false;
    }

    static void setFirstRequest(Context context, String[] permissions) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String permission : permissions) editor.putBoolean(permission, true);
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
