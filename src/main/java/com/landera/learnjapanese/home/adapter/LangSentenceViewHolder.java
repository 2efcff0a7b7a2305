/*
 * Binds a LangItem into a sentence row and keeps that item so the adapter can read it back on a
 * tap. setSelectState controls the row's selected look.
 */
package com.landera.learnjapanese.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.db.LangItem;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;

/**
 * @ClassName: LangSentenceViewHolder
 */
public class LangSentenceViewHolder extends BaseViewHolder<LangItem> {
    private LangItem mLangItem;
    private TextView mTvCh;
    private TextView mTvJa;
    private ImageView mIvImg;

    public LangSentenceViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        mTvCh = view.findViewById(R.id.item_ch);
        mTvJa = view.findViewById(R.id.item_ja);
        mIvImg = view.findViewById(R.id.item_img);
    }

    @Override
    public void bindData(LangItem item, int position) {
        // Stored so that getLangItem returns the item this holder last showed, which the adapter
        // records as the selected item.
        mLangItem = item;
        setViewText(mTvJa, item.getThird_lang());
        setViewText(mTvCh, item.getChinese());
    }

    @Override
    public void setViewText(TextView view, String text) {
        if(view != null){
            view.setText(text);
        }
    }

    /**
     * Marks both the whole row and its image as selected, so drawables with selected states switch
     * together. A layout without item_img only toggles the row.
     */
    public void setSelectState(boolean isSel){
        itemView.setSelected(isSel);
        if(mIvImg != null){
            mIvImg.setSelected(isSel);
        }
    }

    public LangItem getLangItem() {
        return mLangItem;
    }
}
