// Stands in for the Getui push SDK's PushService (com.getui:gtsdk is not served here).
// It keeps no connection to any push server: declared in the manifest, it binds to nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
