/*
 * Groups Android manifest permission names into public static arrays. Callers pass a whole group
 * to a permission check or request, such as BaseFragment.hasPermissions or requestPermissions.
 */
package com.albetia.hhbaseutils.constants;

import android.Manifest;

/**
 * Description： 一些定义好的必用的权限集合，供Activity和Fragment等使用
 */
public class PermissionGroups {

    /**
     * Holds storage read and write plus fine and coarse location, four entries in all.
     */
    public static String[] storageAndLocationPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * fileStoragePermissions and externalStoragePermissions hold the same two entries but are
     * separate array objects.
     */
    public static String[] fileStoragePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] externalStoragePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] cameraStoragePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] audioStoragePermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Unlike cameraStoragePermissions, this group grants storage write but not storage read.
     */
    public static String[] cameraAudioPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static String[] cameraPermission = {
            Manifest.permission.CAMERA,
    };

    public static String[] contactsPermission = {
            Manifest.permission.READ_CONTACTS,
    };

    /**
     * Holds camera plus storage read only, without storage write.
     */
    public static String[] cameraReadPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

}
