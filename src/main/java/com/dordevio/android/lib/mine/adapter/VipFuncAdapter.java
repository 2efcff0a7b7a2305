/*
 * Lists VIP privileges from VipFuncItem data, each row a vip_func_item layout bound by
 * VipFuncViewHolder.
 */
package com.dordevio.android.lib.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.adapter.BaseRvAdapter;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.mine.adapter.entity.VipFuncItem;

/**
 * The VIP privileges: an icon and a name each.
 */
public class VipFuncAdapter extends BaseRvAdapter<VipFuncItem> {

    @Override
    protected int getLayoutId() {
        return R.layout.vip_func_item;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(View view) {
        return new VipFuncViewHolder(view);
    }

    static class VipFuncViewHolder extends BaseViewHolder<VipFuncItem> {
        /**
         * Set in initView during the super constructor, so these fields have no initializers.
         */
        private ImageView mIvImg;
        private TextView mTvName;

        /**
         * BaseViewHolder's constructor calls initView, so both views are found before any bind.
         */
        VipFuncViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            mIvImg = view.findViewById(R.id.vip_func_img);
            mTvName = view.findViewById(R.id.vip_func_name);
        }

        @Override
        public void bindData(VipFuncItem item, int position) {
            // getImgId is used as a drawable resource id, and the name goes through setViewText,
            // which ignores a null view.
            mIvImg.setImageResource(item.getImgId());
            setViewText(mTvName, item.getName());
        }
    }
}
