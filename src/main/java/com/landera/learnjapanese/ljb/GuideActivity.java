/*
 * Runs the first-launch guide: four pages, each with a top and a bottom image, shown in a
 * ViewPager by a private PagerAdapter. Each page is inflated when the pager asks for it and
 * removed when the pager destroys it. The bottom image of each page carries its position as a tag
 * and shares one click listener. Tapping the bottom image on the last page calls Callback.onEnd.
 * The activity's callback stores the guide flag that SplashActivity checks, opens MainActivity and
 * finishes this screen.
 */
package com.landera.learnjapanese.ljb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landera.learnjapanese.R;
import com.landera.learnjapanese.ljb.data.SPHelper;
import com.landera.learnjapanese.main.MainActivity;
import com.dordevio.android.lib.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        List<Guide> list = new ArrayList<>();
        list.add(new Guide(R.mipmap.bg1, R.mipmap.riyu1));
        list.add(new Guide(R.mipmap.bg2, R.mipmap.riyu2));
        list.add(new Guide(R.mipmap.bg3, R.mipmap.riyu3));
        list.add(new Guide(R.mipmap.bg4, R.mipmap.riyu4));
        // The callback only fires from the last page, so users move through the earlier pages by
        // swiping.
        GuideAdapter adapter = new GuideAdapter(this, list, new GuideAdapter.Callback() {
            @Override
            public void onEnd() {
                // The flag is stored before leaving so that later launches go straight to
                // MainActivity; the boolean that commit returns is ignored.
                SPHelper.getInstance(GuideActivity.this).setAlreadyGuide(true);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
        ViewPager viewPager = findViewById(R.id.vp);
        viewPager.setAdapter(adapter);
    }

    /**
     * A page's key object is its root view: instantiateItem returns that view, and destroyItem and
     * isViewFromObject both rely on it.
     */
    private static class GuideAdapter extends PagerAdapter {

        private Context context;
        private List<Guide> list = new ArrayList<>();
        private Callback callback;

        public interface Callback {
            void onEnd();
        }

        public GuideAdapter(Context context, List<Guide> list, Callback callback) {
            this.context = context;
            // The list is copied, so later changes to the caller's list don't change the page
            // count or the images.
            this.list.clear();
            this.list.addAll(list);
            this.callback = callback;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is inflated without being attached and is added by hand at the end.
            // PagerAdapter expects instantiateItem to add the view to the container itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_guide, container, false);
            ImageView ivTop = view.findViewById(R.id.iv_top);
            ivTop.setImageResource(list.get(position).topImageId);
            ImageView ivBottom = view.findViewById(R.id.iv_bottom);
            ivBottom.setImageResource(list.get(position).bottomImageId);
            // The position is stored on the view, so the single shared listener can tell which
            // page was tapped.
            ivBottom.setTag(position);
            ivBottom.setOnClickListener(onClickListener);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // This works because the key object handed back is the same view that instantiateItem
            // added.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object object = view.getTag();
                // Views with no Integer tag are ignored.
                if (object instanceof Integer) {
                    int position = (int) object;
                    int id = view.getId();
                    if (id == R.id.iv_bottom) {
                        // With four pages, only a tap at position 3 triggers onEnd; taps on
                        // positions 0 to 2 do nothing.
                        if (position == list.size() - 1) {
                            if (callback != null) {
                                callback.onEnd();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Holds the two drawable resource ids for one guide page: the top image and the tappable
     * bottom image.
     */
    private static class Guide {
        public int topImageId;
        public int bottomImageId;

        public Guide(int topImageId, int bottomImageId) {
            this.topImageId = topImageId;
            this.bottomImageId = bottomImageId;
        }
    }

}
