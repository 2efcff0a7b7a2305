/*
 * Lists DataInfo entries from DataYfProvider.getDataYfList(this) and opens a tapped entry in
 * ShowDocActivity with its title and url. The entry whose image id is R.drawable.yf_img1 goes
 * through BuiLogicHelper.handlePing, and every other entry goes through handlePay. In both cases
 * showDoc runs only from the callback's doBusiness. Layout and title reach the base activity
 * through getLayoutId and getTitleContent, and onCreate builds the list after super.onCreate.
 */
package com.landera.learnjapanese.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import androidx.recyclerview.widget.RecyclerView.State;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.DataInfo;
import com.landera.learnjapanese.data.DataYfProvider;
import com.landera.learnjapanese.home.adapter.DataInfoAdapter;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;
import com.dordevio.android.lib.console.BuiLogicHelper;
import com.dordevio.android.lib.console.Interface.ILogicCallback;

public class LearnYfActivity extends TopTitleBarActivity implements IOnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs after super.onCreate, because rv_container must already be in the layout given by
        // getLayoutId.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learn_yf;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.yufa_xuexi);
    }

    @Override
    public void onItemClick(View view, Object object) {
        // Cast to DataInfo to match the provider list set in initView, and final so the callbacks
        // can capture it.
        final DataInfo info = (DataInfo) object;
        
        // The route is chosen by image id alone: yf_img1 takes handlePing, and any other image id,
        // including one matching no resource, takes handlePay.
        if (info.getImgId() == R.drawable.yf_img1) {
	    	BuiLogicHelper.handlePing(this, new ILogicCallback(){
	            @Override
	            public void doBusiness() {
	                showDoc(info);
	            }
	        });
        } else {
            BuiLogicHelper.handlePay(this, new ILogicCallback(){
                @Override
                public void doBusiness() {
                    showDoc(info);
                }
            });
        }
    }

    private void initView(){
        RecyclerView rv = findViewById(R.id.rv_container);
        // Rows that have no params of their own span the full width and wrap their height.
        rv.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(
                        LayoutParams.MATCH_PARENT, 
                        LayoutParams.WRAP_CONTENT);
            }
        });
        // Puts yf_list_bottom_offset below every row; the other sides stay 0.
        rv.addItemDecoration(new ItemDecoration(){
            @Override
            public void getItemOffsets(
                    Rect outRect,
                    View view,
                    RecyclerView parent,
                    State state) {
                outRect.set(
                        0, 
                        0, 
                        0, 
                        getResources().getDimensionPixelSize(R.dimen.yf_list_bottom_offset));
                
            }
        });
        
        // The same DataInfoAdapter used by the doc lists, here with the item_yufa row layout. The
        // provider needs this activity as its Context.
        DataInfoAdapter adapter = new DataInfoAdapter(R.layout.item_yufa);
        adapter.setListener(this);
        adapter.setListDatas(DataYfProvider.getDataYfList(this));
        
        rv.setAdapter(adapter);
    }
    
    /**
     * Same "title" and "url" keys as DocListActivity.showDoc and HomeFragment.showDoc.
     */
    private void showDoc(DataInfo info){
        Intent intent = new Intent(this, ShowDocActivity.class);
        
        intent.putExtra("title", info.getTitle());
        intent.putExtra("url", info.getUrl());
        
        startActivity(intent);
    }
}
