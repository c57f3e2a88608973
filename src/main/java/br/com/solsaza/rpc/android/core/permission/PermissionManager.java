/*
 * Checks Android runtime permissions for storage with camera, contacts, location and phone state,
 * and requests missing ones through the given Activity. Each check acts only on API 23 and above;
 * older versions grant permissions at install, so the boolean checks return true there. When a
 * request is made, the method returns false at once, and the user's answer arrives later in the
 * activity's onRequestPermissionsResult under the request code used. One lazily created shared
 * instance holds the permission groups as arrays.
 */
package br.com.solsaza.rpc.android.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionManager {

    private static PermissionManager instance;
    String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    String[] contactsPermissions = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };
    /**
     * This group includes CAMERA as well, so the all-denied case in checkStorageAndCamera is
     * answered with a single request.
     */
    String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };
    String[] storageOnlyPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    String[] phonePermissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public boolean checkStorageAndCamera(final Activity activity) {
        // Activity.requestPermissions exists only from API 23, and this guard keeps every call to
        // it behind that level.
        if (Build.VERSION.SDK_INT >= 23) {
            // Each condition joins its checks with &&, so it fires only when every listed
            // permission is denied. For example, with READ denied but WRITE and CAMERA granted, no
            // branch matches and the method returns true.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                // The request codes 614, 613 and 611 let the activity's result callback tell these
                // three cases apart.
                activity.requestPermissions(storagePermissions,
                        614);
                return false;
            } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(storageOnlyPermissions,
                        613);
                return false;
            } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(cameraPermissions,
                        611);
                return false;
            }
        }
        return true;
    }

    public boolean checkContactsPermissions(final Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Both contact permissions are requested only when both are denied; if either one is
            // granted, the method returns true.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(contactsPermissions,
                        615);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns nothing, so callers learn the outcome only from the activity's result callback under
     * code 610; the request is made only when both fine and coarse location are denied.
     */
    public void checkLocationPermissions(final Activity activity) {
        if (Build.VERSION.SDK_INT >= 23 &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(locationPermissions, 610);
        }
    }

    public boolean checkPhoneStatePermission(final Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // READ_PHONE_STATE is requested on its own under code 616.
                activity.requestPermissions(phonePermissions,
                        616);
                return false;
            }
        }
        return true;
    }
}
