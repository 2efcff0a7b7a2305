/*
 * Checks, without screens, the rules that the content lists and gates rest on: how
 * VideoInfoComparator and YintuItemComparator order items, how SPHelper reads a stored ping JSON,
 * and how DataVideoProvider fills its premium list from VideoServer, retrying while the server is
 * down. Entities are built from JSON through one shared Gson, so only the fields a rule reads are
 * set. The video test stops VideoServer for its failing phases and restarts it in finally blocks,
 * so a failed assertion does not leave it down for later tests.
 */
package com.landera.learnjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordevio.android.lib.newvideo.entity.NewVideoInfo;
import com.google.gson.Gson;
import com.landera.learnjapanese.classes.VideoInfoComparator;
import com.landera.learnjapanese.data.DataInfo;
import com.landera.learnjapanese.data.DataVideoProvider;
import com.landera.learnjapanese.data.db.YintuItem;
import com.landera.learnjapanese.home.yintu.YintuItemComparator;
import com.landera.learnjapanese.ljb.data.SPHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.VideoServer;

/** The rules the content screens rest on: list orders, the ping readers, the premium videos' loading. */
public class ContentRulesTest extends AppTestSupport {

    private static final Gson GSON = new Gson();

    @Test
    public void videoInfoComparatorOrdersEpisodesByNumberOrDate() {
        // Episode numbers compare as numbers. As plain strings, "第10集" would sort before "第2集".
        assertEquals(Arrays.asList("第1集", "第2集", "第9集", "第10集", "第11集"),
                sortedTitles("第10集", "第2集", "第11集", "第1集", "第9集"));
        // dates across month and year ends, and days a month shorter than the next lacks
        assertEquals(Arrays.asList("2018-12-31期", "2019-01-30期", "2019-01-31期", "2019-02-01期", "2019-03-31期",
                "2019-04-01期", "2019-04-30期", "2019-05-01期"),
                sortedTitles("2019-05-01期", "2019-01-31期", "2019-04-01期", "2018-12-31期", "2019-03-31期",
                        "2019-02-01期", "2019-04-30期", "2019-01-30期"));
        VideoInfoComparator comparator = new VideoInfoComparator();
        // Titles of different kinds, titles of neither kind and a missing title all compare as
        // equal.
        assertEquals(0, comparator.compare(video("第1集"), video("2019-01-01期")));
        assertEquals(0, comparator.compare(video("特别篇"), video("第2集")));
        assertEquals(0, comparator.compare(video(null), video("第2集")));
        // episodes of equal number or date
        assertEquals(0, comparator.compare(video("第2集"), video("第2集")));
        assertEquals(0, comparator.compare(video("2019-01-01期"), video("2019-01-01期")));
    }

    @Test
    public void yintuItemComparatorOrdersByRowThenColumn() {
        List<YintuItem> items = new ArrayList<>();
        // These are {row, column} pairs in shuffled order. All of them are single digits, so the
        // joined digits in the result read unambiguously; for example, row 1, column 5 prints as
        // "15".
        int[][] cells = {{2, 0}, {1, 5}, {0, 3}, {1, 0}, {0, 0}, {2, 1}, {1, 2}};
        for (int[] c : cells) {
            items.add(GSON.fromJson("{\"row\":" + c[0] + ",\"column\":" + c[1] + "}", YintuItem.class));
        }
        Collections.sort(items, new YintuItemComparator());
        StringBuilder order = new StringBuilder();
        for (YintuItem item : items) {
            order.append(item.getRow()).append(item.getColumn()).append(' ');
        }
        assertEquals("00 03 10 12 15 20 21 ", order.toString());
        // After sorting, items.get(2) is the row 1, column 0 cell, and an item compared with
        // itself gives 0.
        assertEquals(0, new YintuItemComparator().compare(items.get(2), items.get(2)));
    }

    @Test
    public void spHelperPingReaders() {
        SPHelper sp = SPHelper.getInstance(RuntimeEnvironment.getApplication());
        // nothing stored: closed, placeholder texts
        assertFalse(sp.isPingOpen());
        assertEquals("标题", sp.getPingContent().title);

        sp.setPing("{\"data\":[{\"id\":3,\"open\":0,\"msg1\":\"t3\"},"
                + "{\"id\":7,\"open\":1,\"msg1\":\"t7\",\"msg2\":\"m7\",\"msg3\":\"l7\",\"msg4\":\"r7\"},"
                + "{\"id\":8,\"open\":2,\"msg1\":\"t8\",\"msg2\":\"m8\",\"msg3\":\"l8\"}]}");
        // The no-argument readers follow the id 7 entry, whose open is 1. exIsPingOpen is false
        // for open 0 (id 3), for open 2 (id 8) and for an id with no entry (9).
        assertTrue(sp.isPingOpen());
        assertFalse(sp.exIsPingOpen(3));
        assertFalse(sp.exIsPingOpen(8));
        assertFalse(sp.exIsPingOpen(9));
        SPHelper.Ping ping = sp.getPingContent();
        // msg1 to msg4 map to title, msg, left and right.
        assertEquals("t7 m7 l7 r7", ping.title + " " + ping.msg + " " + ping.left + " " + ping.right);
        // an entry lacking a text, or no entry, gives the placeholders
        assertEquals("左", sp.exGetPingContent(8).left);
        assertEquals("标题", sp.exGetPingContent(9).title);

        // an earlier entry without "open" ends the lookup
        sp.setPing("{\"data\":[{\"id\":1},{\"id\":7,\"open\":1}]}");
        assertFalse(sp.isPingOpen());
        // A value that is not JSON reads as closed rather than throwing.
        sp.setPing("not json");
        assertFalse(sp.isPingOpen());
    }

    @Test
    public void premiumVideosRetryUntilTheServerAnswersThenTakeItsVidsInOrder() {
        // release() comes first, so the list below comes from a load started while VideoServer is
        // stopped.
        DataVideoProvider.getInstance().release();
        VideoServer.stop();
        List<DataInfo> videos;
        try {
            // The list is returned at once with its entries in place; their URLs stay null until
            // the server answers.
            videos = DataVideoProvider.getInstance().getJingpinVideos();
            // the failed request schedules its retry
            waitFor(() -> !Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()));
            assertNull(videos.get(0).getUrl());
        } finally {
            VideoServer.start();
        }
        // Each poll advances the main looper by 500 ms, so the scheduled retry can run against the
        // restarted server.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return videos.get(5).getUrl() != null;
        });
        // Pairs each title with the vid it received, in list order.
        List<String> vids = new ArrayList<>();
        for (DataInfo info : videos) {
            vids.add(info.getTitle() + "=" + info.getUrl());
        }
        // matched by position with the server's list as it comes; its seventh entry is left over
        assertEquals("[日语教程1=jpkc_v4, 日语教程2=jpkc_v1, 日语教程3=jpkc_v6, 日语教程4=jpkc_v2, 日语教程5=jpkc_v5, "
                + "日语教程6=jpkc_v3]", vids.toString());

        // release() ends the retries: a released provider stays empty
        DataVideoProvider.getInstance().release();
        VideoServer.stop();
        List<DataInfo> released;
        try {
            // getInstance is taken before release, so the provider being released is the one whose
            // retry is pending.
            DataVideoProvider provider = DataVideoProvider.getInstance();
            released = provider.getJingpinVideos();
            waitFor(() -> !Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()));
            provider.release();
        } finally {
            VideoServer.start();
        }
        // Ten seconds of looper time pass, yet the released list's first entry still has no URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(released.get(0).getUrl());
    }

    /**
     * Wraps each title in a NewVideoInfo, sorts the list with VideoInfoComparator and returns the
     * titles in the new order.
     */
    private static List<String> sortedTitles(String... titles) {
        List<NewVideoInfo> list = new ArrayList<>();
        for (String t : titles) {
            list.add(video(t));
        }
        Collections.sort(list, new VideoInfoComparator());
        List<String> out = new ArrayList<>();
        for (NewVideoInfo v : list) {
            out.add(v.getTitle());
        }
        return out;
    }

    private static NewVideoInfo video(String title) {
        // A null title gives "{}", leaving the field unset. Other titles are pasted into the JSON
        // unescaped, so they must not contain quotes or backslashes.
        return GSON.fromJson(title == null ? "{}" : "{\"title\":\"" + title + "\"}", NewVideoInfo.class);
    }
}
