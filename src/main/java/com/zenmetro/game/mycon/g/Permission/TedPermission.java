/*
 * Builds a permission request and narrows it to the permissions not yet granted before anything is
 * shown. The builder's setters only store values, so they may come in any order, but
 * setPermissionListener must come before check(). The listener reaches TedPermissionActivity
 * through that class's static field, not the Intent, so only the missing names travel as an extra.
 */
package com.zenmetro.game.mycon.g.Permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions: with(context).setPermissionListener(..).setPermissions(..).check().
 * When all are held the listener hears at once; otherwise TedPermissionActivity asks Android for
 * the missing ones and reports the answer.
 */
public class TedPermission extends TedPermissionBase {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * check() calls this for each name; only PERMISSION_GRANTED counts as held, and any other
     * answer makes the name missing.
     */
    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        /**
         * Empty by default, so check() without setPermissions finds nothing missing and reports
         * granted at once.
         */
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                // Only missing permissions are collected and requested, e.g. [A, B] with A already
                // held sends just [B].
                if (!isGranted(context, permission)) missing.add(permission);
            }
            if (missing.isEmpty()) {
                // Called synchronously on the caller's thread; a listener that was never set
                // throws NullPointerException here.
                listener.onPermissionGranted();
                return;
            }
            // Static handoff: a second check() before the first is answered replaces this
            // listener, and the earlier one is never called.
            TedPermissionActivity.listener = listener;
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
            // application context, which Android otherwise refuses.
            context.startActivity(new Intent(context, TedPermissionActivity.class)
                    .putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
