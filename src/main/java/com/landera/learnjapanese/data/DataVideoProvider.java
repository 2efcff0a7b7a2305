/*
 * Holds one shared list of six DataInfo entries, each with a fixed title and drawable, and fills
 * in their URL fields from video ids fetched through NewVideoGetter. The constructor builds the
 * list first and then starts the request, because the result callback writes into that list.
 * Results are handed to a main-looper Handler, so updateJingpinVideos runs on the main thread.
 * Callers of getJingpinVideos hold the same list object, so they see the URLs once the update has
 * run. release() drops pending posts and clears the singleton, and the next getInstance() builds a
 * new list and starts loading again.
 */
package com.landera.learnjapanese.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.app.MyApp;
import com.dordevio.android.lib.newvideo.NewVideoGetter;
import com.dordevio.android.lib.newvideo.entity.NewVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class DataVideoProvider {

    private Context mContext;
    /**
     * Bound to the main looper, so every update and retry posted through it runs on the main
     * thread.
     */
    private Handler mHandler;

    /**
     * Callers get this exact list and updateJingpinVideos changes its entries in place, so entries
     * and their order must stay fixed after construction.
     */
    private List<DataInfo> mJingpinVideoList;

    private static DataVideoProvider instance;

    private DataVideoProvider () {
        mContext = MyApp.getInstance();
        mHandler = new Handler(Looper.getMainLooper());

        initJingpinVideos();
        loadJingpinVideos();
    }

    /**
     * Synchronized so that concurrent first calls construct only one instance and start only one
     * request.
     */
    public static synchronized DataVideoProvider getInstance() {
        if (instance == null) {
            instance = new DataVideoProvider();
        }

        return instance;
    }

    private void initJingpinVideos() {
        mJingpinVideoList = new ArrayList<>();

        DataInfo dataInfo1 = new DataInfo();
        dataInfo1.setTitle("日语教程"+ 1);
        dataInfo1.setImgId(R.drawable.jpkc_img1);
        mJingpinVideoList.add(dataInfo1);

        DataInfo dataInfo2 = new DataInfo();
        dataInfo2.setTitle("日语教程"+ 2);
        dataInfo2.setImgId(R.drawable.jpkc_img2);
        mJingpinVideoList.add(dataInfo2);

        DataInfo dataInfo3 = new DataInfo();
        dataInfo3.setTitle("日语教程"+ 3);
        dataInfo3.setImgId(R.drawable.jpkc_img3);
        mJingpinVideoList.add(dataInfo3);

        DataInfo dataInfo4 = new DataInfo();
        dataInfo4.setTitle("日语教程"+ 4);
        dataInfo4.setImgId(R.drawable.jpkc_img4);
        mJingpinVideoList.add(dataInfo4);

        DataInfo dataInfo5 = new DataInfo();
        dataInfo5.setTitle("日语教程"+ 5);
        dataInfo5.setImgId(R.drawable.jpkc_img5);
        mJingpinVideoList.add(dataInfo5);

        DataInfo dataInfo6 = new DataInfo();
        dataInfo6.setTitle("日语教程"+ 6);
        dataInfo6.setImgId(R.drawable.jpkc_img6);
        mJingpinVideoList.add(dataInfo6);
    }

    private void loadJingpinVideos() {
        // Called again on every retry, because each retry re-enters this method.
        NewVideoGetter.init(mContext);
        // A null result keeps rescheduling this request with no retry limit until release() drops
        // this instance.
        NewVideoGetter.getVideoListByPid("iqy_a_19rrh6pw81", new NewVideoGetter.ICallback() {
            @Override
            public void onResult(int i, final Object obj) {
                // Only a non-null result is cast to List<NewVideoInfo>, and any other type would
                // fail that cast.
                if (obj != null) {
                    final List<NewVideoInfo> videoInfoList = (List<NewVideoInfo>) obj;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateJingpinVideos(videoInfoList);
                        }
                    });
                } else {
                    // No result yet: retry after 3 seconds
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A retry posted by an instance that has since been replaced or
                            // released stops here instead of starting a new request.
                            if (instance == DataVideoProvider.this) {
                                loadJingpinVideos();
                            }
                        }
                    }, 3000);
                }
            }
        });
    }

    public List<DataInfo> getJingpinVideos() {
        return mJingpinVideoList;
    }

    /**
     * Pairs entries with results by index and sets each URL to the raw vid. For example, 4 results
     * fill entries 0 to 3 and leave entries 4 and 5 unchanged, while 8 results fill all six and
     * ignore the last two.
     */
    private void updateJingpinVideos(List<NewVideoInfo> videoInfoList) {
        for (int i = 0; i < mJingpinVideoList.size() && i < videoInfoList.size(); i++) {
            mJingpinVideoList.get(i).setUrl(videoInfoList.get(i).getVid());
        }
    }

    public void release() {
        if (mHandler != null) {
            // Passing null removes every pending runnable on this handler, including a queued
            // update and a delayed retry.
            mHandler.removeCallbacksAndMessages(null);
        }

        instance = null;
    }
}
