/*
 * Base activity that loads a layout chosen by the subclass and wires an optional top bar found by
 * id in it: a back image, a title, a right-hand text view and a divider. onCreate sets the content
 * view from getLayoutId, looks up the bar views, then sets the title from getTitleContent, so both
 * abstract methods run during creation. Any bar view may be missing from the layout, and every
 * setter and show method then does nothing. One shared click listener sends taps on the back view
 * to onBack and taps on the right view to the right-side hooks.
 */
package com.dordevio.android.lib.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.lib.R;

/**
 * buy 页面带Title栏的页面，所有的页面必须继承自此类
 */

public abstract class TopTitleBarActivity extends BaseActivity {

    private static final String TAG = TopTitleBarActivity.class.getSimpleName();

    protected abstract int getLayoutId();

    private ImageView mBtBack;
    private TextView mTvTitle;
    private View mViewDivider;
    private TextView mTvBuyKnown;
    private TextView mTvRightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById finds nothing until a
        // content view exists.
        setContentView(getLayoutId());
        initView();
    }

    private void initView() {
        mBtBack = findViewById(R.id.top_bar_back);
        mTvTitle = findViewById(R.id.top_bar_title);
        mTvBuyKnown = findViewById(R.id.top_bar_buy_known);
        // The right view and the buy-notice view are the same TextView, so showBuyKnown and
        // showRightView act on one view.
        mTvRightView = mTvBuyKnown;
        mViewDivider = findViewById(R.id.top_bar_divider);
        if (mBtBack != null) mBtBack.setOnClickListener(mOnClickListener);
        if(mTvRightView != null) mTvRightView.setOnClickListener(mOnClickListener);
        updateTitle(getTitleContent());
    }

    protected abstract String getTitleContent();

    /**
     * 更新title内容
     * @param content  title内容
     */
    protected void updateTitle(String content) {
        if (mTvTitle != null) mTvTitle.setText(content);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mBtBack) {
                onBack();
            } else if (v == mTvRightView){
                onClickBuyKnown();
                onClickRightView();
            }
        }
    };

    /**
     * 返回按钮点击事件
     */
    protected void onBack() {
        // The default back action closes the activity; override to intercept it.
        finish();
    }

    /**
     * 购买须知点击事件, 子类重写
     */
    protected void onClickBuyKnown() {}

    protected void onClickRightView() {}

    private void showView(View view, boolean isShow) {
        // Hiding uses GONE, so a hidden view also gives up its space in the layout.
        if (view != null) view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示/隐藏title
     */
    protected void showTitle(boolean isShow) {
        showView(mTvTitle, isShow);
    }

    /**
     * 显示/隐藏购买须知
     */
    protected void showBuyKnown(boolean isShow) {
        showView(mTvBuyKnown, isShow);
    }

    /**
     * 显示/隐藏top bar的分割线
     * @param isShow  true 显示；false 隐藏；
     */
    protected void showTopBarDivider(boolean isShow) {
        showView(mViewDivider, isShow);
    }

    protected void showRightView(boolean show) {
        showView(mTvRightView, show);
    }

    protected void setRightViewText(String text) {
        if (mTvRightView != null) mTvRightView.setText(text);
    }

    protected void setRightViewTextColor(int color) {
        if (mTvRightView != null) mTvRightView.setTextColor(color);
    }

    protected void setRightViewTextSize(float size) {
        if (mTvRightView != null) mTvRightView.setTextSize(size);
    }

    protected void setTitleTextStyle(int style) {
        if (mTvTitle != null) mTvTitle.setTypeface(null, style);
    }

    protected void setTitleTextColor(int color) {
        if (mTvTitle != null) mTvTitle.setTextColor(color);
    }

    protected void setBackDrawable(int resId) {
        if (mBtBack != null) mBtBack.setImageResource(resId);
    }

    protected void setRightViewTextStyle(int style) {
        if (mTvRightView != null) mTvRightView.setTypeface(null, style);
    }

}
