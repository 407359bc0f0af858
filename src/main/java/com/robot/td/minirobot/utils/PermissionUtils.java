/*
 * Checks runtime permissions and asks for them behind a rationale dialog. hasPermissions tests the
 * app context. requestPermissions needs an Activity as its context, and the system's answer comes
 * back through that activity, where isAllGranted reads the grant array.
 */
package com.robot.td.minirobot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.robot.td.minirobot.R;

public class PermissionUtils {

    public interface onDialogClickListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    /**
     * True only when every permission is granted; an empty list gives true, unlike isAllGranted.
     */
    public static boolean hasPermissions(String... permissions) {
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(Utils.getContext(), permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    /** Shows the rationale; OK asks the system, whose answer arrives in the activity's onRequestPermissionsResult. */
    public static void requestPermissions(final Context context, final String[] permissions, String rationale, final int requestCode, final onDialogClickListener listener) {
        // The dialog cannot be cancelled, so the user must pick a button and the listener always
        // hears one of its two methods.
        new AlertDialog.Builder(context).setMessage(rationale).setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The context is cast to Activity, so any other kind of context throws
                        // ClassCastException here.
                        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                        // Runs right after the request is sent, before the user has answered it.
                        listener.onPositiveClick();
                    }
                }).show();
    }

    /** An empty result means the request was cancelled. */
    public static boolean isAllGranted(int[] grantResults) {
        // For example, {GRANTED, DENIED} stops at the second entry and returns false.
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        return grantResults.length > 0;
    }
}
