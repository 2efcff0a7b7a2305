/*
 * Displays the logged-in user's profile: nickname, VIP name and remaining VIP days, all read from
 * LoginManager's current UserInfo when the views are bound. Taps on the logout row, the nickname
 * row or the cancellation view lead to a logout, the nickname-editing screen or ZhuxiaoActivity.
 * The activity registers with the default EventBus after its views are bound and unregisters in
 * onDestroy. While it is open, an event of type 3 refreshes the nickname on the main thread.
 */
package com.dordevio.android.lib.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.event.Event;
import com.dordevio.android.lib.event.EventDispatcher;
import com.dordevio.android.lib.mine.view.VipNameUtil;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息界面
 *
 */
public class PersonalInfoActivity extends TopTitleBarActivity implements View.OnClickListener {

    private static final String TAG = PersonalInfoActivity.class.getSimpleName();

    /**
     * Filled by initView with findViewById, so any of these can be null if the layout lacks that
     * id; each use below checks for null first.
     */
    private View mViewNickContainer;
    private View mViewLogout;
    private TextView mTvNickName;
    private TextView mTvVipType;
    private TextView mTvVipDays;
    private TextView mTVZhuxiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Registering after initView means an event can only arrive once the views it updates have
        // been looked up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here makes the bus drop its reference to this activity, so events stop
        // reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_personal_info;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.personal_info);
    }

    @Override
    public void onClick(View v) {
        // The logout and nickname views are matched by reference and the cancellation view by id;
        // all three were given this listener in initView.
        if (v == mViewLogout) {
            logout();
        } else if (v == mViewNickContainer) {
            // getModNickActivity is protected, so a subclass can send this tap to another screen.
            startActivity(getModNickActivity());
        }else if(v.getId() == R.id.per_info_zhuxiao){//注销
            zhuXiao();
        }
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the text can be updated here whatever thread
     * posted the event; types other than 3 and 4 fall through the switch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBusEvent(Event event) {
        int eventType = event.getType();
        switch (eventType) {
        case 4:
            updateHeadImg();
            break;
        case 3:
            updateNickName();
            break;
        }
    }

    private void initView() {

        // Nothing here checks getUserInfo or getVip_info for null, so this screen needs a
        // logged-in user whose VIP info is set.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        int vip_type = userInfo.getVip_info().getVip_type();
        int vip_status = userInfo.getVip_info().getStatus();
        int vip_days = userInfo.getVip_info().getDays();

        String vipName = VipNameUtil.getVipName(vip_type,vip_status);

        this.mViewNickContainer = findViewById(R.id.per_info_nick_container);
        mViewLogout = findViewById(R.id.per_info_exit_account);
        mTvNickName = findViewById(R.id.per_info_nick_name);
        mTVZhuxiao = findViewById(R.id.per_info_zhuxiao);

        if (mViewNickContainer != null) {
            mViewNickContainer.setOnClickListener(this);
        }

        if (mViewLogout != null) {
            mViewLogout.setOnClickListener(this);
        }

        mTvVipType = findViewById(R.id.per_info_vip_type);
        mTvVipDays = findViewById(R.id.per_info_vip_days);
        if(mTvVipType != null){
            mTvVipType.setText(vipName);
        }
        if(mTvVipDays != null){
            // The day count gets a 天 suffix, so 30 days shows as "30天".
            mTvVipDays.setText(vip_days+"天");
        }

        if(mTVZhuxiao != null){
            mTVZhuxiao.setOnClickListener(this);
        }

        updateViewsContent();
    }

    protected void zhuXiao(){
        startActivity(new Intent(this,ZhuxiaoActivity.class));
        // Finishing means Back from the cancellation screen does not return to this profile.
        finish();
    }

    private void updateViewsContent() {
        updateHeadImg();
        updateNickName();

    }

    private void updateHeadImg() {
    }

    private void logout() {

        // The steps run in order: clear the login state first, then notify listeners, then close
        // this screen.
        LoginManager.getInstance().logout();

        EventDispatcher.notifyLogout();

        finish();
    }

    /**
     * A null or empty nickname falls back to R.string.unknown, so "" shows the unknown text rather
     * than a blank field.
     */
    private void updateNickName() {

        if (mTvNickName == null) {
            return;
        }
        String nickName = LoginManager.getInstance().getUserInfo().getNick_name();
        if (TextUtils.isEmpty(nickName)) {
            nickName = getString(R.string.unknown);
        }
        mTvNickName.setText(nickName);
    }

    /**
     * Overridable hook for the class started when the nickname row is tapped.
     */
    protected Class<? extends Activity> getModNickActivity() {
        return ModNickActivity.class;
    }
}
