/*
 * Lists videos and marks the selected one with a play icon. Every holder that is created is kept
 * in mListHolder, so a click can update all of them at once. The clicked row's video becomes
 * mSelectVideoInfo and is passed on to the item click listener. On the first bind, unless
 * setReCreated(true) was called beforehand, the adapter clicks that row after 50 ms to start
 * playback without user action.
 */
package com.landera.learnjapanese.classes;

import android.view.View;

import com.landera.learnjapanese.R;
import com.dordevio.android.lib.base.adapter.BaseRvAdapter;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;
import com.dordevio.android.lib.newvideo.entity.NewVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoItemAdapter extends BaseRvAdapter<NewVideoInfo> implements View.OnClickListener {
    private NewVideoInfo mSelectVideoInfo;
    private IOnItemClickListener mItemClickListener;
    private List<VideoItemViewHolder> mListHolder;
    /**
     * Both flags are cleared after the first bind, so the automatic click happens at most once per
     * adapter; setReCreated(true) suppresses it only if it is called before binding starts.
     */
    private boolean isFirst = true;
    private boolean isReCreated = false;

    @Override
    protected int getLayoutId() {
        return R.layout.video_item;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(View itemView) {
        VideoItemViewHolder holder = new VideoItemViewHolder(itemView);
        itemView.setOnClickListener(this);
        addHolder(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final VideoItemViewHolder vih = (VideoItemViewHolder) holder;
        final View itemView = vih.itemView;
        // The holder is stored as the plain view tag so onClick can get back to it; the position
        // goes under a separate key so the two do not collide.
        itemView.setTag(vih);
        itemView.setTag(R.layout.video_item, position);

        // The comparison is by reference, so setSelectVideoInfo must be given the very object held
        // in the list, not an equal copy.
        if (mSelectVideoInfo != null && mSelectVideoInfo == listDatas.get(position)) {
            // 选中需要播放的集
            vih.showPlayView(true);
        } else {
            vih.showPlayView(false);
        }

        if (isFirst && !isReCreated) {
            // 首次，且非重新加载，延时 50 毫秒点击第一集开始播放
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemView.performClick();
                }
            }, 50);
        }
        isFirst = false;
        isReCreated = false;
    }

    @Override
    public void onClick(View v) {
        VideoItemViewHolder vih = (VideoItemViewHolder) v.getTag();
        mSelectVideoInfo = vih.getVideoInfo();
        selectHolder(vih);
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, mSelectVideoInfo);
        }
    }

    public void setItemClickListener(IOnItemClickListener l) {
        mItemClickListener = l;
    }

    private void addHolder(VideoItemViewHolder holder) {
        if (mListHolder == null) {
            mListHolder = new ArrayList<>();
        }
        if (!mListHolder.contains(holder)) {
            mListHolder.add(holder);
        }
    }

    /**
     * Walks every holder ever created, including ones not currently on screen, and shows the icon
     * only on the given one.
     */
    private void selectHolder(VideoItemViewHolder holder) {
        if (mListHolder == null) {
            return;
        }
        for (VideoItemViewHolder vh : mListHolder) {
            if (vh == holder) {
                vh.showPlayView(true);
            } else {
                vh.showPlayView(false);
            }
        }
    }

    public void setReCreated(boolean reCreated) {
        isReCreated = reCreated;
    }

    public void setSelectVideoInfo(NewVideoInfo selectVideoInfo) {
        mSelectVideoInfo = selectVideoInfo;
    }
}
