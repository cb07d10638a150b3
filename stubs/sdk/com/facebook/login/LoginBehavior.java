/* Stand-in for the Facebook SDK's login behaviour (see LoginManager). */
package com.facebook.login;

public enum LoginBehavior {
    /**
     * Only one behaviour here; the SDK defines several.
     */
    NATIVE_WITH_FALLBACK
}
