/*
 * Requests a runtime permission of one of two fixed kinds, showing a rationale dialog first when
 * Android asks for one, and reports the outcome to a Callback. requestPermission stores the
 * callback, then either reports a grant right away or starts the system request. The activity must
 * pass its permission result to handleRequestResult, which maps the request code back to a Type
 * and reports through the stored callback. Only one callback is held, so a new call replaces the
 * one from an earlier request.
 */
package io.kontakt.app.common;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import io.kontakt.app.R;
import io.kontakt.app.common.ui.dialogs.Dialogs;

public class PermissionChecker {

    private static final String logTag = PermissionChecker.class.getSimpleName();
    /**
     * Set by requestPermission and read by handleRequestResult and by the rationale cancel button,
     * so both must follow a requestPermission call on the same instance.
     */
    private Callback callback;

    public interface Callback {
        void onPermissionGranted(Type type);

        void onPermissionDenied(Type type);
    }

    /**
     * Each kind ties a manifest permission to the request code sent to the system and to the
     * message string shown in the rationale dialog.
     */
    public enum Type {
        LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, 1, R.string.permission_location_message),
        ACCOUNT(Manifest.permission.GET_ACCOUNTS, 2, R.string.permission_accounts_message);

        private String permissionName;
        private int requestCode;
        private int dialogMessage;

        Type(String permissionName, int requestCode, int dialogMessage) {
            this.permissionName = permissionName;
            this.requestCode = requestCode;
            this.dialogMessage = dialogMessage;
        }

        /**
         * Searches the kinds in turn; a code other than 1 or 2 throws IllegalArgumentException,
         * which handleRequestResult does not catch.
         */
        static Type fromRequestCode(int requestCode) {
            for (Type type : values()) {
                if (requestCode == type.requestCode) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Not recognized request code");
        }
    }

    public void requestPermission(final FragmentActivity activity, final Type type,
                                  Callback callback) {
        this.callback = callback;
        if (ContextCompat.checkSelfPermission(activity, type.permissionName)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d(logTag, "Permission " + type.name() + " not granted yet");

            // Android answers true when the user has denied an earlier request without blocking
            // further ones, and then the dialog explains before the system asks.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, type.permissionName)) {
                showRationale(activity, type);
            } else {
                requestFromSystem(activity, type);
            }
        } else {
            Log.d(logTag, "Permission " + type.name() + " has been granted");
            this.callback.onPermissionGranted(type);
        }
    }

    public void handleRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        Type type = Type.fromRequestCode(requestCode);
        // Only the first result is read, since each request asks for one permission; an empty
        // array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted(type);
        } else {
            callback.onPermissionDenied(type);
        }
    }

    /**
     * Requests permission directly from the system
     */
    private void requestFromSystem(FragmentActivity activity, Type type) {
        Log.d(logTag, "Requesting permission");
        ActivityCompat.requestPermissions(activity, new String[]{type.permissionName}, type.requestCode);
    }

    /**
     * Shows a rationale dialog; confirming requests the permission, cancelling reports it as denied.
     */
    private void showRationale(final FragmentActivity activity, final Type type) {
        new Dialogs.Builder(Dialogs.Type.CHOICE)
                .setTitle(activity.getString(R.string.permission_title))
                .setMessage(activity.getString(type.dialogMessage))
                .setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestFromSystem(activity, type);
                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPermissionDenied(type);
                    }
                })
                .show(activity.getSupportFragmentManager(), logTag);
    }
}
