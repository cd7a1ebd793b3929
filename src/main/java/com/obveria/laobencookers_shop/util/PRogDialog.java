/*
 * Holds one static spinner dialog: each show call dismisses any earlier dialog and builds a new
 * one for the given context, and the dismiss method closes it but keeps the reference.
 */
package com.obveria.laobencookers_shop.util;

import android.app.ProgressDialog;
import android.content.Context;

public class PRogDialog {
    private static ProgressDialog progDialog = null;

    public static void showProgressDialog(Context context, String Message) {
        if (progDialog == null) {
            progDialog = new ProgressDialog(context);
        } else {
            progDialog.dismiss();
            progDialog = new ProgressDialog(context);
        }

        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage(Message);
        progDialog.show();
        progDialog.setCanceledOnTouchOutside(false);

    }


    public static void ProgressDialogDismiss() {
        // Without a prior show the reference is null and nothing happens.
        if (progDialog != null) progDialog.dismiss();
    }

}
