/*
 * Shows the app's label and its version name under the About Us title.
 */
package com.dordevio.android.lib.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;

/**
 * 关于我们: the app name and version.
 */
public class AboutUsActivity extends TopTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvName = findViewById(R.id.about_us_app_name);
        TextView tvVersion = findViewById(R.id.about_us_version);
        // The label comes from the application info, so it follows the manifest's label.
        tvName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // The version name is filled into the usr_version_format string.
        tvVersion.setText(getString(R.string.usr_version_format, getVersionName()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.about_us);
    }

    /**
     * Reads versionName from this app's own package info.
     */
    private String getVersionName() {
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup or an empty version name shows "1.0" instead.
        return TextUtils.isEmpty(versionName) ? "1.0" : versionName;
    }
}
