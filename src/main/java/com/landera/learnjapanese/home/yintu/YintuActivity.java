/*
 * Shows a tabbed screen of pages, one per entry in mTitles, each page a YintuFragment. The pager
 * position becomes the fragment's type argument, so pages 0, 1 and 2 line up with TYPE_QING,
 * TYPE_ZHUO and TYPE_AO. The tab layout is bound to the pager after the adapter is set, so the tab
 * labels come from getPageTitle.
 */
package com.landera.learnjapanese.home.yintu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.landera.learnjapanese.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.landera.learnjapanese.home.yintu
 * @ClassName: YintuActivity
 */
public class YintuActivity extends TopTitleBarActivity {

    /**
     * Static and filled once in the class initializer. Its size sets the page count and its order
     * sets the tab labels, so it must stay in step with the YintuConst type values.
     */
    private static List<String> mTitles = new ArrayList<String>();
    static{
        mTitles.add("清音");
        mTitles.add("浊音");
        mTitles.add("拗音");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yintu;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.wushi_yintu);
    }

    private void initView(){
        ViewPager viewPager = findViewById(R.id.viewpager);
        PagerAdapter pagerAdapter = new MyPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.indicator);
        tabLayout.setupWithViewPager(viewPager);
        // Selecting a tab moves the pager to the same index. Unselecting and reselecting a tab
        // need no action.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private class MyPageAdapter extends FragmentPagerAdapter{

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each new fragment carries its type in its arguments, which it reads back in
            // initView. For example, position 2 gives type 2, which is shown with four columns.
            YintuFragment fragment = new YintuFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(YintuFragment.EXTRA_TYPE, position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
