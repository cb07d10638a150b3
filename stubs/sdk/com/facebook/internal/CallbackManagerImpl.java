/*
 * Stand-in for the Facebook SDK's callback manager (see com.facebook.CallbackManager). Each
 * screen of the SDK has its own request code, apart from those an app picks for itself.
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    private static final int OFFSET = 0xface;
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public enum RequestCodeOffset {
        /**
         * Only the Login and GameRequest offsets exist here; the SDK defines more.
         */
        Login(0), GameRequest(4);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        public int toRequestCode() {
            return OFFSET + offset;
        }
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
