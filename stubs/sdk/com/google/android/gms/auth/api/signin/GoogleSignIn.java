/*
 * Stand-in for Google sign-in, a sign-in service that can't be had here. The account picker is an
 * intent (GoogleSignInClient.getSignInIntent) that the caller starts for result; its result
 * carries the chosen account as EXTRA_ID and EXTRA_DISPLAY_NAME, or nothing when cancelled. The
 * last signed-in account is kept until signOut or revokeAccess.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    /**
     * The activity and options are ignored; every client shares the one stored account.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Ignores the context and returns a static field, where the SDK reads a stored sign-in.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        lastSignedIn = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_DISPLAY_NAME));
        return Task.forResult(lastSignedIn);
    }
}
