/*
 * Stand-in for Firebase Cloud Messaging (the push-server client): not the real library. Only the
 * members the app calls; a message is built by whoever delivers it (a test, or the host).
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() { }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
