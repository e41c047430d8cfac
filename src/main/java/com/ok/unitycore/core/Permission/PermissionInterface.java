package com.ok.unitycore.core.Permission;

/**
 * Implemented by the activity that asks for permissions through PermissionHelper.
 */
public interface PermissionInterface {
    String[] getPermissions();

    /**
     * Called on success. requestPermissionsFail is called otherwise.
     */
    void requestPermissionsSuccess();

    void requestPermissionsFail();

    int getPermissionsRequestCode();
}
