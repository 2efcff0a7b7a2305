// Stand-in for DKPlayer's VideoView (com.dueeeke.videoplayer.player): the video renderer is not
// served. A FrameLayout keeping url, playing state and position; nothing is really played.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

public class VideoView extends FrameLayout {

    private String mUrl;
    private boolean mPlaying;
    private long mPosition;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoController(StandardVideoController controller) {
        removeAllViews();
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void start() {
        mPlaying = mUrl != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        mPlaying = mUrl != null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    /**
     * Called right after start(), so the position is taken at once.
     */
    public void skipPositionWhenPlay(int position) {
        mPosition = position;
    }

    public void stopPlayback() {
        mPlaying = false;
        mPosition = 0;
    }

    public void release() {
        mPlaying = false;
        mPosition = 0;
    }
}
