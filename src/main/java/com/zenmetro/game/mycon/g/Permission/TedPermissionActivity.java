/*
 * Runs one request round. onCreate records the names as asked and requests them. Android's answer
 * comes back in onRequestPermissionsResult, which builds the denied list, clears the static
 * listener, finishes the activity and then reports. The activity sets no content view; the system
 * dialog is what the user sees.
 */
package com.zenmetro.game.mycon.g.Permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Asks Android for the permissions it is started with and hands the answer to the listener. */
public class TedPermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_PERMISSIONS = 10;
    /**
     * Set by TedPermission.check() before the activity starts and cleared when the answer is read;
     * null means nobody is waiting.
     */
    static PermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // Marked as asked before the request, so isFirstRequest turns false even if the dialog is
        // dismissed.
        TedPermissionBase.setFirstRequest(this, permissions);
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denied = new ArrayList<>();
        // Empty arrays mean the request was interrupted: nothing asked for was granted.
        if (permissions.length == 0) denied.addAll(Arrays.asList(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)));
        // grantResults runs parallel to permissions: entry i is the answer for permissions[i].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        // The listener is taken and cleared before finishing and before the call, so a repeated
        // result, or a new check started inside the callback, finds a clean field.
        PermissionListener answer = listener;
        listener = null;
        finish();
        // With no listener the activity still finishes and the answer is dropped.
        if (answer == null) return;
        if (denied.isEmpty()) answer.onPermissionGranted();
        else answer.onPermissionDenied(denied);
    }
}
