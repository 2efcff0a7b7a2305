/*
 * Shows one sound group as a grid and plays a sound when a cell is tapped. initView reads the
 * group type from the arguments, sizes the grid by that type and loads the items from
 * YintuManager. Taps arrive through onItemClick, which plays the raw resource named by the item's
 * getRome value. A single MediaPlayer is kept, and it is released before each new sound and when
 * the fragment is destroyed.
 */
package com.landera.learnjapanese.home.yintu;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.db.YintuItem;
import com.landera.learnjapanese.home.yintu.adapter.YintuAdapter;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;
import com.dordevio.android.lib.base.fragment.BaseFragment;

/**
 * @ClassName: YintuFragment
 */
public class YintuFragment extends BaseFragment implements IOnItemClickListener {
    public final static String EXTRA_TYPE = "type";
    private int mType = YintuConst.TYPE_QING;
    private MediaPlayer mMediaPlayer;
    /**
     * Adds the yintu_offset dimension to the right and bottom of every cell, which gives gaps
     * between columns and rows.
     */
    private RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int offset = getResources().getDimensionPixelOffset(R.dimen.yintu_offset);
            outRect.set(0, 0, offset, offset);
        }
    };

    @Override
    protected void initView(View rootView) {
        // initData must run before getColumnCount and getYintuItems, because both of them read
        // mType.
        initData();
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_container);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getColumnCount()));
        recyclerView.addItemDecoration(mItemDecoration);
        YintuAdapter adapter = new YintuAdapter();
        adapter.setListener(this);
        adapter.setListDatas(YintuManager.getInstance().getYintuItems(mType));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yintu;
    }

    @Override
    public void onItemClick(View view, Object data) {
        play((YintuItem)data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    private void initData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            mType = bundle.getInt(EXTRA_TYPE, YintuConst.TYPE_QING);
        }
    }

    /**
     * Maps the type to a column count; for example, TYPE_AO gives 4. Any other value falls back to
     * QING_YIN_COLUMN, which is 6.
     */
    private int getColumnCount(){
        switch (mType){
            case YintuConst.TYPE_QING : return YintuConst.QING_YIN_COLUMN;
            case YintuConst.TYPE_ZHUO : return YintuConst.ZHUO_YIN_COLUMN;
            case YintuConst.TYPE_AO : return YintuConst.AO_YIN_COLUMN;
        }

        return YintuConst.QING_YIN_COLUMN;
    }

    private void play(YintuItem item){
        // getIdentifier returns 0 when no raw resource has that name, so such a tap returns early
        // and any sound already playing keeps going.
        int ringId = getResources().getIdentifier(item.getRome(),"raw",getContext().getPackageName());

        if(ringId <= 0){
            return;
        }

        stop();

        mMediaPlayer = MediaPlayer.create(getContext(), ringId);
        mMediaPlayer.start();
    }

    private void stop(){
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
