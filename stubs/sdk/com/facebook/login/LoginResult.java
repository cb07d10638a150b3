/* Stand-in for the Facebook SDK's login result (see LoginManager). */
package com.facebook.login;

public final class LoginResult {
    /**
     * Empty here, where the SDK's result carries the access token and the granted permissions.
     */
    LoginResult() {
    }
}
