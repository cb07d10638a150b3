/*
 * A place in the in-memory tree of the Realtime Database replacement (see FirebaseDatabase). A
 * node is a map of its children; setting a value replaces what stood at the path, removing it
 * drops the node and any parent left empty, as the real database keeps no empty nodes. A
 * single-value listener is called once, later on the main looper, with what stands there then.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final Map<String, Object> root;
    private final String[] path;

    DatabaseReference(Map<String, Object> root, String[] path) {
        this.root = root;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Invalid keys are not rejected here, unlike the SDK.
        String[] more = pathString.replaceAll("^/+|/+$", "").split("/+");
        String[] childPath = Arrays.copyOf(path, path.length + more.length);
        System.arraycopy(more, 0, childPath, path.length, more.length);
        return new DatabaseReference(root, childPath);
    }

    public void setValue(Object value) {
        synchronized (root) {
            if (value == null) {
                remove(root, 0);
                return;
            }
            Map<String, Object> node = root;
            for (int i = 0; i < path.length - 1; i++) {
                Object next = node.get(path[i]);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    node.put(path[i], next);
                }
                node = asNode(next);
            }
            // Stores the object itself, where the SDK would serialize a bean into child nodes.
            node.put(path[path.length - 1], value);
        }
    }

    public void removeValue() {
        setValue(null);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(read())));
    }

    private Object read() {
        synchronized (root) {
            Object node = root;
            for (String key : path) {
                if (!(node instanceof Map)) return null;
                node = asNode(node).get(key);
            }
            return node;
        }
    }

    private boolean remove(Map<String, Object> node, int depth) {
        if (depth == path.length - 1) {
            node.remove(path[depth]);
        } else if (node.get(path[depth]) instanceof Map && remove(asNode(node.get(path[depth])), depth + 1)) {
            node.remove(path[depth]);
        }
        return node.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asNode(Object node) {
        return (Map<String, Object>) node;
    }
}
