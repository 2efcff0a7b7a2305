/*
 * Shows a vertical list of DataInfo entries from DataDocProvider.getDataInfoList() under a top
 * title bar, and opens a tapped entry in ShowDocActivity. The base activity is given its layout
 * and title through getLayoutId and getTitleContent. onCreate builds the list after
 * super.onCreate. Every tap passes through BuiLogicHelper.handlePing, and its doBusiness callback
 * is the only path to showDoc.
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
import com.landera.learnjapanese.data.DataDocProvider;
import com.landera.learnjapanese.data.DataInfo;
import com.landera.learnjapanese.home.adapter.DataInfoAdapter;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;
import com.dordevio.android.lib.console.BuiLogicHelper;
import com.dordevio.android.lib.console.Interface.ILogicCallback;

public class DocListActivity extends TopTitleBarActivity implements IOnItemClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate because initView looks up rv_container by id, so the layout
		// from getLayoutId must already be in place.
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_doc_list;
	}

	@Override
	protected String getTitleContent() {
		return getString(R.string.tuijian_wenzhang);
	}

	@Override
	public void onItemClick(View view, Object object) {
		// The object is cast to DataInfo to match what initView filled the adapter with. It is
		// final so the anonymous callback can capture it.
		final DataInfo info = (DataInfo) object;
		
		BuiLogicHelper.handlePing(this, new ILogicCallback(){
            @Override
            public void doBusiness() {
                showDoc(info);
            }
        });
	}

	private void initView(){
		RecyclerView rv = findViewById(R.id.rv_container);
		// Rows that have no params of their own span the full list width and wrap their height.
		rv.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(
                        LayoutParams.MATCH_PARENT, 
                        LayoutParams.WRAP_CONTENT);
            }
        });
		// Puts the doc_list_bottom_offset dimension below every row as spacing; the other three
		// sides stay 0.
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
						getResources().getDimensionPixelSize(R.dimen.doc_list_bottom_offset));
				
			}
        });
		
		DataInfoAdapter adapter = new DataInfoAdapter(R.layout.item_doc_list);
		adapter.setListener(this);
		adapter.setListDatas(DataDocProvider.getDataInfoList());
		
		rv.setAdapter(adapter);
	}
	
    /**
     * Passes the entry as "title" and "url" extras, the same keys HomeFragment and LearnYfActivity
     * use when starting ShowDocActivity.
     */
    private void showDoc(DataInfo info){
        Intent intent = new Intent(this, ShowDocActivity.class);
        
        intent.putExtra("title", info.getTitle());
        intent.putExtra("url", info.getUrl());
        
        startActivity(intent);
    }
}
