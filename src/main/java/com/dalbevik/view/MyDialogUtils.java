/*
 * Shows an alert with the support number. Its confirm button opens the dialer with that number,
 * and a Toast reports the case where no app handles the dial intent.
 */
package com.dalbevik.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 拨打客服电话的对话框
 */
public class MyDialogUtils {

    public static void showDialog(final Context context, final String phone) {
        new AlertDialog.Builder(context)
                .setTitle("联系客服")
                .setMessage(phone)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // ACTION_DIAL only fills in the dialer, so no call permission is
                            // needed and the user still places the call there.
                            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "无法拨打电话", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
