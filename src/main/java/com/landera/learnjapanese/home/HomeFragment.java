/*
 * Builds the home screen from three parts: four shortcut views routed by onClick, a non-scrolling
 * three-column grid of videos from DataVideoProvider, and a list of docs from
 * DataDocProvider.getJingXuanInfoList(). Grid taps go to FullVideoPlayActivity.playVideo, and list
 * taps go to ShowDocActivity through showDoc. Some destinations open directly, and others open
 * only from the doBusiness callback of BuiLogicHelper.handlePay. The anonymous listener fields
 * hold that routing, and the base fragment drives setup through getLayoutId and initView.
 */
package com.landera.learnjapanese.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import androidx.recyclerview.widget.RecyclerView.State;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.DataDocProvider;
import com.landera.learnjapanese.data.DataInfo;
import com.landera.learnjapanese.data.DataVideoProvider;
import com.landera.learnjapanese.home.adapter.DataInfoAdapter;
import com.landera.learnjapanese.home.yintu.YintuActivity;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;
import com.dordevio.android.lib.base.fragment.BaseFragment;
import com.dordevio.android.lib.console.BuiLogicHelper;
import com.dordevio.android.lib.console.Interface.ILogicCallback;

public class HomeFragment extends BaseFragment implements View.OnClickListener{
	
	private Handler mHandler;
	/**
	 * Used by the grid. Each cell gets the right and bottom offset dimensions as spacing, with
	 * left and top at 0. The dimensions are read from resources on every call.
	 */
	private RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(
                    0, 
                    0,
                    getResources().getDimensionPixelSize(R.dimen.home_item_right_offset), 
                    getResources().getDimensionPixelSize(R.dimen.home_item_bottom_offset));
            
        }
    };
    private IOnItemClickListener mOnItemClickListener = new IOnItemClickListener() {
        @Override
        public void onItemClick(View view, Object object) {
            // final so the handlePay callback can capture it.
            final DataInfo info = (DataInfo) object;
            
            // The item whose image id is R.drawable.jpkc_img1 plays straight away. Every other
            // grid item plays only once handlePay calls doBusiness.
            if (info.getImgId() == R.drawable.jpkc_img1) {
            	FullVideoPlayActivity.playVideo(getContext(), info);
            } else {
	            BuiLogicHelper.handlePay(getContext(), new ILogicCallback() {
	                @Override
	                public void doBusiness() {
	                	FullVideoPlayActivity.playVideo(getContext(), info);
	                }
	            });
            }
        }
    };
    private IOnItemClickListener mOnItemClickListener1 = new IOnItemClickListener() {
        @Override
        public void onItemClick(View view, Object object) {
        	// Doc list taps open directly, with no BuiLogicHelper step in between.
        	DataInfo info = (DataInfo) object;
        	
        	showDoc(info);
        }
    };
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// mHandler is created in initView, so it can still be null if the fragment is destroyed
    	// before that ran.
    	if (mHandler != null) {
    		mHandler.removeCallbacksAndMessages(null);
    	}
    }

	@Override
	protected void initView(View rootView) {
		mHandler = new Handler();
		
		// All four shortcuts share this fragment as their click listener, and onClick tells them
		// apart by view id.
		setViewClickListener(rootView.findViewById(R.id.home_wsyt), this);
		setViewClickListener(rootView.findViewById(R.id.home_yfxx), this);
		setViewClickListener(rootView.findViewById(R.id.home_rcdy), this);
		setViewClickListener(rootView.findViewById(R.id.home_tjwz), this);
		
		initRvContainer(rootView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_wsyt:
			// Only this shortcut is gated by handlePay. The other three start their activities
			// directly through the base class startActivity(Class) helper.
			handleClickWsyt();
			break;
		case R.id.home_yfxx:
		    startActivity(LearnYfActivity.class);
			break;
		case R.id.home_rcdy:
		    startActivity(LangChapterLlistActivity.class);
			break;
		case R.id.home_tjwz:
		    startActivity(DocListActivity.class);
			break;
		default:
			break;
		}
	}
	
	private void initRvContainer(View rootView) {
		RecyclerView rv = rootView.findViewById(R.id.rv_container);
		// Three columns with vertical scrolling turned off, so the grid does not scroll by itself.
		// For example, 7 videos fill rows of 3, 3 and 1.
		rv.setLayoutManager(new GridLayoutManager(getContext(), 3){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		rv.addItemDecoration(mItemDecoration);
		
		DataInfoAdapter adapter = new DataInfoAdapter(R.layout.item_jingpin_kc);
		adapter.setListDatas(DataVideoProvider.getInstance().getJingpinVideos());
		adapter.setListener(mOnItemClickListener);
		
		rv.setAdapter(adapter);
		
		RecyclerView rv1 = rootView.findViewById(R.id.rv_container1);
		// Rows take the full width as in DocListActivity. canScrollVertically returns true
		// unconditionally, unlike the grid above.
		rv1.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(
                        LayoutParams.MATCH_PARENT, 
                        LayoutParams.WRAP_CONTENT);
            }
            
            @Override
            public boolean canScrollVertically() {
            	return true;
            }
        });
		// Puts doc_list_bottom_offset below every row, the same spacing DocListActivity uses.
		rv1.addItemDecoration(new ItemDecoration(){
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
		
		DataInfoAdapter adapter1 = new DataInfoAdapter(R.layout.item_doc_list);
		adapter1.setListener(mOnItemClickListener1);
		adapter1.setListDatas(DataDocProvider.getJingXuanInfoList());
		
		rv1.setAdapter(adapter1);
	}
	
	/**
	 * Same extras keys as DocListActivity.showDoc, with getContext() as the source context.
	 */
	private void showDoc(DataInfo info){
		Intent intent = new Intent(getContext(), ShowDocActivity.class);
		
		intent.putExtra("title", info.getTitle());
		intent.putExtra("url", info.getUrl());
		
		startActivity(intent);
	}
	
	private void handleClickWsyt() {
		BuiLogicHelper.handlePay(getContext(), new ILogicCallback(){
            @Override
            public void doBusiness() {
                // Reached only through the handlePay callback above.
                startActivity(YintuActivity.class);
            }
        });
	}
}
