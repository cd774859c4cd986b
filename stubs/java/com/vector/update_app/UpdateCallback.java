// Stands in for update-app's UpdateCallback (com.qianwen:update-app is not served here): told
// when there is a new version; by default it shows the update dialog.
package com.vector.update_app;

public class UpdateCallback {

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager, String title) {
        updateAppManager.showDialog(title, updateApp);
    }
}
