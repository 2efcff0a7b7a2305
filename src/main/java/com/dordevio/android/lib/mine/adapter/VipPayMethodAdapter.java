/*
 * Lists pay methods with single selection, the same way as the goods list. Each row's
 * PayMethodItem is its tag, and a tap stores it as selected and rebinds all rows. The screen asks
 * getPayChannel for the chosen channel instead of being called back.
 */
package com.dordevio.android.lib.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.adapter.BaseRvAdapter;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.mine.adapter.entity.PayMethodItem;

/**
 * The pay methods. A tap selects one (its row shows selected); getPayChannel() gives its channel,
 * -1 while none is selected.
 */
public class VipPayMethodAdapter extends BaseRvAdapter<PayMethodItem> implements View.OnClickListener {
    private PayMethodItem mSelectItem;

    public int getPayChannel() {
        // Returns -1 until the first tap, since no row is preselected.
        return mSelectItem == null ? -1 : mSelectItem.getPayChannel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_pay_method_item;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(View view) {
        view.setOnClickListener(this);
        return new PayMethodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PayMethodItem item = listDatas.get(position);
        // onClick reads the item back from the tag.
        holder.itemView.setTag(item);
        // This is a reference comparison, so after the list is replaced with new items no row
        // shows selected, yet getPayChannel still reports the old item's channel.
        holder.itemView.setSelected(item == mSelectItem);
    }

    @Override
    public void onClick(View v) {
        // No listener is called here; the choice is only read back through getPayChannel.
        mSelectItem = (PayMethodItem) v.getTag();
        // Rebinding shows the new selection.
        notifyDataSetChanged();
    }

    static class PayMethodViewHolder extends BaseViewHolder<PayMethodItem> {
        private ImageView mIvImg;
        private TextView mTvName;

        PayMethodViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            mIvImg = view.findViewById(R.id.vip_pay_method_img);
            mTvName = view.findViewById(R.id.vip_pay_method_name);
        }

        @Override
        public void bindData(PayMethodItem item, int position) {
            mIvImg.setImageResource(item.getImgId());
            setViewText(mTvName, item.getName());
        }
    }
}
