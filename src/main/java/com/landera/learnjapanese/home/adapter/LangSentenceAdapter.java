/*
 * Lists LangItem sentences and keeps at most one row marked as selected while taps come in.
 * Selection is held in two fields. mSelItem records which data item is chosen, so the mark
 * survives scrolling, and mSelHolder records which holder currently shows the mark, so it can be
 * cleared on the next tap. onClick toggles the selection and then tells the listener, and playOver
 * clears it from outside.
 */
package com.landera.learnjapanese.home.adapter;

import android.view.View;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.db.LangItem;
import com.dordevio.android.lib.base.adapter.BaseRvAdapter;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;

/**
 * @ClassName: LangSentenceAdapter
 */
public class LangSentenceAdapter extends BaseRvAdapter<LangItem> implements View.OnClickListener {
    private IOnItemClickListener listener;
    private LangItem mSelItem;
    private LangSentenceViewHolder mSelHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.item_sentence;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(View itemView) {
        BaseViewHolder holder = new LangSentenceViewHolder(itemView);
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Unlike the other adapters, the tag here is the holder rather than the item, so onClick
        // can change the holder's selected state and read its LangItem.
        holder.itemView.setTag(holder);
        if (mSelItem == listDatas.get(position)) { //判断是否相等
            mSelHolder = (LangSentenceViewHolder)holder;
            ((LangSentenceViewHolder)holder).setSelectState(true);
        } else {
            // A recycled holder that now shows a different item must stop counting as the selected
            // one, otherwise a later tap would clear the wrong row.
            if (mSelHolder == holder) {
                mSelHolder = null;
            }
            ((LangSentenceViewHolder)holder).setSelectState(false);
        }
    }

    @Override
    public void onClick(View v) {
        LangSentenceViewHolder holder = (LangSentenceViewHolder)v.getTag();
        if(holder == mSelHolder){
            mSelHolder.setSelectState(false);
            mSelHolder = null;
            mSelItem = null;
        } else {
            if(mSelHolder != null){
                mSelHolder.setSelectState(false);
            }
            mSelHolder = holder;
            mSelItem = holder.getLangItem();
            mSelHolder.setSelectState(true);
        }

        if(listener != null){
            listener.onItemClick(v, holder);
        }
    }

    public void setListener(IOnItemClickListener listener) {
        this.listener = listener;
    }

    public LangSentenceViewHolder getSelHolder(){
        return this.mSelHolder;
    }

    public void playOver(){
        if(mSelHolder != null){
            mSelHolder.setSelectState(false);
            mSelHolder = null;
        }

        mSelItem = null;
    }
}
