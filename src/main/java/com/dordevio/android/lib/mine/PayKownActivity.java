/*
 * Full-screen plain Activity that shows the activity_paykown layout with a fixed title. Its back
 * view closes the screen.
 */
package com.dordevio.android.lib.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.user.util.ScreenUtil;

public class PayKownActivity extends Activity {
    private LinearLayout back;
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode is applied before setContentView, so the layout is first drawn full
        // screen.
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_paykown);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayKownActivity.this.finish();
            }
        });
        tv_title = findViewById(R.id.title);
        // The title text is hard-coded here rather than read from a string resource.
        tv_title.setText("注销告知");
    }
}
