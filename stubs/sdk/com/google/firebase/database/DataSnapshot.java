/* What a listener of the Realtime Database replacement is given (see DatabaseReference). */
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public <T> T getValue(Class<T> valueType) {
        // A plain cast; the SDK also maps data to bean classes.
        return valueType.cast(value);
    }
}
