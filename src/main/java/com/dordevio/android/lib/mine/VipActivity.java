/*
 * Shows a VIP purchase screen: the user's avatar and VIP level, a list of VIP perks, a list of
 * goods loaded from the server, and a pay-method picker. Picking a good stores it and shows its
 * price, and the confirm button sends a pre-order request whose reply is handed to the Alipay or
 * WeChat SDK. After an Alipay success, timed handler messages show a progress dialog, refresh the
 * cached user info, parse VIP fields into this object and then leave the screen. Subclasses must
 * supply the perk items and can override layout, channel and payment hooks.
 */
package com.dordevio.android.lib.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.google.gson.Gson;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.common.ManifestHelper;
import com.dordevio.android.lib.event.Event;
import com.dordevio.android.lib.mine.adapter.VipFuncAdapter;
import com.dordevio.android.lib.mine.adapter.VipGoodAdapter;
import com.dordevio.android.lib.mine.adapter.VipPayMethodAdapter;
import com.dordevio.android.lib.mine.adapter.entity.PayMethodItem;
import com.dordevio.android.lib.mine.adapter.entity.VipFuncItem;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.GoodInfo;
import com.dordevio.android.lib.user.entity.GoodList;
import com.dordevio.android.lib.user.entity.PayOrderInfo;
import com.dordevio.android.lib.user.entity.UserInfo;
import com.dordevio.android.lib.user.entity.param.PreOrderParam;
import com.dordevio.android.lib.user.entity.ret.VipInfo;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the VIP screen; a subclass must implement loadVipFuncItem and may override the
 * protected getters and empty hooks to change layout, goods channel and payment side effects.
 */
public abstract class VipActivity extends TopTitleBarActivity implements View.OnClickListener {
    private final static String TAG = VipActivity.class.getSimpleName();
    private ImageView mIvHead;
    private TextView mTvVipLevel;         //VIP等级
    private RecyclerView mRvVipFuncList;  //VIP开通拥有的特权
    private RecyclerView mRvVipGoodsList; //VIP商品
    private VipGoodAdapter mVipGoodAdapter;
    /**
     * Set only by mGoodsItemClickListener; while it is null, confirmPay stops with a prompt to
     * pick a product.
     */
    private GoodInfo mSelectGoodInfo; //选择的商品
    private VipPayMethodAdapter mVipPayMethodAdapter;
    private RecyclerView mRvPayMethodList;
    private TextView mTvPayPrice; //支付价格
    private View mViewConfirmPay; //立即支付
    /**
     * Created in onCreate on the main thread, so delayed user-info refreshes posted from other
     * threads run on the UI thread.
     */
    private Handler mHandler;
    /**
     * Overwritten from getVipFuncShowMode in initView; the perk decoration reads it on every
     * layout pass.
     */
    private VipFuncShowMode mVipFuncShowMode = VipFuncShowMode.LINEAR;

    public enum VipFuncShowMode {
        LINEAR, GRID;
    }

    /**
     * Created after initView and driven only by myHandler during the post-payment sequence.
     */
    ProgressDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to EventBus before any request is sent; onDestroy unregisters it so a
        // finished activity receives no more events.
        showBuyKnown(true);
        EventBus.getDefault().register(this);
        mHandler = new Handler();

        initView();
        promptDialog = new ProgressDialog(VipActivity.this);
        // Subclass hook, run after views, lists and the goods request are set up.
        enterVipActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_vip;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.vip_continue_buy);
    }

    @Override
    protected void onClickBuyKnown() {
        super.onClickBuyKnown();
        // Opens whatever activity class getBuyNeedKnownActivity returns, BuyNeedKnownActivity by
        // default.
        startActivity(getBuyNeedKnownActivity());
    }

    @Override
    public void onClick(View v) {
        if (v == mViewConfirmPay) {
            confirmPay(); //确定支付
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Event event) {
        // Only an event of type 5 whose object is Boolean true schedules a user-info refresh, two
        // seconds later, on mHandler.
        if (event.getType() == 5 && (Boolean) event.getObj()) { //延迟后重新获取用户信息
            mHandler.postDelayed(taskGetUserInfo, 2000);
        }
    }

    private void initView() {
        // Read first because both the perk layout manager and its decoration depend on the mode.
        mVipFuncShowMode = getVipFuncShowMode();
        mIvHead = findViewById(R.id.vip_head);
        mTvVipLevel = findViewById(R.id.vip_level);
        mRvVipFuncList = findViewById(R.id.vip_func_list);
        mRvVipGoodsList = findViewById(R.id.vip_goods_list);
        mRvPayMethodList = findViewById(R.id.vip_pay_method_list);
        mTvPayPrice = findViewById(R.id.vip_pay_price);
        mViewConfirmPay = findViewById(R.id.vip_pay_confirm);
        // Every view lookup is null-checked, so a subclass layout may leave out any of these
        // sections and that section is skipped.
        if (mViewConfirmPay != null) {
            mViewConfirmPay.setOnClickListener(this);
        }

        if (mRvVipFuncList != null) {
            LinearLayoutManager layoutManager;
            // LINEAR gives a horizontal strip; GRID uses getVipFuncGridColumnCount columns.
            // GridLayoutManager is a LinearLayoutManager, so one variable holds either.
            if (mVipFuncShowMode == VipFuncShowMode.LINEAR) {
                layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            } else {
                layoutManager = new GridLayoutManager(this, getVipFuncGridColumnCount());
            }
            mRvVipFuncList.setLayoutManager(layoutManager);
            mRvVipFuncList.addItemDecoration(mVipFuncItemDecoration);
            VipFuncAdapter vipFuncAdapter = new VipFuncAdapter();
            vipFuncAdapter.setListDatas(loadVipFuncItem());
            mRvVipFuncList.setAdapter(vipFuncAdapter);
        }
        if (mRvVipGoodsList != null) {
            final int itemOrientation = getVipGoodItemLayoutOrientation();
            LinearLayoutManager layoutManager;
            // Horizontal goods use a plain manager; for any other orientation the override makes
            // each item fill the list width with wrapped height.
            if (itemOrientation == LinearLayoutManager.HORIZONTAL) {
                layoutManager = new LinearLayoutManager(this);
            } else {
                layoutManager = new LinearLayoutManager(this) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                };
            }
            layoutManager.setOrientation(itemOrientation);
            mRvVipGoodsList.setLayoutManager(layoutManager);
            mRvVipGoodsList.addItemDecoration(mVipGoodsItemDecoration);
            mVipGoodAdapter = new VipGoodAdapter();
            mVipGoodAdapter.setLayoutId(getVipGoodItemLayoutId());
            mVipGoodAdapter.setItemClickListener(mGoodsItemClickListener);
            mRvVipGoodsList.setAdapter(mVipGoodAdapter);
            // Started only when the goods list exists, since the reply writes into
            // mVipGoodAdapter.
            loadVipGoods();

        }
        if (mRvPayMethodList != null) {

            // Same full-width item params as the vertical goods list, so pay-method rows span the
            // list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
            mRvPayMethodList.setLayoutManager(linearLayoutManager);
            mRvPayMethodList.addItemDecoration(mPayMethodItemDecoration);
            mVipPayMethodAdapter = new VipPayMethodAdapter();
            mVipPayMethodAdapter.setListDatas(loadPayMethods());
            mRvPayMethodList.setAdapter(mVipPayMethodAdapter);
        }
        // Fills the avatar and VIP level from the user info already cached in LoginManager.
        updateViewsContent();

    }

    /**
     * Builds the default pay methods: Alipay with channel 2, then WeChat with channel 1. These
     * channel numbers are what the adapter reports to confirmPay and what callThirdPay switches
     * on; any other channel starts no payment.
     */
    protected List<PayMethodItem> loadPayMethods() {
        List<PayMethodItem> list = new ArrayList<>();
        PayMethodItem payMethodItem = new PayMethodItem();
        payMethodItem.setName(getString(R.string.ali_pay));
        payMethodItem.setPayChannel(2);
        payMethodItem.setImgId(R.drawable.pay_method_ali);
        list.add(payMethodItem);

        payMethodItem = new PayMethodItem();
        payMethodItem.setName(getString(R.string.wechat_pay));
        payMethodItem.setPayChannel(1);
        payMethodItem.setImgId(R.drawable.pay_method_wechat);
        list.add(payMethodItem);

        return list;
    }

    private void loadVipGoods() {
        // Needs logged-in info in LoginManager, because the token is read with no null check; the
        // goods channel comes from onGetGoodChannel.
        UserHttpHelper.getGoodsList(LoginManager.getInstance().getLoginInfo().getToken(),
                onGetGoodChannel(), new BaseHttpHelper.ICallback<ReqResult>() {
                    @Override
                    public void onResult(boolean success, ReqResult reqResult) {
                        if (!success) {
                            handleReqFailure(reqResult);
                            return;
                        }
                        ServerResult serverResult = reqResult.getServerResult();
                        boolean needToast = true;
                        // Only code 200 is parsed. Any other code, including a null message, is
                        // shown as a toast of the server message.
                        if (serverResult.getCode() == 200) {
                            needToast = false;
                            Gson gson = new Gson();
                            // The data object is turned back into JSON and read as a GoodList so
                            // Gson can map it onto the typed entity.
                            String data = gson.toJson(serverResult.getData());
                            final GoodList goodList = gson.fromJson(data, GoodList.class);
                            // The hook runs on the callback's own thread, before the adapter is
                            // filled.
                            onGetGoodList(goodList);
                            // The adapter update is posted to the main looper so the list changes
                            // on the UI thread whatever thread the callback uses.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mVipGoodAdapter.setListDatas(goodList.getList());
                                }
                            });
                        }
                        if (needToast) {
                            ToastUtil.show(serverResult.getMsg());
                        }
                    }
                });

    }


    private void updateViewsContent() {
        updateHead();
        updateVipContent();
    }

    private void updateHead() {
        if (mIvHead == null) return;
        // Glide shows the vip_head drawable while loading and on error, and crops the image to a
        // circle.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        String headUrl = userInfo.getHead_url();
        RequestOptions rto = new RequestOptions();
        rto.placeholder(R.drawable.vip_head);
        rto.error(R.drawable.vip_head);
        rto.circleCrop();
        Glide.with(this).load(headUrl).apply(rto).into(mIvHead);
    }

    /**
     * Lets a background callback refresh the VIP label by posting this to mHandler.
     */
    private Runnable taskUpdateVipContent = new Runnable() {
        @Override
        public void run() {
            updateVipContent();
        }
    };

    private void updateVipContent() {
        if (mTvVipLevel == null) return;
        // With no VIP info the label keeps its layout text.
        VipInfo vipInfo = LoginManager.getInstance().getUserInfo().getVip_info();
        if (vipInfo == null) {
            return;
        }
        int typeLevelDesc;
        // Maps vip_type 1 to 6 onto level strings; any other value leaves the label unchanged. For
        // example, type 3 with isValid false shows the half_year_vip string followed by "(" , the
        // have_expired string and ")".
        switch (vipInfo.getVip_type()) {
            case 1:
                typeLevelDesc = R.string.svip;
                break;
            case 2:
                typeLevelDesc = R.string.year_vip;
                break;
            case 3:
                typeLevelDesc = R.string.half_year_vip;
                break;
            case 4:
                typeLevelDesc = R.string.quarter_vip;
                break;
            case 5:
                typeLevelDesc = R.string.month_vip;
                break;
            case 6:
                typeLevelDesc = R.string.week_vip;
                break;
            default:
                typeLevelDesc = -1;
                break;
        }
        if (typeLevelDesc != -1) {
            String desc = getString(typeLevelDesc);
            if (!vipInfo.isValid()) {
                desc += "(" + getString(R.string.have_expired) + ")";
            }
            mTvVipLevel.setText(desc);
        }
    }

    /**
     * Only the no-network and server-error statuses get a toast; any other failed status is
     * silent.
     */
    protected void handleReqFailure(ReqResult reqResult) {
        int statusCode = reqResult.getStatusCode();
        if (statusCode == BaseHttpHelper.STATUS_NET_UNAVAILABLE) {
            ToastUtil.show(R.string.net_unused);
        } else if (statusCode == BaseHttpHelper.STATUS_SERVER_ERROR) {
            ToastUtil.show(R.string.net_server_error);
        }
    }

    /**
     * Checks run in this order: a product chosen, then the payClick hook, then the SVIP block,
     * then a pay method chosen. So payClick fires even when the later checks stop the purchase.
     */
    private void confirmPay() {
        if (mSelectGoodInfo == null) {
            ToastUtil.show(R.string.select_vip_product_tip);
            return;
        }
        payClick();
        VipInfo vipInfo = LoginManager.getInstance().getUserInfo().getVip_info();
        // A user whose VIP is still valid and of type 1 cannot buy again; an expired type 1 user
        // or a user of another type may.
        if (vipInfo != null && vipInfo.isValid() && vipInfo.getVip_type() == 1) {
            ToastUtil.show(R.string.svip_buy_tip);
            return;
        }
        // A value of -1 from the adapter means no method is selected.
        final int tmpChannel = mVipPayMethodAdapter.getPayChannel();
        if (tmpChannel == -1) {
            ToastUtil.show(R.string.select_pay_method);
            return;
        }
        String token = LoginManager.getInstance().getLoginInfo().getToken();
        PreOrderParam preOrderParam = new PreOrderParam();
        preOrderParam.setGoods_id(mSelectGoodInfo.getId());
        preOrderParam.setChannel(tmpChannel);
        UserHttpHelper.preOrder(token, preOrderParam, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean success, ReqResult reqResult) {
                if (!success) {
                    handleReqFailure(reqResult);
                    return;
                }
                ServerResult serverResult = reqResult.getServerResult();
                if (serverResult.getCode() == 200) {
                    Gson gson = new Gson();
                    String data = gson.toJson(serverResult.getData());
                    final PayOrderInfo ret = gson.fromJson(data, PayOrderInfo.class);
                    // The package value is read by hand from the raw JSON and stored with
                    // setPackageValue; callWxPay later sends it as req.packageValue.
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has("package")) {
                            ret.setPackageValue(jsonObject.getString("package"));
                        }
                        // If the data is not a valid JSON object, the exception is printed and no
                        // payment SDK is started.
                        callThirdPay(tmpChannel, ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Shown after every successful response, whether the code was 200 or not.
                ToastUtil.show(serverResult.getMsg());
            }
        });
    }

    private void callThirdPay(int channel, PayOrderInfo orderInfo) {
        if (channel == 2) {
            callAliPay(orderInfo);
        } else if (channel == 1) {
            callWxPay(orderInfo);
        }

    }

    /**
     * 调用微信支付
     */
    private void callWxPay(PayOrderInfo orderInfo) {
        // The app id comes from ManifestHelper and is registered before the install check; without
        // the WeChat app only a toast is shown and nothing is sent.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, ManifestHelper.getInstance().getWxAppid(), false);
        wxApi.registerApp(ManifestHelper.getInstance().getWxAppid());
        boolean installed = wxApi.isWXAppInstalled();
        if (installed) {
            PayReq req = new PayReq();
            req.appId = orderInfo.getAppid();
            req.partnerId = orderInfo.getPartnerid();
            req.prepayId = orderInfo.getPrepayid();
            req.packageValue = orderInfo.getPackageValue();
            req.nonceStr = orderInfo.getNoncestr();
            // PayReq wants the timestamp as a string, so the number is joined with an empty
            // string.
            req.timeStamp = orderInfo.getTimestamp() + "";
            req.sign = orderInfo.getSign();
            wxApi.sendReq(req);
        } else {
            ToastUtil.show(R.string.install_wechat_tip);
        }
    }

    private void callAliPay(final PayOrderInfo orderInfo) {
        // Alipay's payV2 blocks until the payment flow returns, so it runs on a new thread;
        // paySucess and payCancle are called on that thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo.getOrder_string(), true);
                String resultStatus = null;
                if (result.containsKey("resultStatus")) {
                    resultStatus = result.get("resultStatus");
                }
                // Any result other than "9000", including a missing resultStatus key, counts as
                // failure and calls payCancle.
                if ("9000".equals(resultStatus)) {
                    ToastUtil.show(R.string.pay_success);
                    paySucess();
                    //绑定vip, 从后台获取用户信息
                    myHandler.sendEmptyMessage(PAY_SECEESS_START);
                    // Sequence after success: the dialog shows at once, the cached user info
                    // refreshes at 2s, getUserInfo fills this class's VIP fields at 3s, and at 5s
                    // the dialog closes and goPhonecheckActivity picks the next screen from those
                    // fields. If the 3s reply has not arrived by 5s, vip_type is still at its
                    // default and the screen just finishes.
                    mHandler.postDelayed(taskGetUserInfo, 2000);
                    myHandler.sendEmptyMessageDelayed(PAY_SECEESS_USERINFO, 3000);
                    myHandler.sendEmptyMessageDelayed(PAY_SECEESS, 5000);
                } else {
                    ToastUtil.show(R.string.pay_failure);
                    payCancle();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Fetches the user, replaces the user info cached in LoginManager, then posts the VIP label
     * update to mHandler. Used after payment and by type 5 events.
     */
    private Runnable taskGetUserInfo = new Runnable() {
        @Override
        public void run() {
            UserHttpHelper.getUserInfo(LoginManager.getInstance().getLoginInfo().getToken(), new BaseHttpHelper.ICallback<ReqResult>() {
                @Override
                public void onResult(boolean success, ReqResult reqResult) {
                    // A failed request only shows the status toast; the cached user info stays as
                    // it was.
                    if (!success) {
                        handleReqFailure(reqResult);
                        return;
                    }
                    ServerResult serverResult = reqResult.getServerResult();
                    if (serverResult.getCode() == 200) {
                        Gson gson = new Gson();
                        String data = gson.toJson(serverResult.getData());
                        UserInfo userInfo = gson.fromJson(data, UserInfo.class);
                        LoginManager.getInstance().setUserInfo(userInfo);
                        mHandler.post(taskUpdateVipContent);
                    }
                }
            });
        }
    };

    /**
     * Helpers for subclasses building the list returned by loadVipFuncItem; the int overload looks
     * the name up as a string resource.
     */
    protected VipFuncItem createVipFuncItem(int nameId, int imgId) {
        return createVipFuncItem(getString(nameId), imgId);
    }

    protected VipFuncItem createVipFuncItem(String name, int imgId) {
        VipFuncItem vipFuncItem = new VipFuncItem();
        vipFuncItem.setName(name);
        vipFuncItem.setImgId(imgId);
        return vipFuncItem;
    }

    /**
     * Called once from initView to fill the perk list; it runs only when the layout has
     * vip_func_list.
     */
    protected abstract List<VipFuncItem> loadVipFuncItem();

    /**
     * Assumes the adapter passes a GoodInfo as the item object. The selection replaces any earlier
     * one and shows the price after a yuan sign.
     */
    private IOnItemClickListener mGoodsItemClickListener = new IOnItemClickListener() {
        @Override
        public void onItemClick(View v, Object obj) {
            GoodInfo goodInfo = (GoodInfo) obj;
            mSelectGoodInfo = goodInfo;
            if (mTvPayPrice != null) {
                mTvPayPrice.setText("￥" + goodInfo.getGoods_price());
            }
        }
    };


    /**
     * Spaces perk items. In LINEAR mode every item, the first included, gets the left offset. In
     * GRID mode the first column gets none and every item gets the bottom offset; with 4 columns,
     * positions 0, 4 and 8 start flush left.
     */
    private RecyclerView.ItemDecoration mVipFuncItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int offset = getResources().getDimensionPixelSize(R.dimen.vip_func_offset);
            int mBottom = 0;
            final int mRight = 0;
            if (mVipFuncShowMode == VipFuncShowMode.GRID) {
                int position = parent.getChildAdapterPosition(view);
                if (position % getVipFuncGridColumnCount() == 0) {
                    offset = 0;
                }
                mBottom = getVipFuncGridBottomOffset();
            }
            outRect.set(offset, 0, mRight, mBottom);
        }
    };
    /**
     * Goods get the vip_goods_offset gap on the right when horizontal and at the bottom otherwise,
     * and never on the left or top.
     */
    private RecyclerView.ItemDecoration mVipGoodsItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int offset = getResources().getDimensionPixelSize(R.dimen.vip_goods_offset);
            int mBottom = 0;
            int mRight = 0;
            if (getVipGoodItemLayoutOrientation() == LinearLayoutManager.HORIZONTAL) {
                mRight = offset;
            } else {
                mBottom = offset;
            }
            outRect.set(0, 0, mRight, mBottom);
        }
    };

    private RecyclerView.ItemDecoration mPayMethodItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Each pay-method row gets this bottom gap, and onDrawOver draws its divider inside
            // that gap.
            int mBottom = getResources().getDimensionPixelSize(R.dimen.pay_method_item_offset);
            outRect.set(0, 0, 0, mBottom);
        }

        /**
         * mRvPayMethodList本身就是支付方式列表，因此这里直接在mRvPayMethodList上直接画横线
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            Drawable dividerDrawable = getDrawable(parent);
            int dividerWidth = dividerDrawable.getBounds().width();
            int dividerHeight = dividerDrawable.getBounds().height();
            int itemOffset = getResources().getDimensionPixelSize(R.dimen.pay_method_item_offset);
            // 确定左侧起始位置
            float left = (parent.getWidth() - dividerWidth) / 2;
            float top;
            View child;
            int position;
            // Only the last adapter position is skipped, and position is checked for each row, so
            // every other visible row gets a divider.
            int itemCount = parent.getAdapter().getItemCount();
            for (int i = 0; i < childCount; i++) {
                child = parent.getChildAt(i);
                position = parent.getChildAdapterPosition(child);
                if (position == (itemCount - 1)) { //意味着是最后一个item
                    continue;
                }
                // Puts the divider at the bottom of the gap. With a 20 px offset, a 2 px divider
                // and a child bottom of 100, top is 118, so the line covers 118 to 120, just above
                // the next row.
                top = child.getBottom() + (itemOffset - dividerHeight);
                // Save and restore keep the translate from moving later drawing on the same
                // canvas.
                c.save();
                c.translate(left, top);
                dividerDrawable.draw(c);
                c.restore();
            }
        }

        // Loaded and sized again on every draw, so the width follows the list's current width and
        // padding.
        private Drawable getDrawable(RecyclerView parent) {
            //获取xml定义的drawable对象
            Drawable drawable = getResources().getDrawable(R.drawable.pay_method_item_divider);
            int dividerWidth = drawable.getIntrinsicWidth();
            int dividerHeight = drawable.getIntrinsicHeight();
            //如果xml定义dividerWidth不大于0(-1),就使用RecyclerView的宽度
            final int width = dividerWidth <= 0 ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() : dividerWidth;
            //如果xml定义dividerHeight不大于0(-1),就在res/values/dimens.xml设置
            final int height = dividerHeight <= 0 ? getResources().getDimensionPixelSize(R.dimen.pay_method_divider_height) : dividerHeight;
            //设置该矩形的左、上、右、下坐标
            drawable.setBounds(0, 0, width, height);
            return drawable;
        }
    };

    /**
     * Default hooks for subclasses. The column count is used both by the GridLayoutManager and by
     * the perk decoration's first-column test, so one override changes both.
     */
    protected VipFuncShowMode getVipFuncShowMode() {
        return VipFuncShowMode.LINEAR;
    }

    protected int getVipFuncGridColumnCount() {
        return 4;
    }

    protected int getVipFuncGridBottomOffset() {
        return getResources().getDimensionPixelOffset(R.dimen.vip_func_grid_bottom_offset);
    }

    protected int getVipGoodItemLayoutId() {
        return R.layout.vip_goods_item;
    }

    protected int getVipGoodItemLayoutOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    protected Class<? extends Activity> getBuyNeedKnownActivity() {
        return BuyNeedKnownActivity.class;
    }

    /**
     * Sent as the channel argument of the goods-list request.
     */
    protected int onGetGoodChannel() {
        return 1; //默认的
    }

    protected void onGetGoodList(GoodList goodList) {
    }

    protected void paySucess() {//支付成功

    }

    protected void payCancle() { //取消支付

    }

    protected void payClick() { //支付按钮

    }

    /**
     * Used only by the post-payment sequence. Without login info it sends an empty token, and the
     * log records only whether a token was set, never its value.
     */
    public void getUserInfo() {
        Request.Builder builder = new Request.Builder();
        String mtoken = "";
        if (LoginManager.getInstance().getLoginInfo() != null) {
            mtoken = LoginManager.getInstance().getLoginInfo().getToken();
        }
        Log.d(TAG, "mtoken==========" + (TextUtils.isEmpty(mtoken) ? "<empty>" : "<set>"));
        UserHttpHelper.getUserInfo(mtoken, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean msucess, ReqResult reqResult) {
                Log.d(TAG, "msucess==========" + msucess);
                if (!msucess) {
                    handleReqFailure(reqResult);
                    return;
                }
                ServerResult serverResult = reqResult.getServerResult();
                int mcode = serverResult.getCode();
                Log.d(TAG, "mcode==========" + mcode);
                if (mcode == 200) {
                    // The result's string form is handed to parseUsrinfo, which expects JSON with
                    // code and data keys.
                    String mres = serverResult.toString();
                    Log.d(TAG, "mres==========" + mres);
                    parseUsrinfo(mres);
                }
            }
        });
    }

    /**
     * parseUsrinfo fills phone_active, vip_type, vip_days, expire_date and status;
     * goPhonecheckActivity reads vip_type, status and phone_active.
     */
    private String phone;
    private boolean phone_active;
    private int vip_type;
    private int vip_days;
    private String expire_date;
    private int status;
    private String user_name;
    private String token;
    private int uid;

    private void parseUsrinfo(String mres) {
        try {
            // Each key is read with a throwing getter, so one missing key stops parsing at that
            // point. Fields set before it keep their new values and the rest keep their old ones.
            JSONObject jsonObject = new JSONObject(mres);
            int code = jsonObject.getInt("code");
            System.out.println("code========" + code);
            if (code == 200) {
                JSONObject jo = jsonObject.getJSONObject("data");
                phone_active = jo.getBoolean("phone_active");
                vip_type = jo.getJSONObject("vip_info").getInt("vip_type");
                vip_days = jo.getJSONObject("vip_info").getInt("days");
                System.out.println("vipdays==========" + vip_days);
                expire_date = jo.getJSONObject("vip_info").getString("expire_date");
                status = jo.getJSONObject("vip_info").getInt("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the steps scheduled by callAliPay, keyed by the PAY_SECEESS constants below.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PAY_SECEESS: //支付成功5秒后的跳转
                    // Last step at 5s: closes the dialog opened by PAY_SECEESS_START, shows a
                    // toast, then leaves the screen.
                    promptDialog.dismiss();
                    ToastUtil.show("绑定vip成功！");
                    goPhonecheckActivity();
                    break;
                case PAY_SECEESS_USERINFO:
                    getUserInfo();
                    break;
                case PAY_SECEESS_START:
                    promptDialog.setTitle("绑定中...");
                    promptDialog.show();
                    break;

                default:
                    break;
            }
        }
    };

    public void goPhonecheckActivity() {
        // Opens PhoneCheckActivity only for a positive VIP type with status 1 and an inactive
        // phone. The screen finishes in both branches.
        if (vip_type > 0 && status == 1 && !phone_active) {
            startActivity(new Intent(VipActivity.this, PhoneCheckActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Message codes for myHandler; they only need to differ from each other.
     */
    private static final int PAY_SECEESS = 10010;
    private static final int PAY_SECEESS_START = 10011;
    private static final int PAY_SECEESS_USERINFO = 10012;

    /**
     * Empty hook called at the end of onCreate.
     */
    protected void enterVipActivity() {

    }
}
