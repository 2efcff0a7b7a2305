/*
 * Holds a list of items and binds each one to a holder that the subclass builds from its inflated
 * item layout.
 */
package com.dordevio.android.lib.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<T> listDatas = new ArrayList<>();

    public void setListDatas(List<T> list) {
        // A null list becomes an empty one; otherwise the caller's list itself is kept, and
        // notifyDataSetChanged rebinds every row.
        listDatas = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    protected abstract int getLayoutId();

    protected abstract BaseViewHolder onCreateViewHolder(View view);

    /**
     * The item layout is inflated without a parent, so the layout manager's default layout params
     * apply.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), null);
        return onCreateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder is raw-typed, so the item reaches bindData unchecked, and its type must match
        // the holder's T.
        holder.bindData(listDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }
}
