/*
 * Handles Firebase instance-ID token refreshes by reading the current registration token through
 * FirebaseInstanceId.getInstance().getToken() into a local variable.
 */
package com.talvibex.tuspuebloscom.modulo_firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    public static final String TAG = "EVENTO";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        final String RegistroFirebase = FirebaseInstanceId.getInstance().getToken();
    }
}
