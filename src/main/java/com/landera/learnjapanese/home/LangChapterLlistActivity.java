/*
 * Lists chapters from DbLangHelper.getInstance().getChapters() and opens a tapped chapter's
 * sentences in LangSentenceActivity. The chapter whose getChapter() equals "People" passes through
 * BuiLogicHelper.handlePing, and every other chapter passes through handlePay. In both cases
 * LangSentenceActivity.showChapterSentence runs only from the callback's doBusiness, receiving the
 * whole LangItem.
 */
package com.landera.learnjapanese.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import androidx.recyclerview.widget.RecyclerView.State;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.data.db.DbLangHelper;
import com.landera.learnjapanese.data.db.LangItem;
import com.landera.learnjapanese.home.adapter.LangChapterAdapter;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;
import com.dordevio.android.lib.console.BuiLogicHelper;
import com.dordevio.android.lib.console.Interface.ILogicCallback;

public class LangChapterLlistActivity extends TopTitleBarActivity implements IOnItemClickListener {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs after super.onCreate, because rv_container must already be in the layout given by
        // getLayoutId.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lang_chapter_list;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.richang_duanyu);
    }
    
    @Override
    public void onItemClick(View view, Object object) {
        // final so either callback can capture it. The list holds LangItem objects, as set in
        // initView.
        final LangItem item = (LangItem) object;
        // Comparing from the literal side keeps a null chapter from throwing; a null chapter just
        // takes the handlePay branch.
        if ("People".equals(item.getChapter())) {
            BuiLogicHelper.handlePing(this, new ILogicCallback() {
                
                @Override
                public void doBusiness() {
                    // The Context here is LangChapterLlistActivity.this, because a plain this
                    // inside the callback would be the ILogicCallback.
                    LangSentenceActivity.showChapterSentence(LangChapterLlistActivity.this, item);
                }
            });
        } else {
            BuiLogicHelper.handlePay(this, new ILogicCallback() {
                
                @Override
                public void doBusiness() {
                    LangSentenceActivity.showChapterSentence(LangChapterLlistActivity.this, item);
                }
            });
        }
    }
    
    private void initView() {
        RecyclerView rv = findViewById(R.id.rv_container);
        
        // Rows that have no params of their own span the full width and wrap their height.
        rv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(
                        LayoutParams.MATCH_PARENT, 
                        LayoutParams.WRAP_CONTENT);
            }
        });
        // Puts chapter_list_bottom_offset below every row, the same dimension LangSentenceActivity
        // uses for its sentence rows.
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
                        getResources().getDimensionPixelSize(R.dimen.chapter_list_bottom_offset));
                
            }
        });
        
        // Unlike DataInfoAdapter, this adapter takes no row layout id. The tapped LangItem is
        // delivered to onItemClick above.
        LangChapterAdapter adapter = new LangChapterAdapter();
        adapter.setListDatas(DbLangHelper.getInstance().getChapters());
        adapter.setListener(this);
        
        rv.setAdapter(adapter);
    }

}
