/*
 * Binds a LangItem into a chapter row that shows a one-based position number, the Chinese text and
 * the getThird_lang text. The background of the position label cycles through four drawables
 * according to the row's position.
 */
package com.landera.learnjapanese.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.db.LangItem;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;

/**
 * @ClassName: LangChapterViewHolder
 */
public class LangChapterViewHolder  extends BaseViewHolder<LangItem> {
    private TextView mTvPos;
    private TextView mTvCh;
    private TextView mTvJa;

    public LangChapterViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        mTvPos = view.findViewById(R.id.item_pos);
        mTvCh = view.findViewById(R.id.item_ch);
        mTvJa = view.findViewById(R.id.item_ja);
    }

    @Override
    public void bindData(LangItem item, int position) {
        updatePosBg(position);
        // The label shows position + 1 through the chapter_pos_format string, so the first row, at
        // position 0, is numbered 1.
        setViewText(mTvPos, mContext.getString(R.string.chapter_pos_format, position + 1));
        setViewText(mTvCh, item.getChinese());
        setViewText(mTvJa, item.getThird_lang());
    }

    @Override
    public void setViewText(TextView view, String text) {
        if(view != null){
            view.setText(text);
        }
    }

    /**
     * Picks the background from position % 4. Positions 0, 4 and 8 use bg1, 1 uses bg2, 2 uses bg3
     * and 3 uses bg4, and position 5 wraps back to bg2. Any other remainder goes to bg1 through
     * the default branch.
     */
    private void updatePosBg(int position){
        int resId = 0;
        switch (position % 4){
            case 1:
                resId = R.drawable.chapter_pos_bg2;
                break;
            case 2:
                resId = R.drawable.chapter_pos_bg3;
                break;
            case 3:
                resId = R.drawable.chapter_pos_bg4;
                break;
            default:
                resId = R.drawable.chapter_pos_bg1;
                break;
        }
        mTvPos.setBackgroundResource(resId);
    }

}
