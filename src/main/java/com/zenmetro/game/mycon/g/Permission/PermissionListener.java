/*
 * One method runs per answered check: inside check() when nothing is missing, or else from
 * TedPermissionActivity's result callback.
 */
package com.zenmetro.game.mycon.g.Permission;

import java.util.List;

/** The answer to TedPermission's check: all granted, or the permissions that were denied. */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
