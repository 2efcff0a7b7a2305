/*
 * Runs the app's screens under Robolectric and checks what a user reaches: the guide pager, the
 * main tabs and policy dialog, the home lists and players, the kana chart, phrase chapters, course
 * playlists and the translation tab. Where one screen opens another, the test reads the started
 * Intent and builds the next screen from it, so extras arrive as they would on a device. Gated
 * items go through gated, which taps while logged out, expects the login screen, logs in a VIP,
 * taps again and logs out. ShadowMediaPlayer is set up before each test so players can prepare and
 * the latest one is recorded. Video URLs come from VideoServer, which some tests stop and restart
 * in finally.
 */
package com.landera.learnjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.console.dialog.DefPingDialog;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.landera.learnjapanese.classes.ClassesFragment;
import com.landera.learnjapanese.classes.VideoPlayActivity;
import com.landera.learnjapanese.data.db.YintuItem;
import com.landera.learnjapanese.home.DocListActivity;
import com.landera.learnjapanese.home.FullVideoPlayActivity;
import com.landera.learnjapanese.home.HomeFragment;
import com.landera.learnjapanese.home.LangChapterLlistActivity;
import com.landera.learnjapanese.home.LangSentenceActivity;
import com.landera.learnjapanese.home.LearnYfActivity;
import com.landera.learnjapanese.home.ShowDocActivity;
import com.landera.learnjapanese.home.yintu.YintuActivity;
import com.landera.learnjapanese.home.yintu.YintuManager;
import com.landera.learnjapanese.ljb.FanyiFragment;
import com.landera.learnjapanese.ljb.GuideActivity;
import com.landera.learnjapanese.ljb.data.SPHelper;
import com.landera.learnjapanese.main.MainActivity;
import com.landera.learnjapanese.mine.MineFragment;
import com.landera.learnjapanese.mine.MyLoginActivity;
import com.landera.learnjapanese.policy.PolicyActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import java.util.ArrayList;
import java.util.List;

import stubs.server.VideoServer;

/** Guide, main tabs and policy, home content, kana chart, phrases, courses, translation. */
public class ContentTest extends AppTestSupport {

    /**
     * This is the prefix of every URL the video views get. The tests append the vid and ".mp4", so
     * jpkc_v4 becomes MEDIA + "jpkc_v4.mp4".
     */
    private static final String MEDIA = "https://video.example:18890/media/";
    /**
     * The most recently created MediaPlayer, recorded by the create listener in setUp, so a test
     * can check the source and state of the player that a tap made.
     */
    private MediaPlayer lastPlayer;

    @Before
    public void setUp() {
        // Every data source reports a 1000 ms duration and no preparation delay; without media
        // info, ShadowMediaPlayer cannot prepare a source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
        // A true policy_flag makes MainActivity show the policy dialog. It is false here, so only
        // mainTabsAndPolicyDialog, which sets it true, sees the dialog.
        MMKV.defaultMMKV().encode("policy_flag", false);
    }

    @Test
    public void guideEndsOnLastPageOnly() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager vp = guide.findViewById(R.id.vp);
        // The guide has four pages, and only the bottom image of the last one leaves the guide.
        assertEquals(4, vp.getAdapter().getCount());
        // Runs posted layout work so the page views have positions before they are touched.
        idle();
        // A tap on page 0's bottom image starts nothing.
        touch(guide, bottomImage(vp, 0), 0, 0);
        assertNull(nextStarted(guide));
        for (int page = 1; page <= 3; page++) {
            // Dragging left by half the pager's width moves on one page; the page is checked after
            // each of the three drags.
            touch(guide, vp, -vp.getWidth() / 2, 0);
            assertEquals(page, vp.getCurrentItem());
        }
        touch(guide, bottomImage(vp, 3), 0, 0);
        // The last page's image starts MainActivity, finishes the guide and records that the guide
        // was seen.
        assertEquals(MainActivity.class.getName(), target(nextStarted(guide)));
        assertTrue(guide.isFinishing());
        assertTrue(SPHelper.getInstance(guide).getAlreadyGuide());
    }

    @Test
    public void mainTabsAndPolicyDialog() {
        MMKV.defaultMMKV().encode("policy_flag", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(shown(main) instanceof HomeFragment);
        // Home is the first tab, shown and selected at start.
        assertTrue(main.findViewById(R.id.main_home).isSelected());
        click(main, R.id.main_class, ClassesFragment.class);
        click(main, R.id.main_fanyi, FanyiFragment.class);
        click(main, R.id.main_mine, MineFragment.class);
        click(main, R.id.main_home, HomeFragment.class);
        // Only the tab last clicked stays selected.
        assertFalse(main.findViewById(R.id.main_mine).isSelected());

        DialogFragment policy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("policy");
        assertTrue(policy.getDialog().isShowing());
        TextView message = policy.getDialog().findViewById(R.id.messageText);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // There are exactly two clickable spans, in text order the user agreement and then the
        // privacy policy, each covering its title inside 《》.
        assertEquals(2, links.length);
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            assertEquals("《" + titles[i] + "》", text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Clicking a span starts PolicyActivity. Built from that Intent, the page shows the
            // span's title, and its text begins with the app name followed by that title.
            links[i].onClick(message);
            PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, nextStarted(main)).setup().get();
            assertEquals(titles[i], text(page, R.id.top_bar_title));
            String content = text(page, R.id.contentText);
            assertTrue(content.startsWith("学日语日语翻译" + titles[i]));
            assertTrue(content.contains("示例软件工作室") && !content.contains("***") && !content.contains("###"));
        }
        // Cancel closes the dialog but leaves policy_flag true, so the dialog appears again on the
        // next start.
        policy.getDialog().findViewById(R.id.cancelButton).performClick();
        idle();
        assertTrue(MMKV.defaultMMKV().decodeBool("policy_flag", true));
        // a recreate (a rotation) keeps the one open policy dialog
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        idle();
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> "policy".equals(f.getTag())).count());
        policy = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("policy");
        // Confirm removes the dialog and stores policy_flag as false, after which a new
        // MainActivity adds no policy fragment.
        policy.getDialog().findViewById(R.id.confirmButton).performClick();
        idle();
        assertFalse(policy.isAdded());
        assertFalse(MMKV.defaultMMKV().decodeBool("policy_flag", true));
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(third.getSupportFragmentManager().findFragmentByTag("policy"));
    }

    @Test
    public void premiumVideosPlayThroughTheVideoServer() throws Exception {
        MainActivity main = main();
        RecyclerView grid = main.findViewById(R.id.rv_container);
        // There are six premium videos, titled in order 日语教程1 to 日语教程6.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertTrue(texts(item(grid, 0)).contains("日语教程1"));
        assertTrue(texts(item(grid, 5)).contains("日语教程6"));
        // Waits until DataVideoProvider has a URL for the sixth video before any video is tapped.
        waitFor(() -> com.landera.learnjapanese.data.DataVideoProvider.getInstance().getJingpinVideos().get(5).getUrl() != null);

        // The first video is free: a logged-out tap opens FullVideoPlayActivity directly.
        item(grid, 0).performClick();
        Intent free = nextStarted(main);
        assertEquals(FullVideoPlayActivity.class.getName(), target(free));
        ActivityController<FullVideoPlayActivity> player = Robolectric.buildActivity(FullVideoPlayActivity.class, free).setup();
        VideoView video = player.get().findViewById(R.id.video_view);
        // Position 0 maps to the server's vid jpkc_v4, and waitAndTick lets delayed posts run
        // until that URL is playing.
        waitAndTick(() -> (MEDIA + "jpkc_v4.mp4").equals(video.getUrl()) && video.isPlaying());
        // a recreated player (a rotation) resolves and plays the video again
        VideoView recreated = player.recreate().get().findViewById(R.id.video_view);
        waitAndTick(() -> (MEDIA + "jpkc_v4.mp4").equals(recreated.getUrl()) && recreated.isPlaying());
        // closed while the url can't be resolved: no retry runs on, nor plays into the closed screen
        VideoServer.stop();
        ActivityController<FullVideoPlayActivity> closed;
        try {
            closed = Robolectric.buildActivity(FullVideoPlayActivity.class, free).setup();
        } finally {
            VideoServer.start();
        }
        // Pause, stop and destroy take the screen through to its end right after setup.
        closed.pause().stop().destroy();
        // About two seconds of real time and ten seconds of looper time pass with nothing
        // asserted, giving any retry left by the closed screen its chance to run.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }

        // Position 4 is gated. The VIP tap passes the raw vid "jpkc_v5" rather than a full URL,
        // together with its title.
        Intent paid = gated(main, () -> item(grid, 4).performClick());
        assertEquals(FullVideoPlayActivity.class.getName(), target(paid));
        assertEquals("jpkc_v5", paid.getStringExtra("url"));
        assertEquals("日语教程5", paid.getStringExtra("title"));
    }

    @Test
    public void featuredAndRecommendedArticlesOpenTheirUrl() {
        MainActivity main = main();
        RecyclerView featured = main.findViewById(R.id.rv_container1);
        assertEquals(3, featured.getAdapter().getItemCount());
        assertTrue(texts(item(featured, 1)).contains("无论你日语基础有多差"));
        item(featured, 1).performClick();
        ShowDocActivity doc = Robolectric.buildActivity(ShowDocActivity.class, nextStarted(main)).setup().get();
        assertTrue(text(doc, R.id.top_bar_title).startsWith("无论你日语基础有多差"));
        // ShowDocActivity loads the article's URL into its WebView, and the title bar starts with
        // the article's title.
        assertTrue(shadowOf((WebView) doc.findViewById(R.id.show_doc_web)).getLastLoadedUrl().contains("idx=2&sn=932fc9f983f79feb"));

        main.findViewById(R.id.home_tjwz).performClick();
        DocListActivity list = Robolectric.buildActivity(DocListActivity.class, nextStarted(main)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_container);
        // The recommended list has ten articles; the last one opens while logged out and passes
        // its title and URL as extras.
        assertEquals(10, rv.getAdapter().getItemCount());
        item(rv, 9).performClick();
        Intent open = nextStarted(list);
        assertEquals(ShowDocActivity.class.getName(), target(open));
        assertEquals("超实用！五十音图如何牢记不忘？", open.getStringExtra("title"));
        assertTrue(open.getStringExtra("url").contains("idx=2&sn=1e03c40613ddc6dbcefb8f032abbca82"));
    }

    @Test
    public void recommendedArticleWithPingOnAsksAllButTheVip() throws Exception {
        // This is the same data file that ConsoleControlTest rewrites. Here it is read as text and
        // restored in finally.
        Path console = Paths.get("stubs/data/console/com.landera.learnjapanese.json");
        String saved = new String(Files.readAllBytes(console), StandardCharsets.UTF_8);
        try {
            // Replaces the empty PING value with a JSON string holding one id 0 entry. The search
            // text must match the shipped file's spacing exactly; otherwise nothing is replaced
            // and the wait below is never met.
            Files.write(console, saved.replace("PING\", \"app_func_val\": \"\"", "PING\", \"app_func_val\": "
                    + "\"{\\\"data\\\":[{\\\"id\\\":0,\\\"msg1\\\":\\\"开通会员看全部文章\\\"}]}\"")
                    .getBytes(StandardCharsets.UTF_8));
            // Calling onCreate again makes CtrlManager take in the edited answer; the wait ends
            // once it asks for the ping.
            RuntimeEnvironment.getApplication().onCreate();
            waitFor(() -> CtrlManager.getInstance().isNeedPing());
            DocListActivity list = Robolectric.buildActivity(DocListActivity.class).setup().get();
            RecyclerView rv = list.findViewById(R.id.rv_container);
            item(rv, 0).performClick();
            idle();
            // With the ping on and nobody logged in, the tap starts nothing and instead shows
            // DefPingDialog with the served msg1.
            assertNull(nextStarted(list));
            Dialog ping = ShadowDialog.getLatestDialog();
            assertTrue(ping instanceof DefPingDialog && ping.isShowing());
            assertEquals("开通会员看全部文章", ((TextView) ping.findViewById(R.id.ping_dialog_msg)).getText().toString());
            // The dialog's left button leads to the login screen; that start is read from the
            // application, not from the list activity.
            ping.findViewById(R.id.ping_dialog_left_btn).performClick();
            assertEquals(MyLoginActivity.class.getName(),
                    target(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
            // As a VIP, the same tap skips the dialog and opens the article.
            loginVip();
            item(rv, 0).performClick();
            assertEquals(ShowDocActivity.class.getName(), target(nextStarted(list)));
        } finally {
            Files.write(console, saved.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void kanaChartShowsThreeTabsAndPlaysASound() {
        waitForDatabases();
        MainActivity main = main();
        Intent yintu = gated(main, () -> main.findViewById(R.id.home_wsyt).performClick());
        assertEquals(YintuActivity.class.getName(), target(yintu));
        YintuActivity chart = Robolectric.buildActivity(YintuActivity.class, yintu).setup().get();
        TabLayout tabs = chart.findViewById(R.id.indicator);
        // There are three tabs, each selecting the pager page of the same index; the pages hold
        // 72, 36 and 48 cells.
        assertEquals(3, tabs.getTabCount());
        assertEquals("清音 浊音 拗音", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        ViewPager pager = chart.findViewById(R.id.viewpager);
        // row 1, column 1 of each chart: position 7 in rows of 6, position 5 in rows of 4
        String[] firstKana = {"あ | a", "が | ga", "きゃ | kya"};
        int[] counts = {72, 36, 48};
        int[] positions = {7, 7, 5};
        for (int page = 0; page < 3; page++) {
            tabs.getTabAt(page).select();
            idle();
            assertEquals(page, pager.getCurrentItem());
            RecyclerView rv = pageRecycler(chart, page);
            assertEquals(counts[page], rv.getAdapter().getItemCount());
            assertEquals(firstKana[page], texts(item(rv, positions[page])));
        }
        tabs.getTabAt(0).select();
        idle();
        // scrolled through and back, each kana cell (type 1) still shows its romaji
        RecyclerView qing = pageRecycler(chart, 0);
        List<YintuItem> cells = YintuManager.getInstance().getQingyin();
        assertTrue(qing.canScrollVertically(1));
        for (int dy : new int[]{-qing.getHeight() / 2, qing.getHeight() / 2}) {
            for (int step = 0; step < 20 && qing.canScrollVertically(-dy); step++) {
                touch(chart, qing, 0, dy);
                for (int i = 0; i < qing.getChildCount(); i++) {
                    View cell = qing.getChildAt(i);
                    YintuItem data = cells.get(qing.getChildAdapterPosition(cell));
                    if (data.getType() == 1) assertEquals(data.getRome(), texts(cell.findViewById(R.id.item_rome)));
                }
            }
        }
        // The scrolling has brought the list back to the top.
        assertFalse(qing.canScrollVertically(-1));
        // Position 13 is row 2, column 1 in rows of 6, the か cell. Tapping it plays the raw
        // resource "ka" on a newly created player.
        View ka = item(qing, 13);
        assertTrue(texts(ka).contains("か"));
        ka.performClick();
        assertNotNull(lastPlayer);
        assertEquals(chart.getResources().getIdentifier("ka", "raw", chart.getPackageName()),
                shadowOf(lastPlayer).getSourceResId());
        assertTrue(lastPlayer.isPlaying());
    }

    @Test
    public void grammarCoursesWithCounts() {
        MainActivity main = main();
        main.findViewById(R.id.home_yfxx).performClick();
        LearnYfActivity yf = Robolectric.buildActivity(LearnYfActivity.class, nextStarted(main)).setup().get();
        RecyclerView rv = yf.findViewById(R.id.rv_container);
        // There are five courses. The first is free and opens with hid=1 in its URL; the third is
        // gated and, for a VIP, opens with hid=3.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertTrue(texts(item(rv, 0)).contains("标日初级课程（一） | 4578人已学习"));
        assertTrue(texts(item(rv, 4)).contains("6888人已学习"));
        item(rv, 0).performClick();
        Intent first = nextStarted(yf);
        assertEquals("标日初级课程（一）", first.getStringExtra("title"));
        assertTrue(first.getStringExtra("url").contains("hid=1&"));
        Intent paid = gated(yf, () -> item(rv, 2).performClick());
        assertEquals(ShowDocActivity.class.getName(), target(paid));
        assertTrue(paid.getStringExtra("url").contains("hid=3&"));
    }

    @Test
    public void phraseChaptersAndSentences() {
        waitForDatabases();
        MainActivity main = main();
        main.findViewById(R.id.home_rcdy).performClick();
        LangChapterLlistActivity chapters = Robolectric.buildActivity(LangChapterLlistActivity.class, nextStarted(main)).setup().get();
        RecyclerView rv = chapters.findViewById(R.id.rv_container);
        // There are four chapters, numbered 1 to 4, each position with its own badge drawable.
        assertEquals(4, rv.getAdapter().getItemCount());
        int[] badges = {R.drawable.chapter_pos_bg1, R.drawable.chapter_pos_bg2, R.drawable.chapter_pos_bg3, R.drawable.chapter_pos_bg4};
        for (int i = 0; i < 4; i++) {
            TextView pos = item(rv, i).findViewById(R.id.item_pos);
            assertEquals(String.valueOf(i + 1), pos.getText().toString());
            assertEquals(badges[i], shadowOf(pos.getBackground()).getCreatedFromResId());
        }
        assertEquals("1 | 人物 | ひと", texts(item(rv, 0)));
        // The second chapter is gated and, for a VIP, opens with CHAPTER "Greetings"; the first
        // chapter opens while logged out.
        Intent greetings = gated(chapters, () -> item(rv, 1).performClick());
        assertEquals("Greetings", greetings.getStringExtra(LangSentenceActivity.CHAPTER));
        item(rv, 0).performClick();
        Intent people = nextStarted(chapters);
        assertEquals(LangSentenceActivity.class.getName(), target(people));

        LangSentenceActivity sentences = Robolectric.buildActivity(LangSentenceActivity.class, people).setup().get();
        assertEquals("人物", text(sentences, R.id.top_bar_title));
        RecyclerView list = sentences.findViewById(R.id.rv_container);
        assertEquals(4, list.getAdapter().getItemCount());
        View first = item(list, 0);
        assertTrue(texts(first).contains("私は学生です。"));
        // The first tap plays raw "a1" and selects the row. A second tap on the same row takes
        // that player to State.END and deselects the row, and a third tap makes a new player that
        // plays.
        first.performClick();
        MediaPlayer player = lastPlayer;
        assertEquals(sentences.getResources().getIdentifier("a1", "raw", sentences.getPackageName()),
                shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying() && first.isSelected());
        first.performClick();
        assertTrue(lastPlayer == player && shadowOf(player).getState() == ShadowMediaPlayer.State.END);
        assertFalse(first.isSelected());
        first.performClick();
        assertTrue(lastPlayer != player && lastPlayer.isPlaying());
    }

    @Test
    public void coursesListSortedFirstPlaysAndOnlyPositionZeroIsFree() {
        MainActivity main = main();
        click(main, R.id.main_class, ClassesFragment.class);
        main.findViewById(R.id.class_ljcrm).performClick();
        Intent free = nextStarted(main);
        // The two course buttons pass their playlist as "tag": class_ljcrm is free and class_gjkc
        // is gated.
        assertEquals("iqy_playlist445668002", free.getStringExtra("tag"));
        Intent paid = gated(main, () -> main.findViewById(R.id.class_gjkc).performClick());
        assertEquals("iqy_a_19rrhc31k5", paid.getStringExtra("tag"));

        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, free).setup();
        VideoPlayActivity course = screen.get();
        VideoView video = course.findViewById(R.id.video_view);
        RecyclerView rv = course.findViewById(R.id.rv_container);
        // The screen plays its first episode on its own through a delayed post, which is why
        // waitAndTick is used.
        waitAndTick(() -> (MEDIA + "ljcrm_v01.mp4").equals(video.getUrl()) && video.isPlaying());
        // leaving and coming back resumes the video; one the user paused stays paused
        screen.pause().resume();
        assertTrue(video.isPlaying());
        video.pause();
        screen.pause().resume();
        assertFalse(video.isPlaying());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(text(item(rv, i), R.id.tv_title));
        }
        // Episodes are listed in numeric order with 第10集 last, and the first one shows the play
        // icon.
        assertEquals("[第1集, 第2集, 第3集, 第4集, 第5集, 第10集]", titles.toString());
        assertEquals(View.VISIBLE, item(rv, 0).findViewById(R.id.iv_play).getVisibility());
        // Position 2 sends a logged-out user to login; after a VIP login, position 5 switches the
        // video to ljcrm_v10.
        item(rv, 2).performClick();
        assertEquals(MyLoginActivity.class.getName(), target(nextStarted(course)));
        loginVip();
        item(rv, 5).performClick();
        waitAndTick(() -> (MEDIA + "ljcrm_v10.mp4").equals(video.getUrl()));

        // The gated playlist starts at gjkc_1120; after logout, a tap on its position 3 switches
        // the video to gjkc_0312.
        VideoPlayActivity other = Robolectric.buildActivity(VideoPlayActivity.class, paid).setup().get();
        VideoView otherVideo = other.findViewById(R.id.video_view);
        waitAndTick(() -> (MEDIA + "gjkc_1120.mp4").equals(otherVideo.getUrl()));
        LoginManager.getInstance().logout();
        item(other.findViewById(R.id.rv_container), 3).performClick();
        waitAndTick(() -> (MEDIA + "gjkc_0312.mp4").equals(otherVideo.getUrl()));
    }

    @Test
    public void coursesShowTheirTipWithoutNetworkOrOnServerError() {
        Intent unknown = new Intent().putExtra("tag", "iqy_unknown");
        // An unknown playlist tag ends in the server-error tip. With the server stopped, the tip
        // says the network is unavailable and is visible.
        VideoPlayActivity error = Robolectric.buildActivity(VideoPlayActivity.class, unknown).setup().get();
        waitFor(() -> "服务器异常，请稍后再试".equals(text(error, R.id.tv_tip)));
        VideoServer.stop();
        try {
            VideoPlayActivity offline = Robolectric.buildActivity(VideoPlayActivity.class,
                    new Intent().putExtra("tag", "iqy_a_19rrhax48l")).setup().get();
            waitFor(() -> "网络不可用，请检查网络后重试".equals(text(offline, R.id.tv_tip)));
            assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_tip).getVisibility());
        } finally {
            VideoServer.start();
        }
    }

    @Test
    public void translationTab() {
        waitForDatabases();
        MainActivity main = main();
        click(main, R.id.main_fanyi, FanyiFragment.class);
        EditText box = main.findViewById(R.id.fanyi_phrase);
        View button = main.findViewById(R.id.fanyi_button);
        // An empty box gives the prompt. Input is trimmed before lookup, Chinese input shows the
        // Japanese, Japanese input shows the Chinese, each below the input on a new line, and 人物
        // has no entry.
        button.performClick();
        assertEquals("请输入要翻译的短语", text(main, R.id.fanyi_result));
        box.setText(" 你好。 ");
        button.performClick();
        assertEquals("你好。\nこんにちは。", text(main, R.id.fanyi_result));
        box.setText("すみません。");
        button.performClick();
        assertEquals("すみません。\n对不起。", text(main, R.id.fanyi_result));
        box.setText("人物");
        button.performClick();
        assertEquals("没有找到这个短语", text(main, R.id.fanyi_result));
    }

    // --- helpers ---

    private static MainActivity main() {
        // Builds MainActivity through resume and runs its posted work before the test reads views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps a gated item logged out (→ login screen), then as a valid VIP; returns what the VIP got. */
    private static Intent gated(Activity from, Runnable tap) {
        tap.run();
        idle();
        assertEquals(MyLoginActivity.class.getName(), target(nextStarted(from)));
        loginVip();
        tap.run();
        idle();
        Intent got = nextStarted(from);
        // Logging out again keeps later taps in the same test logged out; the first tap relies on
        // the user starting logged out.
        LoginManager.getInstance().logout();
        return got;
    }

    private static void loginVip() {
        // A VIP record with status 1 and 30 days but no expire date, which the gated taps in these
        // tests accept.
        LoginManager.getInstance().setLoginInfo(new Gson().fromJson("{\"token\":\"t\",\"user_info\":{\"user_id\":1,"
                + "\"vip_info\":{\"vip_type\":1,\"status\":1,\"days\":30}}}", LoginInfo.class));
    }

    private static void click(FragmentActivity main, int tab, Class<?> fragment) {
        main.findViewById(tab).performClick();
        idle();
        // Checks both the fragment in the container and the tab's selected state.
        assertEquals(fragment, shown(main).getClass());
        assertTrue(main.findViewById(tab).isSelected());
    }

    private static Fragment shown(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static View item(RecyclerView rv, int pos) {
        // Scrolls first because only bound positions have a view holder; for a position that was
        // never bound, the lookup would give null and fail here.
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static RecyclerView pageRecycler(FragmentActivity activity, int page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their "type" argument, and the -1 default keeps fragments
            // without that argument from matching page 0.
            if (f.getArguments() != null && f.getArguments().getInt("type", -1) == page) {
                return f.getView().findViewById(R.id.rv_container);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** A real touch through the activity's window: down at the view's centre, a move by (dx, dy), up. */
    private static void touch(Activity a, View v, int dx, int dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The gesture starts at the centre of the view in window coordinates.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart cover (dx, dy) in equal steps (dx -540 moves 54 px each time), and
        // the up comes 20 ms after the last move, at the end point.
        for (int i = 1; i <= 10; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // a second of frames: each draws the window, as the screen does (a pager settles in computeScroll)
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            a.getWindow().getDecorView().draw(frame);
        }
    }

    private static View bottomImage(ViewPager vp, int page) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            // Only pages the pager currently holds as children can be found; each image's tag is
            // its page index as an Integer.
            View iv = vp.getChildAt(i).findViewById(R.id.iv_bottom);
            if (Integer.valueOf(page).equals(iv.getTag())) return iv;
        }
        throw new AssertionError("no page " + page);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String target(Intent i) {
        // Returns null for no Intent or for one without a component, so a missing start can be
        // asserted as null.
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** Like waitFor, but lets the clock run on, for delayed posts (the first item's auto-click). */
    private static void waitAndTick(java.util.function.BooleanSupplier condition) {
        // Each poll advances the main looper by 100 ms before checking the condition.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
