package com.landera.learnjapanese.home.yintu.adapter;

import android.view.View;
import android.widget.TextView;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.db.YintuItem;
import com.landera.learnjapanese.home.yintu.YintuConst;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;

public class YintuViewHolder extends BaseViewHolder<YintuItem> {

    private TextView mTvJiaming;
    private TextView mTvRome;

    public YintuViewHolder(View rootView) {
        super(rootView);
    }

    @Override
    protected void initView(View rootView) {
        mTvJiaming = rootView.findViewById(R.id.item_jiaming);
        mTvRome = rootView.findViewById(R.id.item_rome);
    }

    @Override
    public void bindData(YintuItem data, int position) {
        setViewsText(mTvJiaming, data.getHiragana());
        setViewsText(mTvRome, data.getRome());
        // Type 0 items show only the hiragana text, so the romanization view is hidden for them.
        // Other types show it again: a recycled header cell's view comes with it hidden.
        if (data.getType() == YintuConst.TYPE_HEADER) {
            if (mTvRome != null) {
                mTvRome.setVisibility(View.GONE);
            }
        } else if (mTvRome != null) {
            mTvRome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check lets layouts that lack either view still bind without crashing.
     */
    private void setViewsText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }


}
