/*
 * Bound service whose onBind builds a fresh DorlarixAuthenticator per bind and returns its binder.
 */
package com.dorlarix.dorlarix.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DorlarixAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        DorlarixAuthenticator authenticator = new DorlarixAuthenticator(this);
        return authenticator.getIBinder();
    }

}
