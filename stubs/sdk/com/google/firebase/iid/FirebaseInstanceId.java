/*
 * Stand-in for Firebase Instance ID, a service that can't be had here: the token is made once,
 * at the first request, and every request's Task delivers that same token.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * The Task comes back already complete; the real Firebase service delivers its token
     * asynchronously.
     */
    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) token = UUID.randomUUID().toString();
        return Task.forResult(new InstanceIdResult(token));
    }
}
