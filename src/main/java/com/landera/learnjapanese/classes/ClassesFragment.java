/*
 * Shows four course buttons and opens VideoPlayActivity with the chosen playlist's tag in the
 * KEY_TAG extra. The first course starts at once. The other three go through
 * BuiLogicHelper.handlePay, which leads to the same launch only when it invokes the callback's
 * doBusiness.
 */
package com.landera.learnjapanese.classes;

import android.content.Intent;
import android.view.View;

import com.landera.learnjapanese.R;
import com.dordevio.android.lib.base.fragment.BaseFragment;
import com.dordevio.android.lib.console.BuiLogicHelper;
import com.dordevio.android.lib.console.Interface.ILogicCallback;

public class ClassesFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classes;
    }

    @Override
    protected void initView(View view) {
        // Each button reports to this fragment, so onClick below needs a case for every id
        // registered here; an id without a case falls to default and does nothing.
        setViewClickListener(view.findViewById(R.id.class_ljcrm), this);
        setViewClickListener(view.findViewById(R.id.class_cjkc), this);
        setViewClickListener(view.findViewById(R.id.class_gjkc), this);
        setViewClickListener(view.findViewById(R.id.class_qhkc), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_ljcrm:
                startPlay(true, ClassConst.TAG_LJCRM);
                break;
            case R.id.class_cjkc:
                startPlay(false, ClassConst.TAG_CJKC);
                break;
            case R.id.class_gjkc:
                startPlay(false, ClassConst.TAG_GJKC);
                break;
            case R.id.class_qhkc:
                startPlay(false, ClassConst.TAG_QHKC);
                break;
            default:
                break;
        }
    }

    private void startPlay(boolean isFree, String tag) {
        if (isFree) {
            startPlay(tag);
        } else {
            // The launch is wrapped in doBusiness; if the helper never calls it, no activity
            // starts.
            BuiLogicHelper.handlePay(getContext(), new ILogicCallback() {
                @Override
                public void doBusiness() {
                    startPlay(tag);
                }
            });
        }
    }

    private void startPlay(String tag) {
        Intent intent = new Intent(getContext(), VideoPlayActivity.class);
        intent.putExtra(VideoPlayActivity.KEY_TAG, tag);
        startActivity(intent);
    }
}
