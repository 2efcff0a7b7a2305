/*
 * Main screen with four tab views that each swap one fragment into fragment_container. Each
 * fragment is created on the first click of its tab and kept in a field for later clicks. onCreate
 * attaches the click listeners, simulates a click on the home tab so a first page shows, then may
 * open the policy dialog based on a flag stored in MMKV. onDestroy releases the DataVideoProvider
 * singleton.
 */
package com.landera.learnjapanese.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.classes.ClassesFragment;
import com.landera.learnjapanese.data.DataVideoProvider;
import com.landera.learnjapanese.home.HomeFragment;
import com.landera.learnjapanese.ljb.FanyiFragment;
import com.landera.learnjapanese.mine.MineFragment;
import com.landera.learnjapanese.policy.PolicyDialog;
import com.dordevio.android.lib.base.activity.BaseActivity;
import com.tencent.mmkv.MMKV;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The fragment fields stay null until their tab is first clicked; after that, switching back
     * reuses the same instance.
     */
    private HomeFragment mHomeFragment;

    private ClassesFragment mClassesFragment;

    private FanyiFragment fanyiFragment;

    private MineFragment mMineFragment;

    /**
     * The tab view currently marked selected; null until the first click.
     */
    private View mSelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        initView();
        initialPolicy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataVideoProvider.getInstance().release();
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected leaves the selection unchanged but still runs
        // the switch, where showFragment returns early because the fragment is visible.
        if(mSelView != v){
            if(mSelView != null){
                mSelView.setSelected(false);
            }
            mSelView = v;
            v.setSelected(true);
        }

        switch (v.getId()){
            case R.id.main_home:
                showHomeFragment();
                break;

            case R.id.main_class:
                showClassesFragment();
                break;

            case R.id.main_fanyi:
                showFanyiFragment();
                break;

            case R.id.main_mine:
                showMineFragment();
                break;
        }
    }

    private void initView() {
        setViewClickListener(findViewById(R.id.main_home),this);
        setViewClickListener(findViewById(R.id.main_class),this);
        setViewClickListener(findViewById(R.id.main_fanyi),this);
        setViewClickListener(findViewById(R.id.main_mine),this);

        // The simulated click relies on the listener set just above, so it selects the home tab
        // and shows HomeFragment through onClick.
        findViewById(R.id.main_home).performClick();
    }

    private void showFragment(Fragment toFragmet){
        // Skipping a visible fragment avoids replacing a fragment with itself on a repeated tap.
        if(toFragmet.isVisible())
            return;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes whatever fragment was in the container; the removed instance is still
        // held in its field for the next switch.
        transaction.replace(R.id.fragment_container,toFragmet);
        // commit is applied asynchronously, not before this method returns.
        transaction.commit();

    }

    private void showHomeFragment(){
        if(mHomeFragment == null)
            mHomeFragment = new HomeFragment();

        showFragment(mHomeFragment);
    }

    private void showClassesFragment(){
        if(mClassesFragment == null)
            mClassesFragment = new ClassesFragment();

        showFragment(mClassesFragment);
    }

    private void showFanyiFragment() {
        if (fanyiFragment == null){
            fanyiFragment = new FanyiFragment();
        }
        showFragment(fanyiFragment);
    }

    private void showMineFragment(){
        if(mMineFragment == null)
            mMineFragment = new MineFragment();

        showFragment(mMineFragment);
    }

    private void initialPolicy(){
        MMKV mmkv = MMKV.defaultMMKV();
        // The dialog shows unless "policy_flag" has been stored as false. The default of true
        // makes a first launch show it. A dialog restored after a recreate is not shown twice.
        boolean showPolicy = mmkv.decodeBool(PolicyDialog.POLICY_FLAG,true);
        if(showPolicy && getSupportFragmentManager().findFragmentByTag("policy") == null){
            PolicyDialog dialog = new PolicyDialog();
            dialog.show(getSupportFragmentManager(), "policy");
        }
    }
}
