package com.syvano.delivery.ctoc.component;

import android.Manifest;

/**
 * 运行时权限
 */
public class PermissionGroup {
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_READ_WHITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
}
