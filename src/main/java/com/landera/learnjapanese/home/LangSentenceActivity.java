/*
 * Shows the sentences of one chapter and plays a sentence's bundled raw audio when it is tapped.
 * showChapterSentence passes the chapter key and its Chinese name as extras. getTitleContent reads
 * both into fields, and initView then queries DbLangHelper with mChapter. mMediaPlayer holds at
 * most one player, and mPlayId remembers which raw resource is playing so that taps toggle. onStop
 * and onDestroy release the player, and a natural end notifies the adapter through playOver.
 */
package com.landera.learnjapanese.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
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
import com.landera.learnjapanese.home.adapter.LangSentenceAdapter;
import com.landera.learnjapanese.home.adapter.LangSentenceViewHolder;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;

public class LangSentenceActivity extends TopTitleBarActivity implements IOnItemClickListener {
    
    /**
     * Extras keys written by showChapterSentence and read in getTitleContent.
     */
    public static final String CHAPTER = "chapter";
    public static final String CHAPTER_CH = "chapter_ch";
    
    private String mChapter;
    private String mChapterCh;
    private MediaPlayer mMediaPlayer;
    /**
     * Raw resource id currently playing, 0 when idle. play compares against it to decide between
     * starting and stopping.
     */
    private int mPlayId = 0;
    
    private LangSentenceAdapter mAdapter;
    
    public static void showChapterSentence(Context context, LangItem item) {
        Intent intent = new Intent(context, LangSentenceActivity.class);
        intent.putExtra(CHAPTER, item.getChapter());
        intent.putExtra(CHAPTER_CH, item.getChinese());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayId = 0;
        // initView needs mChapter, which only getTitleContent sets, so the title must have been
        // requested before this point.
        initView();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        // Reset together with releasing the player, so after returning to the screen a tap on the
        // last sentence starts it again instead of counting as a stop.
        mPlayId = 0;
        stopPlay();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlay();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lang_sentence;
    }

    @Override
    protected String getTitleContent() {
        // The extras are read here and nowhere else, and mChapter stays null until this has run.
        mChapter = getIntent().getStringExtra(CHAPTER);
        mChapterCh = getIntent().getStringExtra(CHAPTER_CH);
        
        return mChapterCh;
    }
    
    private void initView() {
        RecyclerView rv = findViewById(R.id.rv_container);
        
        rv.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(
                        LayoutParams.MATCH_PARENT, 
                        LayoutParams.WRAP_CONTENT);
            }
        });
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
        
        mAdapter = new LangSentenceAdapter();
        mAdapter.setListDatas(DbLangHelper.getInstance().getSentenceByChapter(mChapter));
        mAdapter.setListener(this);
        
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, Object object) {
        // Here object is the row's LangSentenceViewHolder rather than the data item, unlike the
        // DataInfo lists, so the item is taken from the holder.
        LangSentenceViewHolder viewHolder = (LangSentenceViewHolder) object;
        LangItem item = viewHolder.getLangItem();
        
        play(item);
    }
    
    private void play(LangItem item) {
        // Raw resource name is the audio file name prefixed with "a", without ".mp3"
        String name = "a" + item.getThird_audio();
        // For example, "12.mp3" becomes "a12.mp3" and then "a12". The audio name must contain
        // ".mp3"; otherwise indexOf gives -1 and substring throws.
        name = name.substring(0, name.indexOf(".mp3"));
        int playId = getResources().getIdentifier(name, "raw", getPackageName());
        
        // getIdentifier gives 0 for a missing resource. The tap is then ignored, and any current
        // audio keeps playing.
        if (playId <= 0) {
            return;
        }
        
        // Whatever was playing is stopped before the toggle check, so a tap on a different
        // sentence switches audio.
        stopPlay();
        // Clicking the sentence that is playing stops it
        if (mPlayId == playId) {
            mPlayId = 0;
            return;
        }
        
        mPlayId = playId;
        
        mMediaPlayer = MediaPlayer.create(LangSentenceActivity.this, playId);
        // On a natural end, mPlayId returns to 0, so the next tap on the same sentence plays it
        // again, and the adapter is told through playOver.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayId = 0;
                
                mAdapter.playOver();
            }
        });
        mMediaPlayer.start();
    }
    
    private void stopPlay() {
        // The null check means a second call, such as onDestroy after onStop, does nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
