/*
 * Fills one row from a DataInfo: it finds the title, date, count and image views once, then writes
 * the item's fields into them on each bind.
 */
package com.landera.learnjapanese.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.DataInfo;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;

/**
 * @ClassName: DataInfoViewHolder
 */
public class DataInfoViewHolder extends BaseViewHolder<DataInfo> {
    private TextView mTvTitle;
    private TextView mTvDate;
    private TextView mTvCount;
    private ImageView mIvImage;

    public DataInfoViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        mTvTitle = view.findViewById(R.id.item_title);
        mTvDate = view.findViewById(R.id.item_date);
        mTvCount = view.findViewById(R.id.item_count);
        mIvImage = view.findViewById(R.id.item_img);
    }

    @Override
    public void bindData(DataInfo dataInfo, int position) {
        // Each setter checks its view for null, so a row layout that lacks one of these ids is
        // still bound without failing.
        setViewText(mTvTitle, dataInfo.getTitle());
        setViewText(mTvDate, dataInfo.getDate());
        setViewText(mTvCount, dataInfo.getCount());
        setImageView(mIvImage, dataInfo.getImgId());
    }

    @Override
    public void setViewText(TextView view, String text) {
        if(view != null){
            view.setText(text);
        }
    }

    /**
     * Only a positive resource id is applied. For zero or a negative id the view keeps whatever
     * image it already shows.
     */
    private void setImageView(ImageView view, int resId){
        if(view != null && resId > 0){
            view.setImageResource(resId);
        }
    }
}
