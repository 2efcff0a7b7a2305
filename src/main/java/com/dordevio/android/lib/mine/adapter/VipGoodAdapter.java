/*
 * Lists the VIP goods with single selection. Each bound row carries its GoodInfo as a tag. A tap
 * reads the tag back in onClick, stores it as the selected good, rebinds all rows so only that one
 * shows selected, and then reports the good to the item click listener.
 */
package com.dordevio.android.lib.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.adapter.BaseRvAdapter;
import com.dordevio.android.lib.base.adapter.BaseViewHolder;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;
import com.dordevio.android.lib.user.entity.GoodInfo;

/**
 * The VIP goods. The item layout is given by the screen (setLayoutId); a tap selects that good
 * (its row shows selected) and reports it through the item click listener.
 */
public class VipGoodAdapter extends BaseRvAdapter<GoodInfo> implements View.OnClickListener {
    private int mLayoutId = R.layout.vip_goods_item;
    private IOnItemClickListener mItemClickListener;
    /**
     * Compared by reference in onBindViewHolder, so if the list is refilled with new GoodInfo
     * objects, no row shows selected even though this field still holds the old one.
     */
    private GoodInfo mSelectGoodInfo;

    public void setLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    public void setItemClickListener(IOnItemClickListener l) {
        mItemClickListener = l;
    }

    @Override
    protected int getLayoutId() {
        return mLayoutId;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(View view) {
        // Every row shares this adapter as its click handler, and the row is told apart by the tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return new VipGoodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GoodInfo goodInfo = listDatas.get(position);
        // onClick reads the good back from the tag.
        holder.itemView.setTag(goodInfo);
        holder.itemView.setSelected(goodInfo == mSelectGoodInfo);
    }

    @Override
    public void onClick(View v) {
        mSelectGoodInfo = (GoodInfo) v.getTag();
        // Rebinding shows the new selection.
        notifyDataSetChanged();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, mSelectGoodInfo);
        }
    }

    static class VipGoodViewHolder extends BaseViewHolder<GoodInfo> {
        private TextView mTvName;
        private TextView mTvPrice;
        private ImageView mIvBadge;

        VipGoodViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            mTvName = view.findViewById(R.id.vip_good_name);
            mTvPrice = view.findViewById(R.id.vip_good_price);
            mIvBadge = view.findViewById(R.id.vip_good_badge);
        }

        @Override
        public void bindData(GoodInfo goodInfo, int position) {
            setViewText(mTvName, goodInfo.getName());
            setViewText(mTvPrice, "￥" + goodInfo.getGoods_price());
            // The badge view is optional: a layout given through setLayoutId may lack
            // vip_good_badge, and findViewById then returns null.
            if (mIvBadge != null) {
                // 0 means the good has no badge.
                if (goodInfo.getBadgeImgId() != 0) {
                    mIvBadge.setImageResource(goodInfo.getBadgeImgId());
                    mIvBadge.setVisibility(View.VISIBLE);
                } else {
                    // Hiding is needed on each bind because a recycled row may still show the
                    // badge of the good it held before.
                    mIvBadge.setVisibility(View.GONE);
                }
            }
        }
    }
}
