/*
 * Base activity with two helpers: starting an activity by its class, and setting a click listener
 * that ignores a null view.
 */
package com.dordevio.android.lib.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    protected void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void setViewClickListener(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }
}
