/*
 * Stand-in for Firebase Cloud Messaging (the push-server client): not the real library. Only the
 * members the app calls; a message is built by whoever delivers it (a test, or the host).
 */
package com.google.firebase.iid;

import java.util.UUID;

/** One registration token per process. */
public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCIA = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() { return INSTANCIA; }
    public String getToken() { return token; }
}
