/*
 * Plays videos from a list fetched for the tag passed in the launching Intent, shows that list in
 * a RecyclerView with dividers drawn between rows, and restores the chosen video after the
 * activity is recreated. onCreate sets up the video getter, reads any saved video id and position,
 * builds the views, then requests the list. The list callback sorts it and posts UI work; if the
 * saved id is in the list, that video is played again and marked selected in the adapter. play
 * fetches a play URL and starts the VideoView on its thread, applying a saved position once. Item
 * clicks play directly, except under one tag, where items whose type is not 0 go through the pay
 * helper first.
 */
package com.landera.learnjapanese.classes;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.landera.learnjapanese.R;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;
import com.dordevio.android.lib.console.BuiLogicHelper;
import com.dordevio.android.lib.console.Interface.ILogicCallback;
import com.dordevio.android.lib.newvideo.NewVideoGetter;
import com.dordevio.android.lib.newvideo.entity.NewVideoInfo;

import java.util.Collections;
import java.util.List;

public class VideoPlayActivity extends Activity implements IOnItemClickListener {
    private final static String TAG = VideoPlayActivity.class.getSimpleName();
    private static final String KEY_VID = "vid";
    private static final String KEY_POS = "pos";
    public static final String KEY_TAG = "tag";

    private NewVideoInfo mPlayVideoInfo;
    private VideoView mVideoView;
    private TextView mTvTip;
    /**
     * True only when onPause paused a video that was actually playing, so onResume resumes that
     * case and never starts a video the user had left stopped.
     */
    private boolean isPausing = false;
    private RecyclerView mRvContainer;
    private VideoItemAdapter mAdapter;
    private String mTag;
    private String mSavedVid;
    /**
     * -1 means there is no position to restore; play applies a restored value once and then resets
     * it to -1.
     */
    private long mSavedPlayPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // The getter is set up first because loadVideos calls it, and initView must run before
        // loadVideos because the list callbacks use mRvContainer, mTvTip and mAdapter.
        NewVideoGetter.init(this);
        initData(savedInstanceState);
        initView();
        loadVideos();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // State is saved only once a video has been chosen; a negative position is skipped, so on
        // restore getLong falls back to -1 and playback starts from the beginning.
        if (mPlayVideoInfo != null) {
            outState.putString(KEY_VID, mPlayVideoInfo.getVid());

            long currentPos = mVideoView.getCurrentPosition();
            if (currentPos >= 0) {
                outState.putLong(KEY_POS, currentPos);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release();
            isPausing = false;
        }
    }

    private void initData(Bundle savedInstanceState) {
        mSavedVid = null;
        mSavedPlayPos = -1;

        // On a fresh launch there is no bundle, so the id stays null and the list callback plays
        // nothing automatically.
        if (savedInstanceState != null) {
            mSavedVid = savedInstanceState.getString(KEY_VID);
            mSavedPlayPos = savedInstanceState.getLong(KEY_POS, -1);
        }
    }

    private void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mVideoView = this.findViewById(R.id.video_view);
        StandardVideoController controller = new StandardVideoController(this);
        mVideoView.setVideoController(controller);

        mRvContainer = findViewById(R.id.rv_container);
        // Default rows span the full width of the RecyclerView and wrap their content in height.
        LinearLayoutManager llManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        mRvContainer.setLayoutManager(llManager);
        mRvContainer.addItemDecoration(mItemDecoration);
        mAdapter = new VideoItemAdapter();
        mAdapter.setItemClickListener(this);
        mRvContainer.setAdapter(mAdapter);
    }

    private void loadVideos () {
        //根据包含的pid获取视频列表
        mTag = getIntent().getStringExtra(KEY_TAG);
        NewVideoGetter.getVideoListByPid(mTag, new NewVideoGetter.ICallback() {
            @Override
            public void onResult(int errCode, final Object data) {
                // A null result counts as a failure, and errCode picks the message shown in
                // mTvTip.
                if (data == null) {
                    handleLoadVideosErrRet(errCode);
                    return;
                }

                List<NewVideoInfo> videoInfoList = (List<NewVideoInfo>)data;
                // Sorting happens before display, so the adapter order and the saved-id lookup
                // both use the sorted list; the UI work is then posted to mRvContainer so it runs
                // on the view's thread.
                Collections.sort(videoInfoList, new VideoInfoComparator());
                mRvContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvTip.setVisibility(View.GONE);
                        final NewVideoInfo savedVideoInfo = getSavedVideoInfo(videoInfoList, mSavedVid);
                        // play sets mPlayVideoInfo at once, before the URL arrives, so the adapter
                        // is given the restored item as its selection here.
                        if (savedVideoInfo != null) {
                            play(savedVideoInfo);
                            mAdapter.setReCreated(true);
                            mAdapter.setSelectVideoInfo(mPlayVideoInfo);
                        }
                        mAdapter.setListDatas(videoInfoList);
                    }
                });
            }
        });
    }

    private void play(NewVideoInfo videoInfo) {
        // The choice is recorded before the URL lookup, so saving state and adapter selection see
        // it even if the lookup returns null and nothing plays.
        mPlayVideoInfo = videoInfo;
        NewVideoGetter.getVideoPlayUrl(videoInfo.getVid(), new NewVideoGetter.ICallback() {
            @Override
            public void onResult(int errCode, Object data) {
                if (data == null) {
                    return;
                }

                final String playUrl = (String)data;
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The current playback is stopped before the new URL is set, so switching
                        // items replaces the old stream.
                        mVideoView.stopPlayback();
                        mVideoView.setUrl(playUrl);
                        mVideoView.start();
                        // For example, a restored position of 12000 is skipped to when playback
                        // starts, and the field is reset to -1 so the next clicked item starts
                        // from 0.
                        if (mSavedPlayPos >= 0) {
                            mVideoView.skipPositionWhenPlay((int)mSavedPlayPos);
                            mSavedPlayPos = -1;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(View v, Object objData) {
        final NewVideoInfo videoInfo = (NewVideoInfo)objData;
        boolean isFree = false;
        if ("iqy_playlist445668002".equals(mTag)) {
            // The item type is read from the row view's tag stored under the R.layout.video_item
            // key; a null view gives -1, so that item goes through the pay helper.
            int type = v != null ? (int)v.getTag(R.layout.video_item) : -1;
            // item type 0 is free to play; others require payment
            isFree = type == 0;
            if (isFree) {
                play(videoInfo);
            } else {
                // Under this tag, a video that isn't free is played only from the helper's
                // doBusiness callback.
                BuiLogicHelper.handlePay(this, new ILogicCallback() {
                    @Override
                    public void doBusiness() {
                        VideoPlayActivity.this.play(videoInfo);
                    }
                });
            }
        } else {
            play(videoInfo);
        }
    }

    /**
     * Draws each divider over the rows, centered horizontally: pdSpace is half the leftover width,
     * so a 1080-wide list with a 1000-wide divider gives 40 on each side.
     */
    private RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int childCount = parent.getChildCount();
            Drawable drawable = getDrawable(parent);

            int divWidth = drawable.getBounds().width();
            float pdSpace = (parent.getWidth() - divWidth) / 2;
            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(child);

                //最后一个不绘制，因为都绘制在了上一个，最后一个其实是多余的
                if (pos == parent.getAdapter().getItemCount() - 1) {
                    continue;
                }

                // The divider is placed at the bottom edge of each row, so it sits between that
                // row and the next.
                float y = child.getBottom();
                // Save and restore keep each translate from carrying over to the next row's
                // drawing.
                c.save();
                c.translate(pdSpace, y);
                drawable.draw(c);
                c.restore();
            }
        }

        // Loads the divider and sizes its bounds from its intrinsic size; with no intrinsic width
        // it uses the list width minus horizontal padding (1080 with 16 on each side gives 1048),
        // and with no intrinsic height it uses 2.
        private Drawable getDrawable(RecyclerView parent) {
            Drawable divider = getResources().getDrawable(R.drawable.video_item_divider);
            Rect bounds = divider.getBounds();

            int w = divider.getIntrinsicWidth() > 0 ? divider.getIntrinsicWidth() : parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int h = divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 2;
            bounds.set(0, 0, w, h);
            return divider;
        }
    };

    private void handleLoadVideosErrRet(int errCode) {
        int tmpId = R.string.no_video;
        // Error code 2 selects no_net, 3 selects net_server_error, and any other code keeps
        // no_video; the text is set on the main looper.
        if (errCode == 2) {
            tmpId = R.string.no_net;
        } else if (errCode == 3) {
            tmpId = R.string.net_server_error;
        }
        final int finalTmpId = tmpId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mTvTip.setText(finalTmpId);
                mTvTip.setVisibility(View.VISIBLE);
            }
        });
    }

    private NewVideoInfo getSavedVideoInfo(List<NewVideoInfo> videoInfoList, String savedVid) {
        // Returns the first item whose vid equals the saved id, or null when the list is null, the
        // id is null or empty, or nothing matches.
        if (videoInfoList == null || TextUtils.isEmpty(savedVid)) {
            return null;
        }

        for (int i = 0; i < videoInfoList.size(); ++i) {
            NewVideoInfo item = videoInfoList.get(i);
            if (savedVid.equals(item.getVid())) {
                return item;
            }
        }

        return null;
    }
}
