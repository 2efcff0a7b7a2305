/*
 * Binds YintuItem rows to the item_yintu layout through YintuViewHolder and forwards row taps to
 * one listener. On each bind, only rows of type TYPE_ITEM or TYPE_ITEM_DISABLE get a click
 * handler, and every row's view is tagged with its item. The adapter itself is the shared click
 * handler, so onClick can only report the row through that tag.
 */
package com.landera.learnjapanese.home.yintu.adapter;

import android.view.View;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.db.YintuItem;
import com.landera.learnjapanese.home.yintu.YintuConst;
import com.dordevio.android.lib.base.adapter.BaseRvAdapter;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;

public class YintuAdapter extends BaseRvAdapter<YintuItem> implements View.OnClickListener {

    private IOnItemClickListener listener;

    @Override
    protected BaseViewHolder onCreateViewHolder(View itemView) {
        return new YintuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        int type = listDatas.get(position).getType();
        if (type == YintuConst.TYPE_ITEM || type == YintuConst.TYPE_ITEM_DISABLE) {
            // TYPE_ITEM_DISABLE rows are clickable too, so the listener has to tell the two types
            // apart from the tagged item.
            viewHolder.itemView.setOnClickListener(this);
        } else {
            // Views are recycled, so the handler must be cleared here; otherwise a header row that
            // reuses an item's view would keep its click.
            viewHolder.itemView.setOnClickListener(null);
        }
        // The tag is reset on every bind so a recycled view reports its current item, not the one
        // it was first bound to.
        viewHolder.itemView.setTag(listDatas.get(position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_yintu;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until setListener has been called.
        if (listener != null) {
            listener.onItemClick(v,v.getTag());
        }
    }

    public void setListener(IOnItemClickListener listener) {
        this.listener = listener;
    }

}
