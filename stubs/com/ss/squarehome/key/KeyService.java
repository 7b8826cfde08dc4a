/*
 * Stand-in for the key app's status service (the key app is not here). It answers IKeyService's
 * status calls over its binder. The key app's purchase is not here either, so no key is ever
 * owned: the status, and the status for every package, is NOT_ALLOW.
 */
package com.ss.squarehome.key;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KeyService extends Service {
    private final IKeyService.Stub binder = new IKeyService.Stub() {
        @Override
        public int getStatus() {
            return C.NOT_ALLOW;
        }

        @Override
        public int getStatusFor(String packageName) {
            return C.NOT_ALLOW;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
