/*
 * Shows an alert dialog with a positive and a negative button, each running a Runnable passed in
 * by the caller. The runnables are stored in public fields, and the click listeners read those
 * fields at click time, so reassigning them after the dialog is shown changes what runs. A null
 * runnable throws NullPointerException when its button is pressed; the method always returns true.
 */
package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialogHelper {
    public Runnable positiveAction = null;
    public Runnable negativeAction = null;

    public boolean showConfirmDialog(Context context, String title, String message, String negativeText, String positiveText, Runnable funcPositive, Runnable funcNegative) {
        positiveAction = funcPositive;
        negativeAction = funcNegative;

        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Back presses and outside touches do not close the dialog, so it ends only through one of
        // the two buttons.
        alertDialog.setCancelable(false);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                positiveAction.run();
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                negativeAction.run();
            }
        });

        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();

        return true;
    }
}
