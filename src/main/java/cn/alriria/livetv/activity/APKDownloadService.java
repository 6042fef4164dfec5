/*
 * Downloads an APK on the IntentService worker thread and then hands it to the system package
 * installer. onHandleIntent reads the apkName and downloadUrl extras and resolves a cache file. If
 * that file already parses as a package, it installs it at once. Otherwise it posts a progress
 * notification and streams the URL into the file. During the copy, progressUpdater redraws the
 * notification every second on the main thread from the totalSize and downloadedBytes fields the
 * worker writes. On success, completionTask does a final redraw, removes the notification and
 * starts installation. On failure, the service shows a toast, removes the notification and deletes
 * the partial file.
 */
package cn.alriria.livetv.activity;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.alriria.livetv.R;
import cn.alriria.livetv.util.FileUtil;
import cn.alriria.livetv.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class APKDownloadService extends IntentService {

    private static final String TAG = APKDownloadService.class.getSimpleName();
    /**
     * Extra key under which DownloadCompleteReceiver reads the path of the APK to install.
     */
    public static String STORAGE_PATH_KEY = "storage_path_key";
    public static String FINISH_PROGRESS_KEY = "finish_the_download_progress";
    private File apkFile;
    public static final String DOWNLOAD_CHANNEL_ID = "download";
    /**
     * Content-Length of the response, used as the denominator of the progress percentage.
     */
    private int totalSize;
    /**
     * Running count of bytes written to apkFile, updated by the worker thread inside the copy
     * loop.
     */
    private int downloadedBytes;

    /**
     * The service object is constructed on the main thread, so this Handler posts to the main
     * looper; toasts, notification updates and installation run there, not on the onHandleIntent
     * worker thread.
     */
    private Handler handler = new Handler();
    /**
     * A fixed id, so each notify call replaces the one progress notification and cancel removes
     * it.
     */
    private final int notificationId = 1;
    private Notification notification;
    private NotificationManager notificationManager;
    private RemoteViews notificationView;
    private NotificationCompat.Builder builder;

    public APKDownloadService() {
        super("cn.alriria.livetv.activity.APKDownloadService");
    }

    /**
     * Reposts itself every 1000 ms until downloadApk removes it, either after the copy loop or in
     * the failure path.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(progressUpdater, 1000);
        }
    };

    /**
     * Posted once after the last byte is written; it redraws, drops the notification and then
     * launches the installer, in that order.
     */
    private Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            cancelNotification();
            installApk();
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both extras are required; the method dereferences the bundle without a null check.
        Bundle bundle = intent.getExtras();
        String apkName = bundle.getString("apkName");
        String downloadUrl = bundle.getString("downloadUrl");

        // A null file means no cache location is available, so the user is asked to insert a
        // memory card and nothing is downloaded.
        apkFile = FileUtil.getCacheFile(apkName);
        if (apkFile == null) {
            showToast("请插入内存卡");
            return;
        }

        // An existing file is reused only if it still parses as an APK; a corrupt or partial file
        // is overwritten by a fresh download.
        if (apkFile.exists() && isApkValid()) {
            installApk();
        } else {
            showNotification(apkName);
            downloadApk(downloadUrl, apkFile);
        }
    }

    /**
     * 安装apk应用
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        getApplicationContext().startActivity(intent);
    }

    /**
     * 判断已下载的apk是否有效
     */
    private boolean isApkValid() {
        try {
            // getPackageArchiveInfo returns null for a file it cannot parse as a package, and any
            // exception is also treated as invalid.
            PackageInfo info = getApplicationContext().getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            return info != null;
        } catch (Exception e) {
        }
        return false;
    }

    private void downloadApk(String url, File file) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // When opening the file fails, os stays null, so the first write in the copy loop
            // throws and the general catch below handles it as a failed download.
            os = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Logger.logError("找不到保存下载文件的目录");
            e.printStackTrace();
        }
        try {
            URL apkUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
            conn.setRequestMethod("GET");
            // Waits up to 3 s to connect and up to 10 s between reads before throwing, which the
            // catch turns into a failed download.
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(3 * 1000);
            totalSize = conn.getContentLength();
            is = conn.getInputStream();
            int code = conn.getResponseCode();
            // Any status other than 200 ends in the catch block, either through the IOException
            // thrown below or because getInputStream already threw for an error status.
            if (code == HttpURLConnection.HTTP_OK) {
                handler.post(progressUpdater);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    downloadedBytes = downloadedBytes + len;
                }
                // Periodic updates stop before completionTask is queued, so a late redraw cannot
                // re-show the notification after completionTask cancels it.
                handler.removeCallbacks(progressUpdater);
                handler.post(completionTask);
            } else {
                Log.e(TAG, "服务器返回码" + code);
                throw new IOException("服务器返回码" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("下载失败");
            // Failure cleanup: stop redraws, drop the notification and delete the partial file so
            // it is not left in the cache.
            handler.removeCallbacks(progressUpdater);
            cancelNotification();
            if (apkFile.exists()) {
                apkFile.delete();
            }
        } finally {
            try {
                if (os != null)
                    os.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes a completionTask that is still queued when the service is torn down.
        handler.removeCallbacks(completionTask);
        Logger.logInfo("APKDownloadService onDestroy!");
        super.onDestroy();
    }

    private void showToast(final String msg) {
        // Toasts must be shown from a looper thread, so the message is posted to the main-thread
        // handler instead of being shown from onHandleIntent's worker.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showNotification(String apkName) {
        // Custom layout whose progress bar runs 0 to 100; updateProgress later changes only its
        // value.
        notificationView = new RemoteViews(getBaseContext().getPackageName(), R.layout.download_progress);
        notificationView.setProgressBar(R.id.notification_progress, 100, 0, false);
        notificationView.setTextViewText(R.id.notification_apk_name, apkName);
        notificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        //Android8.0 需要设置 Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(DOWNLOAD_CHANNEL_ID, "安装包下载", importance);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(getBaseContext(), DOWNLOAD_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getBaseContext());
        }

        Intent intent = new Intent(getBaseContext(), HomeActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings back an existing HomeActivity instead of stacking a new
        // one when the notification is tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, 0);

        builder.setContentTitle("安装包下载")
                .setContentText("正在下载,请稍后")
                .setContentIntent(pendingIntent)
                .setTicker("开始下载")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContent(notificationView)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setSmallIcon(R.drawable.icon);

        notification = builder.build();
        // Auto-cancel is added to the built notification so a tap dismisses it even though it is
        // marked ongoing.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(notificationId, notification);
    }

    private void cancelNotification() {
        // notificationManager is assigned only in showNotification, so this is reached only after
        // a notification was shown.
        notificationManager.cancel(notificationId);
    }

    private void updateProgress() {
        // For example, 512,000 of 2,048,000 bytes gives 51,200,000 / 2,048,000 = 25. The 100F
        // keeps the product in float, so counts above about 21 million bytes don't overflow an int
        // multiplication.
        int progress = (int) (downloadedBytes * 100F / totalSize);
        notificationView.setProgressBar(R.id.notification_progress, 100, progress, false);
        builder.setContent(notificationView);
        // Re-notifying under the same id makes the system redraw the existing notification with
        // the new bar value.
        notificationManager.notify(notificationId, notification);
    }
}
