/*
 * Supplies the permissions and request code to PermissionHelper and receives one success or fail
 * call per handled result.
 */
package com.lantavan.sdk.utils.permission;

/**
 * 权限申请接口
 */
public interface PermissionInterface {
    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsFail();

    void requestPermissionsSuccess();
}
