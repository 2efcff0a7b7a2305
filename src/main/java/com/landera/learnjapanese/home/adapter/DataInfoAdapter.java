/*
 * Shows DataInfo entries in a RecyclerView with a row layout chosen by the caller, and reports
 * taps. The adapter itself is the click listener for every row. Binding stores the row's DataInfo
 * in the view tag, so onClick can hand that item to the listener.
 */
package com.landera.learnjapanese.home.adapter;

import android.view.View;

import com.landera.learnjapanese.data.DataInfo;
import com.dordevio.android.lib.base.adapter.BaseRvAdapter;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;

/**
 * @ClassName: DataInfoAdapter
 */
public class DataInfoAdapter extends BaseRvAdapter<DataInfo> implements View.OnClickListener {
    private IOnItemClickListener listener;
    private int mLayoutId;

    /**
     * The layout resource is supplied per instance, so this one adapter can serve different row
     * layouts that carry the ids DataInfoViewHolder looks up.
     */
    public DataInfoAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    protected int getLayoutId() {
        return mLayoutId;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(View itemView) {
        BaseViewHolder holder = new DataInfoViewHolder(itemView);
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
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
