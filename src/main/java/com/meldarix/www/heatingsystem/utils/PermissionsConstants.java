package com.meldarix.www.heatingsystem.utils;

import android.Manifest;

/**
 * Permission groups asked for by PermissionsUtils and MineFragment.
 */
public class PermissionsConstants {

    // Taking a photo saves it to external storage, so storage is asked for with the camera.
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Storage alone, for saving files without the camera.
     */
    public static final String[] PERMISSIONS_EXTERNAL_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PERMISSIONS_SMS = {Manifest.permission.RECEIVE_SMS};

    public static final String[] RERMISSIONS_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};

    /**
     * Recording video needs both the microphone and the camera.
     */
    public static final String[] RERMISSIONS_VIDEO = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
}
