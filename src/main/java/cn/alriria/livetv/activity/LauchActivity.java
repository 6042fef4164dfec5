/*
 * Launch screen: shows its layout, asks for external storage and phone-state permissions, and once
 * all are granted waits 1.5 seconds, opens HomeActivity and finishes itself. If any permission is
 * denied, it only shows a toast and stays on this screen.
 */
package cn.alriria.livetv.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import cn.alriria.livetv.R;

public class LauchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_lauch);

        // check runtime permissions
        checkPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                // The 1500 ms delay runs on the decor view. finish removes the launch screen, so
                // BACK from the home screen does not return here.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LauchActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1500);
            }

            @Override
            public void onDenied(String[] permissions) {
                showToast("拒绝这些权限app将无法正常使用");
            }
        });
    }
}
