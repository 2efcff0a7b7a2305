/*
 * Keeps the item view's context and calls initView from the constructor, so subclasses find their
 * views once per holder.
 */
package com.dordevio.android.lib.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // Runs before subclass field initializers, so fields set in initView must have no
        // initializers or they would be overwritten.
        initView(itemView);
    }

    protected abstract void initView(View view);

    public abstract void bindData(T data, int position);

    public void setViewText(TextView view, String text) {
        if (view != null) view.setText(text);
    }
}
