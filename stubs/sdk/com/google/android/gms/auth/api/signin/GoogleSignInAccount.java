/* Stand-in for Google sign-in's account (see GoogleSignIn). */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    /**
     * Only id and name here; no email, unlike the SDK.
     */
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
