/*
 * Opens the system installer for the APK whose path arrives in the STORAGE_PATH_KEY extra, and
 * does nothing if the extra is empty or the file is gone.
 */
package cn.alriria.livetv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.alriria.livetv.util.Logger;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo("DownloadCompleteReceiver onReceive");
        Intent apkIntent = new Intent(Intent.ACTION_VIEW);

        String storagePath = intent.getStringExtra(APKDownloadService.STORAGE_PATH_KEY);
        if (TextUtils.isEmpty(storagePath)) {
            return;
        } else {
            if (!new File(storagePath).exists()) {
                return;
            }
        }
        apkIntent.setDataAndType(Uri.fromFile(new File(storagePath)),
                "application/vnd.android.package-archive");
        // A receiver context is not an Activity, so starting the installer needs NEW_TASK.
        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(apkIntent);
    }
}
