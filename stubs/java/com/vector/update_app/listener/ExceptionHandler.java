// Stands in for update-app's ExceptionHandler (com.qianwen:update-app is not served here): told
// when the download or the installer launch fails.
package com.vector.update_app.listener;

public interface ExceptionHandler {

    void onException(Exception e);
}
