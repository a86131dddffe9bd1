/*
 * Checks that the app holds both calendar permissions in PERMISSIONS: hasPermissions returns false
 * at the first entry that is not granted, and true only once every entry has been checked and
 * found granted.
 */
package com.mellerel.kalenderbali.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The device-calendar permissions that CalendarUtil needs to read and write events.
 */
public class PermissionHelper {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    public static boolean hasPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
