/*
 * Static dialog helpers: a two-button choice reported through one callback, a one-button tip, a
 * short toast, and a bare dialog the caller fills in. The choice callback receives the dialog
 * itself along with which button was pressed.
 */
package com.robot.td.minirobot.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.robot.td.minirobot.R;

public class DialogUtils {

    public interface onSelectCallBack {
        void onSelect(Dialog dialog, boolean isCancel);
    }

    public interface CallBack {
        void onDialogCreated(Dialog dialog, ViewGroup container);
    }

    public static void showSelectDialog(Activity activity, String message, String cancelText, String okText, final onSelectCallBack callBack) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener; the flag is true only for the negative
                // (cancel) button, so the positive button gives false.
                callBack.onSelect((Dialog) dialog, which == DialogInterface.BUTTON_NEGATIVE);
            }
        };
        new AlertDialog.Builder(activity).setMessage(message).setNegativeButton(cancelText, listener).setPositiveButton(okText, listener).show();
    }

    public static void showTipDialog(Activity activity, int resId) {
        // With a null listener the button simply closes the dialog.
        new AlertDialog.Builder(activity).setMessage(resId).setPositiveButton(R.string.ok, null).show();
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Hands an empty dialog and its container to callBack, which fills and shows it. */
    public static void showCustomDialog(Activity activity, CallBack callBack) {
        Dialog dialog = new Dialog(activity);
        FrameLayout container = new FrameLayout(activity);
        // The container becomes the content view before the callback runs, so views the callback
        // adds to it appear without another setContentView.
        dialog.setContentView(container);
        callBack.onDialogCreated(dialog, container);
    }
}
