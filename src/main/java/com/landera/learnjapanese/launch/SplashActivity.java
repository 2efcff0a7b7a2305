/*
 * Shows the splash layout, then routes to the guide or the main screen once two permissions are
 * held. If both are already granted, onCreate schedules the route after 3000 ms. If not,
 * checkPermission asks for them and the next step waits for onRequestPermissionsResult, which
 * schedules it after 1000 ms. start picks GuideActivity until the stored guide flag is set, then
 * MainActivity, and closes the splash in both cases.
 */
package com.landera.learnjapanese.launch;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.ljb.GuideActivity;
import com.landera.learnjapanese.ljb.data.SPHelper;
import com.landera.learnjapanese.main.MainActivity;
import com.dordevio.android.lib.base.activity.BaseActivity;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // When this is false the request has already been sent, and nothing is scheduled here.
        if (checkPermission()) {
            delayEnterMainActivity(3000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads whether both permissions are held, without asking again, instead of reading
        // grantResults. Denying either one closes the splash screen.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            finish();
        } else {
            delayEnterMainActivity(1000);
        }
    }

    private boolean checkPermission() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean has = EasyPermissions.hasPermissions(this, permissions);
        if (!has) {
            // The request uses code 1, and its outcome arrives in onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "权限请求", 1, permissions);
        }
        return has;
    }

    private void delayEnterMainActivity(final long delay) {
        // The Handler is created on the thread running onCreate or the result callback, and the
        // Runnable runs on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, delay);
    }

    private void start() {
        // The flag reads false until GuideActivity stores true, so the first launch shows the
        // guide.
        if (SPHelper.getInstance(SplashActivity.this).getAlreadyGuide()) {
            startActivity(MainActivity.class);
        } else {
            startActivity(GuideActivity.class);
        }
        finish();
    }
}
