/*
 * A small working replacement for Firebase Realtime Database, whose server can't be had here: one
 * in-memory tree per process, with child paths, setValue, removeValue and single-value listeners
 * (see DatabaseReference).
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /**
     * Lives only in memory for the process; nothing is persisted or synced.
     */
    private final Map<String, Object> root = new HashMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(root, new String[0]);
    }
}
