/* The error type of the Realtime Database replacement (see FirebaseDatabase); the in-memory tree never cancels a read. */
package com.google.firebase.database;

public class DatabaseError {
}
