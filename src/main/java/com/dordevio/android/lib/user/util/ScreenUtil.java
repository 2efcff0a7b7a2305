/*
 * Adjusts an activity's status bar by setting full screen, making the bar white with dark icons on
 * API 23 and above, or giving it any color. For a chosen color, Lollipop and above use the
 * window's own status-bar color, while KitKat adds a tagged view at the top of the decor view. A
 * non-transparent color pushes the first content child down by one bar height, and a transparent
 * color takes that margin away. Tags on the views let repeated calls find earlier changes instead
 * of stacking margins or bars.
 */
package com.dordevio.android.lib.user.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 屏幕相关工具
 *
 */

public class ScreenUtil {

    /**
     * Tag values that mark the fake bar view and a content child whose margin was already raised.
     */
    private static final String TAG_FAKE_STATUS_BAR_VIEW = "statusBarView";
    private static final String TAG_MARGIN_ADDED = "marginAdded";

    /**
     * 设置全屏
     */
    public static void setFullscreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置状态栏为白色背景
     */
    public static void setStatusBar(Activity activity) {
        // Below API 23 nothing changes. Clearing the translucent flag and enabling bar-background
        // drawing are needed for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.WHITE);
            // Sets the visibility flags to only the light-status-bar flag, which gives dark icons
            // on the white bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Below KitKat this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(color);
            } else {
                setKitKatStatusBarColor(activity, color);
            }
            // A transparent bar lets content draw beneath it, so the margin is removed; any other
            // color adds it.
            if (color == Color.TRANSPARENT) {
                removeMarginTop(activity);
            } else {
                addMarginTop(activity);
            }
        }
    }

    private static void addMarginTop(Activity activity) {
        ViewGroup contentView = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        View contentChild = contentView.getChildAt(0);
        // The tag keeps the margin to a single bar height, so two colored calls in a row raise
        // topMargin only once. The compound += narrows the double height to int.
        if (!TAG_MARGIN_ADDED.equals(contentChild.getTag())) {
            FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
            lpContent.topMargin += getStatusBarHeight(activity);
            contentChild.setLayoutParams(lpContent);
            contentChild.setTag(TAG_MARGIN_ADDED);
        }
    }

    private static void removeMarginTop(Activity activity) {
        ViewGroup contentView = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        View contentChild = contentView.getChildAt(0);
        // Subtracts only when the tag shows a margin was added, so repeated transparent calls
        // leave topMargin alone.
        if (TAG_MARGIN_ADDED.equals(contentChild.getTag())) {
            FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
            lpContent.topMargin -= getStatusBarHeight(activity);
            contentChild.setLayoutParams(lpContent);
            contentChild.setTag(null);
        }
    }

    private static void setKitKatStatusBarColor(Activity activity, int color) {
        ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        // The old fake bar is removed before a new one is added, so the decor holds at most one
        // tagged bar.
        View statusBarView = decorViewGroup.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if (statusBarView != null) {
            decorViewGroup.removeView(statusBarView);
        }
        statusBarView = new View(activity);
        FrameLayout.LayoutParams lpStatus = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getStatusBarHeight(activity));
        lpStatus.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(lpStatus);
        statusBarView.setBackgroundColor(color);
        statusBarView.setTag(TAG_FAKE_STATUS_BAR_VIEW);
        decorViewGroup.addView(statusBarView);
    }

    private static double getStatusBarHeight(Activity activity) {
        // Uses 25dp rounded up instead of reading the system value. For example, at density 2.75
        // this gives 68.75, rounded up to 69 pixels.
        return Math.ceil(25 * activity.getResources().getDisplayMetrics().density);
    }
}
