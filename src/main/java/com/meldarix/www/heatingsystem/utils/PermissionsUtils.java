/*
 * Static helpers that ask whether the app holds a runtime permission, returning true only when it
 * is granted; the video check needs two permissions. Most methods only check. The receive-SMS,
 * record-audio and video methods also launch the system permission request with request codes 5, 8
 * and 9 when access is missing. The user's answer then reaches the caller's
 * onRequestPermissionsResult under that code, where getPermissionState can read it. The
 * try-wrapped methods catch a RuntimeException from the check, show a short toast and report
 * false. Activity overloads check through ActivityCompat, and Fragment overloads check through
 * ContextCompat with the fragment's context.
 */
package com.meldarix.www.heatingsystem.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionsUtils {


    /**
     * An empty result array, as an interrupted request delivers, counts as not granted. Otherwise
     * only the first entry is examined.
     */
    public static boolean getPermissionState(int[] grantResults) {
        // For example, {PERMISSION_GRANTED, PERMISSION_DENIED} returns true, because the second
        // entry is never read.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * hasAccess starts from false so that a check that throws still reports no access, and the
     * same pattern repeats in every check-only method below.
     */
    public static boolean checkReadStoragePermission(Activity activity) {
        boolean hasAccess = false;
        try {
            int hasPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }

        } catch (RuntimeException e) {
            // The toast is the only trace of the failure: the caller just sees false, and no
            // permission request is made.
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
        }
        return hasAccess;
    }

    public static boolean checkReadPhonePermission(Activity activity) {
        boolean hasAccess = false;
        try {
            int hasPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
        } catch (RuntimeException e) {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
        }
        return hasAccess;
    }

    /**
     * Fragment overloads check against fragment.getContext(), the context of the host the fragment
     * is attached to, through ContextCompat instead of ActivityCompat.
     */
    public static boolean checkWriteStoragePermission(Fragment fragment) {
        boolean hasAccess = false;
        try {
            int hasPermission = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
        } catch (RuntimeException e) {
            Toast.makeText(fragment.getContext(), "please open this permission", Toast.LENGTH_SHORT).show();
        }
        return hasAccess;
    }

    public static boolean checkCameraPermission(Fragment fragment) {
        boolean hasAccess = false;
        try {
            int hasPermission = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CAMERA);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
        } catch (RuntimeException e) {
            Toast.makeText(fragment.getContext(), "please open this permission", Toast.LENGTH_SHORT).show();
        }
        return hasAccess;
    }

    public static boolean checkCameraPermission(Activity activity) {
        boolean hasAccess = false;
        try {
            int hasPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
        } catch (RuntimeException e) {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
        }
        return hasAccess;
    }

    /**
     * Only ACCESS_COARSE_LOCATION is checked, so a fine-location grant alone does not make this
     * return true.
     */
    public static boolean checkLocationPermission(Activity activity) {
        boolean hasAccess = false;
        try {
            int getPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (getPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
        } catch (RuntimeException e) {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
        }
        return hasAccess;
    }

    public static boolean checkReceiveSMSPermission(Activity activity) {
        // hasAccess starts from true, so below Jelly Bean this returns true without checking.
        // Unlike most methods here, nothing is wrapped in try, so an exception from the check
        // reaches the caller.
        boolean hasAccess = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int getPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS);
            if (getPermission != PackageManager.PERMISSION_GRANTED) {
                hasAccess = false;
            }
            if (!hasAccess) {
                // The user's answer arrives later in the activity's onRequestPermissionsResult
                // under request code 5. This call still returns false even if the user then grants
                // it.
                ActivityCompat.requestPermissions(activity, PermissionsConstants.PERMISSIONS_SMS, 5);//自定义的code
            }
        }
        return hasAccess;
    }

    public static boolean checkCallPermission(Activity activity) {
        boolean hasAccess = false;
        try {
            int getPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if (getPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
        } catch (RuntimeException e) {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
        }
        return hasAccess;
    }

    public static boolean checkCallPermission(Fragment fragment) {
        boolean hasAccess = false;
        try {
            int getPermission = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CALL_PHONE);
            if (getPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
        } catch (RuntimeException e) {
            Toast.makeText(fragment.getContext(), "please open this permission", Toast.LENGTH_SHORT).show();
        }
        return hasAccess;
    }

    public static boolean checkReadContactPermission(Activity activity) {
        boolean hasAccess = false;
        try {
            int getPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
            if (getPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
        } catch (RuntimeException e) {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
        }
        return hasAccess;
    }

    public static boolean checkReadContactPermission(Fragment fragment) {
        boolean hasAccess = false;
        try {
            int getPermission = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.READ_CONTACTS);
            if (getPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
        } catch (RuntimeException e) {
            Toast.makeText(fragment.getContext(), "please open this permission", Toast.LENGTH_SHORT).show();
        }
        return hasAccess;
    }

    public static boolean checkRecordAudioPermission(Activity activity) {
        boolean hasAccess = false;
        try {
            int getPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            if (getPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
            // Returning here when access is granted skips the request below.
            if (hasAccess) {
                return hasAccess;
            }
        } catch (RuntimeException e) {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
            // After a failed check, no request is made.
            return hasAccess;
        }
        // This is reached only when the check ran and found the permission missing. The request
        // uses code 8 and the method still returns false, so the caller must wait for the result
        // callback.
        ActivityCompat.requestPermissions(activity, PermissionsConstants.RERMISSIONS_RECORD_AUDIO, 8);
        return hasAccess;
    }

    public static boolean checkVideoPermission(Activity activity) {
        boolean hasAccess = false;
        try {
            // Both permissions of the RERMISSIONS_VIDEO set that the request below asks for.
            int getPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            // For example, audio granted and camera denied gives false, and the request below is
            // made for the whole set.
            if (getPermission == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
            if (hasAccess) {
                return hasAccess;
            }
        } catch (RuntimeException e) {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
            return hasAccess;
        }
        // Request code 9 tells this result apart from the audio-only request with code 8 in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, PermissionsConstants.RERMISSIONS_VIDEO, 9);
        return hasAccess;
    }

    /**
     * This uses the same coarse-only check as the Activity overload, made through the fragment's
     * context.
     */
    public static boolean checkLocationPermission(Fragment fragment) {
        boolean hasAccess = false;
        try {
            int getPermission = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (getPermission == PackageManager.PERMISSION_GRANTED) {
                hasAccess = true;
            }
        } catch (RuntimeException e) {
            Toast.makeText(fragment.getContext(), "please open this permission", Toast.LENGTH_SHORT).show();
        }
        return hasAccess;
    }
}
