// Stand-in for DKPlayer's StandardVideoController (com.dueeeke.videocontroller): the video
// renderer is not served. A plain FrameLayout keeping the title; no controls.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.FrameLayout;

public class StandardVideoController extends FrameLayout {

    private String mTitle;

    public StandardVideoController(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
