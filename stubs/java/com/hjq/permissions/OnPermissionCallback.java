package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: the answer to a
 * permission request.
 */
public interface OnPermissionCallback {
    /** The granted permissions; all is true when every requested one is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The denied permissions; never is true when one of them is denied for good. */
    void onDenied(List<String> permissions, boolean never);
}
