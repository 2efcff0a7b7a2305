/*
 * VIP purchase screen built on VipActivity. It supplies the layout, four feature items shown in a
 * four-column grid, two payment methods and the layout for goods items. After the base class
 * handles a fetched goods list, each good gets a badge image chosen from its vip_type.
 */
package com.landera.learnjapanese.mine;

import com.landera.learnjapanese.R;
import com.dordevio.android.lib.mine.VipActivity;
import com.dordevio.android.lib.mine.adapter.entity.PayMethodItem;
import com.dordevio.android.lib.mine.adapter.entity.VipFuncItem;
import com.dordevio.android.lib.user.entity.GoodInfo;
import com.dordevio.android.lib.user.entity.GoodList;

import java.util.ArrayList;
import java.util.List;

public class MyVipActivity extends VipActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vip;
    }

    @Override
    protected VipFuncShowMode getVipFuncShowMode() {
        return VipFuncShowMode.GRID;
    }

    @Override
    protected int getVipFuncGridColumnCount() {
        // Four columns match the four items from loadVipFuncItem, so all features fit in one row.
        return 4;
    }

    @Override
    protected List<VipFuncItem> loadVipFuncItem() {
        List<VipFuncItem> list = new ArrayList<>();
        // One variable is reused, but a new object is made before each add, so every list entry is
        // distinct.
        VipFuncItem item;

        item = new VipFuncItem();
        item.setImgId(R.drawable.vip_func_qtyf);
        item.setName(getString(R.string.vip_func_qtyf));
        list.add(item);

        item = new VipFuncItem();
        item.setImgId(R.drawable.vip_func_cytj);
        item.setName(getString(R.string.vip_func_cytj));
        list.add(item);

        item = new VipFuncItem();
        item.setImgId(R.drawable.vip_func_jpkc);
        item.setName(getString(R.string.vip_func_jpkc));
        list.add(item);

        item = new VipFuncItem();
        item.setImgId(R.drawable.vip_func_wsydd);
        item.setName(getString(R.string.vip_func_wsydd));
        list.add(item);

        return list;
    }

    @Override
    protected int getVipGoodItemLayoutId() {
        return R.layout.item_vip_goods;
    }

    @Override
    protected List<PayMethodItem> loadPayMethods() {
        List<PayMethodItem> list = new ArrayList<>();
        PayMethodItem item;

        item = new PayMethodItem();
        item.setName(getString(R.string.wechat_pay));
        item.setPayChannel(1);
        item.setImgId(R.drawable.pay_method_wechat);
        list.add(item);

        item = new PayMethodItem();
        item.setName(getString(R.string.ali_pay));
        item.setPayChannel(2);
        item.setImgId(R.drawable.pay_method_ali);
        list.add(item);

        return list;
    }

    @Override
    protected void onGetGoodList(GoodList goodList) {
        // The base handling runs first; a null list or null goods then ends here with no badges
        // set.
        super.onGetGoodList(goodList);
        if(goodList == null)
            return;

        List<GoodInfo> goods = goodList.getList();
        if(goods == null)
            return;

        for (GoodInfo info : goods) {
            // vip_type 1 gets the yj badge and 2 the nd badge; any other value, for example 0 or
            // 3, gets the other badge.
            if(info.getVip_type() == 1) {
                info.setBadgeImgId(R.drawable.good_badge_yj);
            } else if(info.getVip_type() == 2) {
                info.setBadgeImgId(R.drawable.good_badge_nd);
            } else {
                info.setBadgeImgId(R.drawable.good_badge_other);
            }
        }
    }
}
