/*
 * Static factories that build confirm dialogs through DialogBuilder and a progress dialog with a
 * caller-given layout. Each confirm dialog takes its title and message as string resources or as
 * plain strings. The cancel listener goes on the positive slot, labelled btn_cancel, and the OK
 * listener goes on the negative slot. Each factory returns its dialog without showing it.
 */
package com.mivaro.netdisk.utils.tools;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;

public class DialogUtil {
    /**
     * Both resource ids are resolved through the context before the builder is created. An unknown
     * id therefore fails here, not later when the dialog is shown.
     */
    public static AlertDialog2 createResDialog(Context context, int titleStrRes, int messageStrRes, OnClickListener cancelLis, OnClickListener okLis) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(context.getResources().getString(titleStrRes));
        builder.setMessage(context.getResources().getString(messageStrRes));
        builder.setPositiveButton(context.getResources().getString(R.string.btn_cancel), cancelLis);
        builder.setNegativeButton(context.getResources().getString(R.string.btn_ok), okLis);
        return builder.create();
    }

    public static AlertDialog2 createDialog(Context context, String title, String message, OnClickListener cancelLis, OnClickListener okLis) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getResources().getString(R.string.btn_cancel), cancelLis);
        builder.setNegativeButton(context.getResources().getString(R.string.btn_ok), okLis);
        return builder.create();
    }

    /**
     * Works like createDialog, except that the OK-side button shows okText instead of the btn_ok
     * string; the cancel side keeps its fixed label.
     */
    public static AlertDialog2 createDialogWithButtons(Context context, String title, String message, String okText, OnClickListener cancelLis, OnClickListener okLis) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getResources().getString(R.string.btn_cancel), cancelLis);
        builder.setNegativeButton(okText, okLis);
        return builder.create();
    }

    /**
     * Sets the layout res, then the message resource, and returns the dialog unshown. It can be
     * dismissed by back press or by a touch outside it.
     */
    public static ProgressDialog createCustomDialog(Context context, int res, int messageRes) {
        ProgressDialog customProgressDialog = new ProgressDialog(context);
        customProgressDialog.setCanceledOnTouchOutside(true);
        customProgressDialog.setCancelable(true);
        customProgressDialog.setContentView(res);
        customProgressDialog.setMessage(messageRes);
        return customProgressDialog;
    }
}
