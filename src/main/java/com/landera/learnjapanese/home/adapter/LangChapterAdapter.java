/*
 * Lists LangItem chapters with the fixed item_chapter_list row layout and reports taps. The
 * adapter itself is the click listener for every row. Binding places the row's LangItem in the
 * view tag, and onClick passes that tag to the listener. With no listener set, a tap does nothing.
 */
package com.landera.learnjapanese.home.adapter;

import android.view.View;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.db.LangItem;
import com.dordevio.android.lib.base.adapter.BaseRvAdapter;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;

/**
 * @ClassName: LangChapterAdapter
 */
public class LangChapterAdapter extends BaseRvAdapter<LangItem> implements View.OnClickListener {
    private IOnItemClickListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.item_chapter_list;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(View itemView) {
        BaseViewHolder holder = new LangChapterViewHolder(itemView);
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The tag is rewritten on every bind because recycled views move between positions.
        holder.itemView.setTag(listDatas.get(position));
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onItemClick(v, v.getTag());
        }
    }

    public void setListener(IOnItemClickListener listener) {
        this.listener = listener;
    }
}
