// Stands in for the Getui push SDK's PushManager (com.getui:gtsdk is not served here).
// No push server is reached: once initialized, registering the app's GTIntentService hands it a
// local client id (made once, kept for the install) through onReceiveClientId on a worker thread,
// as the SDK does once it has registered the device.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> pushService) {
        this.context = context.getApplicationContext();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        if (this.context == null) {
            return;
        }
        Context appContext = this.context;
        new Thread(() -> {
            SharedPreferences prefs = appContext.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
            String clientId = prefs.getString("cid", "");
            if (clientId.isEmpty()) {
                clientId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("cid", clientId).apply();
            }
            try {
                serviceClass.getDeclaredConstructor().newInstance().onReceiveClientId(appContext, clientId);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }
}
