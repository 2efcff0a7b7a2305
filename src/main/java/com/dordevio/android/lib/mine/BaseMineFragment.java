/*
 * Base fragment for a "mine" screen with a login header and two item lists, all found by id in
 * fragment_base_mine. initView reads the login state and fills the header. Clicks from the header
 * and from the items in the second list go through onClick to overridable handlers that mostly
 * start activities picked by class hooks. While its view exists, the fragment is registered on the
 * default EventBus, so events from elsewhere can refresh the head image and name. Subclasses
 * decide whether a VIP item is added and fill the first list; clearing the cache runs on a worker
 * thread behind a volatile flag.
 */
package com.dordevio.android.lib.mine;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.android.utils.util.FileUtil;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.fragment.BaseFragment;
import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.event.Event;
import com.dordevio.android.lib.mine.view.LoginerInfoContainer;
import com.dordevio.android.lib.mine.view.MineInfoItemContainer;
import com.dordevio.android.lib.user.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvHead;
    private TextView mTvLoginerName;
    private TextView mTvLoginerTip;
    private LoginManager mLoginManager;

    private LoginerInfoContainer mLoginerInfoContainer;

    private LinearLayout mMineInfoItemContainer1;
    private LinearLayout mMineInfoItemContainer2;

    /**
     * Set on the UI thread before the worker starts and reset by the task, so a second tap is
     * ignored while a clear is running; volatile so the UI thread sees the worker's reset.
     */
    private volatile boolean isClearCache = false;

    /**
     * Registration is paired with unregister in onDestroyView, so event handlers, which touch view
     * fields, only run while the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_mine;
    }

    @Override
    protected void initView(View view) {
        // Must be assigned before updateLoginInfoContainerContent and the event handlers run,
        // because they use mLoginManager without a null check.
        mLoginManager = LoginManager.getInstance();

        initLoginerInfoView(view);
        initMineInfoItemContainer1(view);
        initMineInfoItemContainer2(view);

        // Fills the header once at startup; later changes arrive through handleBusEvent.
        updateLoginInfoContainerContent();
    }

    @Override
    public void onClick(View v) {
        // The header, head image and name all lead to the same login handler; ids that match no
        // branch, such as the VIP item's, are ignored.
        int id = v.getId();
        if (R.id.loginer_container == id
                || R.id.loginer_head == id
                || R.id.loginer_name == id) {
            handleClickLoginerContainer();
        } else if (R.id.mine_help_submit == id) {
            handleClickHelpSubmit();
        } else if (R.id.mine_clear_cache == id) {
            handleClickClearCache();
        } else if (R.id.mine_about_us == id) {
            handleClickAboutUs();
        } else if (R.id.mine_yinsi_zhengce == id) {
            handleClickYinsizhengce();
        }
    }

    private void initLoginerInfoView(View view) {
        // Two layouts are supported: if the container exists, it alone takes the click and its
        // visibility follows showLoginerContainer; otherwise the head and name views each get the
        // listener when present.
        ViewGroup containerView = view.findViewById(R.id.loginer_container);
        if (containerView != null) {
            containerView.setOnClickListener(this);
            int visible = showLoginerContainer() ? View.VISIBLE : View.GONE;
            containerView.setVisibility(visible);
            mIvHead = view.findViewById(R.id.loginer_head);
            mTvLoginerName = view.findViewById(R.id.loginer_name);
            mTvLoginerTip = view.findViewById(R.id.loginer_tip);
        } else {
            mIvHead = view.findViewById(R.id.loginer_head);
            mTvLoginerName = view.findViewById(R.id.loginer_name);
            mTvLoginerTip = view.findViewById(R.id.loginer_tip);
            if (mIvHead != null) {
                mIvHead.setOnClickListener(this);
            }
            if (mTvLoginerName != null) {
                mTvLoginerName.setOnClickListener(this);
            }
        }
        handleShowLoginNameAndTip();
    }

    /**
     * Shows or hides the name and tip together according to the user-system switch; each view is
     * optional and is skipped when absent.
     */
    protected void handleShowLoginNameAndTip() {
        boolean enable = CtrlManager.getInstance().isEnableUserSys();
        if (!enable) {
            if (mTvLoginerName != null) {
                mTvLoginerName.setVisibility(View.GONE);
            }
            if (mTvLoginerTip != null) {
                mTvLoginerTip.setVisibility(View.GONE);
            }
        } else {
            if (mTvLoginerName != null) {
                mTvLoginerName.setVisibility(View.VISIBLE);
            }
            if (mTvLoginerTip != null) {
                mTvLoginerTip.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initMineInfoItemContainer1(View view) {
        mMineInfoItemContainer1 = view.findViewById(R.id.mine_info_item_container1);
        if (mMineInfoItemContainer1 == null) {
            return;
        }
        // The subclass fills the first list before the VIP item is appended, so the VIP item ends
        // up last.
        configMineInfoContainer1(mMineInfoItemContainer1);
        // The VIP item needs three things: the subclass asks for it, the user system is enabled,
        // and either isHwVer is false or payment is open. For example, isHwVer true with payment
        // closed adds nothing.
        if(this.addMineVip() && CtrlManager.getInstance().isEnableUserSys() && ( !isHwVer() || CtrlManager.getInstance().isPayOpen() ) ){
            addMineVip(mMineInfoItemContainer1);
        }
    }

    private void initMineInfoItemContainer2(View view) {
        mMineInfoItemContainer2 = view.findViewById(R.id.mine_info_item_container2);
        if (mMineInfoItemContainer2 == null) {
            return;
        }

        // Items are looked up inside the second container; any missing one is skipped by the null
        // check in configItemContainer.
        MineInfoItemContainer helpSubmit = mMineInfoItemContainer2.findViewById(R.id.mine_help_submit);
        configItemContainer(helpSubmit, true, R.string.help_submit, R.drawable.mine_help_submit);
        MineInfoItemContainer clearCache = mMineInfoItemContainer2.findViewById(R.id.mine_clear_cache);
        configItemContainer(clearCache, true, R.string.clear_cache, R.drawable.mine_clear_cache);
        MineInfoItemContainer aboutUs = mMineInfoItemContainer2.findViewById(R.id.mine_about_us);
        configItemContainer(aboutUs, true, R.string.about_us, R.drawable.mine_about_us);
        MineInfoItemContainer yinsizhengce = mMineInfoItemContainer2.findViewById(R.id.mine_yinsi_zhengce);
        // The privacy item is shown only when showYinsiZhengce returns true, which it does not by
        // default.
        configItemContainer(yinsizhengce, showYinsiZhengce(),
                getYinsizhengceTitleId(), R.drawable.mine_yinsi_zhengce);
    }

    /**
     * A hidden item gets no image, name or listener. A shown item sends its clicks to onClick,
     * which matches on the view id.
     */
    protected void configItemContainer(MineInfoItemContainer itemContainer,
                                       boolean isShow, int itemTitleId, int itemImageId) {
        if (itemContainer == null) {
            return;
        }
        itemContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            itemContainer.setImage(itemImageId);
            itemContainer.setName(itemTitleId);
            itemContainer.setNameTextStyle(getMineInfoItemTextStyle());
            itemContainer.setOnClickListener(this);
        }
    }

    private void updateLoginInfoContainerContent() {
        updateLoginerHead();
        updateLoginerName();
    }

    private void updateLoginerHead() {
        if (mIvHead == null) {
            return;
        }
        // When logged in, Glide loads the head URL with a circle crop and uses the default head
        // both while loading and on error. requireContext throws if the fragment is not attached.
        if (mLoginManager.isLogin()) {
            String headUrl = mLoginManager.getUserInfo().getHead_url();
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.circleCrop();
            requestOptions.placeholder(R.drawable.mine_def_head);
            requestOptions.error(R.drawable.mine_def_head);
            Glide.with(requireContext()).load(headUrl)
                    .apply(requestOptions)
                    .into(mIvHead);
        } else {
            mIvHead.setImageResource(R.drawable.mine_def_head);
        }
    }

    private void updateLoginerName() {
        if (mLoginManager.isLogin()) {
            String loginName = mLoginManager.getUserInfo().getNick_name();
            // An empty or null nickname falls back to the "unknown" string.
            if (TextUtils.isEmpty(loginName)) {
                loginName = getString(R.string.unknown);
            }
            if (mTvLoginerName != null) {
                mTvLoginerName.setText(loginName);
            }
            if (mTvLoginerTip != null) {
                mTvLoginerTip.setText(R.string.look_personal_info);
            }
        } else {
            if (mTvLoginerName != null) {
                mTvLoginerName.setText(R.string.dianji_login);
            }
            if (mTvLoginerTip != null) {
                mTvLoginerTip.setText(R.string.login_tip);
            }
        }

    }


    /**
     * Runs on the main thread. Types 1 and 2 refresh both the head and the name, type 3 refreshes
     * only the name, type 4 only the head, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBusEvent(Event event) {
        switch (event.getType()) {
            case 1:
                handleLoginEvent();
                break;
            case 2:
                handleLogoutEvent();
                break;
            case 3:
                updateLoginerName();
                break;
            case 4:
                updateLoginerHead();
                break;
        }
    }

    private void handleLoginEvent() {
        updateLoginInfoContainerContent();
    }

    private void handleLogoutEvent() {
        updateLoginInfoContainerContent();
    }

    /**
     * Runs on the background thread started by handleClickClearCache. It deletes the cache through
     * FileUtil, clears the flag so a new clear can start, then shows the done toast.
     */
    private Runnable taskCleanCache = new Runnable() {
        @Override
        public void run() {
            isClearCache = true;
            FileUtil.deleteCache(getContext());
            isClearCache = false;
            ToastUtil.show(R.string.cleared_cache_tip);
        }
    };

    /** 点击登录信息栏 */
    protected void handleClickLoginerContainer() {
        // With the user system disabled, header taps do nothing.
        if (!CtrlManager.getInstance().isEnableUserSys()) {
            return;
        }
        // Logged-in users go to their personal info screen, others go to login.
        if (LoginManager.getInstance().isLogin()) {
            startActivity(getPersonalInfoActivity());
        } else {
            startActivity(getLoginActivity());
        }
    }

    /** 帮助与反馈 */
    protected void handleClickHelpSubmit() {
        startActivity(getFeedbackActivity());
    }

    /** 清除缓存 */
    private void handleClickClearCache() {
        if (isClearCache) {
            return;
        }
        // The flag is set before the thread starts, so a quick second tap is rejected even before
        // the task begins.
        isClearCache = true;
        new Thread(taskCleanCache).start();
    }

    /** 关于我们 */
    protected void handleClickAboutUs() {
        startActivity(getAboutUsActivity());
    }

    protected void handleClickYinsizhengce(){
        startActivity(getUserProtocolActivity());
    }

    /**
     * These class hooks let subclasses swap in their own screens for each header or item action.
     */
    protected Class<? extends Activity> getLoginActivity() {
        return LoginActivity.class;
    }

    protected Class<? extends Activity> getPersonalInfoActivity() {
        return PersonalInfoActivity.class;
    }

    protected Class<? extends Activity> getAboutUsActivity() {
        return AboutUsActivity.class;
    }

    protected Class<? extends Activity> getFeedbackActivity() {
        return FeedbackActivity.class;
    }

    protected Class<? extends Activity> getUserProtocolActivity(){
        return UserProtocolActivity.class;
    }

    /**
     * Controls only the container's visibility; it is consulted only when the layout has a
     * loginer_container.
     */
    protected boolean showLoginerContainer() {
        return true;
    }

    protected int getMineInfoItemTextStyle() {
        return Typeface.NORMAL;
    }

    /**
     * Gates the VIP item together with the user-system and payment checks in
     * initMineInfoItemContainer1.
     */
    protected abstract boolean addMineVip();
    protected abstract void configMineInfoContainer1(LinearLayout mineInfoContainer1);
    protected abstract void onClickMineVip();
    protected abstract boolean isHwVer();

    protected boolean showYinsiZhengce(){
        return false;
    }

    protected int getYinsizhengceTitleId(){
        return R.string.yinsi_zhengce;
    }

    /**
     * Builds the VIP item in code with full width and wrap height. configItemContainer first sets
     * this fragment as its listener, and that listener is then replaced, because the new view has
     * no id that onClick would match.
     */
    private void addMineVip(LinearLayout mineInfoContainer) {
        MineInfoItemContainer rl = new MineInfoItemContainer(getContext());
        mineInfoContainer.addView(rl, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        configItemContainer(rl, true, R.string.mine_vip, R.drawable.mine_vip);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMineVip();
            }
        });
    }
}
