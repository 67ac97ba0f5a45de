/*
 * Names the camera and external-storage-write runtime permissions as constants over the Android
 * Manifest values.
 */
package com.syvano.delivery.ctoc.component;

import android.Manifest;

/**
 * 运行时权限
 */
public class PermissionGroup {
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
}
