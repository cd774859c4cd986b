// Stands in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions is not
// served here). The app's other permission helpers (lib.permission*, permission.runtime.request,
// obfuscated e.e.a.d) are pointed at this one.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param all true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param never true when a denied permission can no longer be asked for (the system will not
     *              show its dialog again): only the app's settings page can grant it
     */
    void onDenied(List<String> permissions, boolean never);
}
