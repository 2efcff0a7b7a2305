/*
 * Base fragment that inflates the subclass layout and hands the view to initView. It adds helpers
 * to start an activity by class and to set a click listener that ignores a null view.
 */
package com.dordevio.android.lib.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for its layout params but not attached; the fragment
        // manager adds the view.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    protected void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    protected void setViewClickListener(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }
}
