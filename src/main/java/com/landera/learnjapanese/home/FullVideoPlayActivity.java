/*
 * Plays one video full screen from a url and title passed as intent extras, resolving the real
 * play url through NewVideoGetter. onCreate reads the extras and any saved position, starts
 * resolution, attaches a StandardVideoController and plays the intent url at once. When resolution
 * succeeds, play runs again with the new url. mHandler carries the retries and the replay, and
 * mVideoView doubles as a liveness flag: onDestroy nulls it, and every pending runnable checks it
 * before acting.
 */
package com.landera.learnjapanese.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.DataInfo;
import com.dordevio.android.lib.base.activity.BaseActivity;
import com.dordevio.android.lib.newvideo.NewVideoGetter;

public class FullVideoPlayActivity extends BaseActivity {

    /**
     * Entry point: packs the url and title under the URL and TITLE keys that initData reads back.
     */
    public static void playVideo(Context context, DataInfo info) {
        Intent intent = new Intent(context, FullVideoPlayActivity.class);
        intent.putExtra(URL, info.getUrl());
        intent.putExtra(TITLE, info.getTitle());
        
        context.startActivity(intent);
    }
    
    public static final String URL = "url";
    public static final String TITLE = "title";
    
    private static final String KEY_POS = "pos";
    
    private VideoView mVideoView;
    private StandardVideoController mVideoController;
    
    private String mUrl, mTitle;
    /**
     * -1 means there is no position to restore; play applies a value >= 0 once and then resets it.
     */
    private long mSavedPlayPos = -1;
    private Handler mHandler;
    /**
     * Set only when onPause stopped a video that was actually playing. onResume therefore resumes
     * that one and leaves a video the user had paused alone.
     */
    private boolean isPausing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video_play);
        
        // initData must run before play, because it sets mUrl, mTitle and mSavedPlayPos. initView
        // must also run first, because it creates the view and controller that play uses.
        initData(savedInstanceState);
        
        initView();
        // This first play uses the url from the intent. play calls stopPlayback first, so the
        // later call with the resolved url replaces it.
        play();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPausing) {
            mVideoView.resume();
            isPausing = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            isPausing = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mVideoView) {
            mVideoView.stopPlayback();
            mVideoView.release();
            
            mVideoView = null;
        }
        // Drops any queued retry or replay. A NewVideoGetter result that arrives later still
        // posts, but its runnable sees mVideoView as null and does nothing.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mVideoView) {
            long pos = mVideoView.getCurrentPosition();
            // Only positive positions are stored. At 0 the key is absent, initData falls back to
            // -1, and playback starts from the beginning.
            if (pos > 0) {
                outState.putLong(KEY_POS, pos);
            }
        }
    }

    private void initData(Bundle savedInstanceState) {
        mHandler = new Handler();
        mUrl = getIntent().getStringExtra(URL);
        mTitle = getIntent().getStringExtra(TITLE);
        // On a restore the saved position is read as well. Either way url resolution starts.
        if (savedInstanceState != null) {
            mSavedPlayPos = savedInstanceState.getLong(KEY_POS, -1);
        } else {
            mSavedPlayPos = -1;
        }
        loadPlayUrl();
    }
    
    // Resolves the real play url; retries every 3 seconds until a result arrives or the screen is
    // destroyed
    private void loadPlayUrl() {
        NewVideoGetter.getVideoPlayUrl(mUrl, new NewVideoGetter.ICallback() {

            @Override
            public void onResult(int errCode, Object data) {
                // errCode is not consulted; a null data alone triggers the next attempt, which
                // fires only if mVideoView is still set.
                if (data == null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoView != null) {
                                loadPlayUrl();
                            }
                        }
                    }, 3000);
                    return;
                }
                
                // Any non-null result is cast to String and taken as the play url.
                mUrl = (String) data;
                
                // play is posted to mHandler, which was created in initData on the thread running
                // onCreate, so the view is touched on that thread whichever thread delivers the
                // result.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoView != null) {
                            play();
                        }
                    }
                });
            }
            
        });
    }

    private void initView() {
        mVideoView = findViewById(R.id.video_view);
        mVideoController = new StandardVideoController(this);

        mVideoView.setVideoController(mVideoController);
    }

    private void play() {
        mVideoView.stopPlayback();
        mVideoView.setUrl(mUrl);
        mVideoController.setTitle(mTitle);
        
        mVideoView.start();
        // A restored position is used once and then reset. For example, a saved 90000 is passed as
        // (int) 90000 to skipPositionWhenPlay, and any later play starts from the beginning.
        if (mSavedPlayPos >= 0) {
            mVideoView.skipPositionWhenPlay((int)mSavedPlayPos);
            mSavedPlayPos = -1;
        }
    }
}
