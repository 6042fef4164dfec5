/*
 * Shared base for the app's activities that ties each one into LiveApp and AnalyticsUtils. On
 * create it registers as a login listener and with LiveApp's activity manager, on resume it
 * reports analytics, and on destroy it leaves the manager. A Handler owned by the activity turns
 * message code 88 into showLoading, with msg.obj as the text, and 89 into hideLoading, so the
 * loading dialog can be driven by posting messages from any thread. checkPermissions and
 * onRequestPermissionsResult share the stored callback: the first asks only for permissions not
 * yet granted, and the second reports the outcome.
 */
package cn.alriria.livetv.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import cn.alriria.livetv.util.AnalyticsUtils;
import cn.alriria.livetv.view.dialog.LoadingDialog;

import com.umeng.a.d;

public class BaseActivity extends FragmentActivity implements LiveApp.LoginFinishListener {

    /**
     * Built with Handler() in the constructor, so it is bound to the looper of the thread that
     * creates the activity; subclasses can send their own codes through it.
     */
    protected Handler handler;
    private LoadingDialog loadingDialog;

    private PermissionCallback permissionCallback;

    public BaseActivity() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // msg.obj is cast to String, so senders of code 88 must pass a String or null.
                    case 88:
                        showLoading((String) msg.obj);
                        break;
                    case 89:
                        hideLoading();
                        break;
                    default:
                        handleCustomMessage(msg);
                }

            }

        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveApp.getInstance().addLoginListener(this);
        LiveApp.getInstance().getAppManager().addActivity(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, and the activity is recorded as LiveApp's current
        // activity while it is in front.
        LiveApp.getInstance().addLoginListener(this);
        LiveApp.getInstance().setCurrentActivity(this);
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.flushData(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending show and hide messages are dropped so none reaches the dialog after it is
        // dismissed and nulled below.
        handler.removeMessages(88);
        handler.removeMessages(89);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        d.a(this);
        LiveApp.getInstance().getAppManager().removeActivity(this);
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                .show();
    }


    private String getActivityName() {
        String activityName = toString();
        return activityName.substring(
                activityName.lastIndexOf(".") + 1,
                activityName.indexOf("@"));
    }

    /**
     * Skipped while finishing. The dialog is created on first use and reused; later calls only
     * change its message.
     */
    public void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
    }

    /**
     * hide() rather than dismiss() keeps the dialog for the next showLoading; onDestroy is where
     * it is dismissed.
     */
    public void hideLoading() {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.hide();
        }
    }

    /**
     * Logged in means LiveApp holds a non-null token.
     */
    public boolean isLoggedIn() {
        return LiveApp.getInstance().getToken() != null;
    }

    /**
     * Does nothing if any argument is null or the array is empty. Missing permissions are joined
     * with commas and split back into an array, so only those are requested: with CAMERA granted
     * and RECORD_AUDIO not, only RECORD_AUDIO is requested. If none is missing, onAllGranted runs
     * at once and no system dialog appears.
     */
    public void checkPermissions(BaseActivity activity, String[] permissions, PermissionCallback callback) {
        if (activity == null || permissions == null || permissions.length <= 0 || callback == null)
            return;

        this.permissionCallback = callback;
        StringBuffer buffer = new StringBuffer();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                if (TextUtils.isEmpty(buffer.toString())) {
                    buffer.append(permission);
                } else {
                    buffer.append(",");
                    buffer.append(permission);
                }
            }
        }
        if (!TextUtils.isEmpty(buffer.toString())) {
            ActivityCompat.requestPermissions(activity, buffer.toString().split(","), REQUEST_CODE_PERMISSIONS);
        } else {
            this.permissionCallback.onAllGranted();
        }
    }

    /**
     * Request code that links the system's answer in onRequestPermissionsResult back to
     * checkPermissions.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 110;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which the system delivers when the request is interrupted,
        // triggers no callback at all.
        if (requestCode == REQUEST_CODE_PERMISSIONS && grantResults.length > 0) {
            PermissionCallback callback = permissionCallback;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                String permission = permissions[i];
                // Each grant result belongs to the permission at the same index; only the refused
                // ones are collected and handed to onDenied.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (TextUtils.isEmpty(buffer.toString())) {
                        buffer.append(permission);
                    } else {
                        buffer.append(",");
                        buffer.append(permission);
                    }
                }
            }
            if (TextUtils.isEmpty(buffer.toString())) {
                callback.onAllGranted();
            } else {
                callback.onDenied(buffer.toString().split(","));
            }
        }
    }

    @Override
    public void onLoginFinished() {
    }

    /**
     * Receives every handler message whose code is neither 88 nor 89; empty here.
     */
    protected void handleCustomMessage(Message msg) {

    }

    public interface PermissionCallback {

        void onAllGranted();

        void onDenied(String[] permissions);
    }

}
