/*
 * Holds one video row: it shows the title, keeps the bound NewVideoInfo for the adapter's click
 * handler, and toggles the play icon that marks the selection.
 */
package com.landera.learnjapanese.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landera.learnjapanese.R;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.newvideo.entity.NewVideoInfo;

public class VideoItemViewHolder extends BaseViewHolder<NewVideoInfo> {
    private ImageView mIvThumb;
    private TextView mTvTitle;
    private ImageView mIvPlay;

    private NewVideoInfo mVideoInfo;

    public VideoItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        mIvThumb = view.findViewById(R.id.iv_thumb);
        mTvTitle = view.findViewById(R.id.tv_title);
        mIvPlay = view.findViewById(R.id.iv_play);
    }

    @Override
    public void bindData(NewVideoInfo videoInfo, int nIndex) {
        mVideoInfo = videoInfo;
        mTvTitle.setText(videoInfo.getTitle());
    }

    public void showPlayView(boolean show) {
        // The icon is set INVISIBLE rather than GONE, so a row keeps the same layout whether
        // selected or not; a layout without iv_play makes this call do nothing.
        if (mIvPlay != null) {
            mIvPlay.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public NewVideoInfo getVideoInfo() {
        return mVideoInfo;
    }
}
