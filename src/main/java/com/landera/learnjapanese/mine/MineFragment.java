/*
 * Settings for the base "mine" screen: its layout, the non-Huawei mode, and a shown VIP entry,
 * with nothing added to the first info container. A VIP click opens MyVipActivity when the user is
 * logged in, otherwise the screen from getLoginActivity, which is MyLoginActivity.
 */
package com.landera.learnjapanese.mine;

import android.app.Activity;
import android.widget.LinearLayout;

import com.landera.learnjapanese.R;
import com.dordevio.android.lib.mine.BaseMineFragment;
import com.dordevio.android.lib.user.LoginManager;

/**
 * 我的
 */
public class MineFragment extends BaseMineFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean isHwVer() {
        return false;
    }

    @Override
    protected boolean addMineVip() {
        return true;
    }

    @Override
    protected void configMineInfoContainer1(LinearLayout container1) {

    }

    @Override
    protected void onClickMineVip() {
        if(LoginManager.getInstance().isLogin())
            startActivity(MyVipActivity.class);
        else
            startActivity(getLoginActivity());
    }

    @Override
    protected void handleClickLoginerContainer() {
        // Only delegates to the base handling.
        super.handleClickLoginerContainer();
    }

    @Override
    protected Class<? extends Activity> getLoginActivity(){
        return MyLoginActivity.class;
    }

}
