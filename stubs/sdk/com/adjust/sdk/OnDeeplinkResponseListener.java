/* Stand-in for Adjust's OnDeeplinkResponseListener (see Adjust). */
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
