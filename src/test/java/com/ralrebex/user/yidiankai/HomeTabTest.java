/*
 * Tests the first page of MainActivity: the recommended group list, the ad pager that turns on its
 * own, pull-to-refresh, the server's refusal message, and the four shortcut buttons. Every test
 * runs on a 411 by 891 dp screen. groups polls until the list has an adapter, because the adapter
 * appears only after the home request answers. The refresh test compares adapter identity, so it
 * relies on each load installing a new adapter object.
 */
package com.ralrebex.user.yidiankai;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralrebex.user.Bean.Data1.Data1_resource;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The home tab: recommended groups, the ad pager, refresh, and where its entries lead. */
@Config(qualifiers = "w411dp-h891dp")
public class HomeTabTest extends AppTest {

    private static ListView groups(MainActivity main) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.fragment_main_listview);
        // Polling for a non-null adapter means callers can read counts without racing the request.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void theRecommendedGroupsAreTitledGridsAndTheirItemsOpenTheirDetails() throws Exception {
        MainActivity main = open(MainActivity.class);
        ListAdapter adapter = groups(main).getAdapter();
        assertEquals(3, adapter.getCount());        // the shortcuts header, then one row a group
        assertEquals("推荐课程", ((Data1_resource) adapter.getItem(1)).typename);
        assertEquals("推荐网校", ((Data1_resource) adapter.getItem(2)).typename);
        waitForText(main, "推荐网校");
        clickText(main, "Java程序设计入门");
        ShouYe_Detail_Activity detail = follow(main, ShouYe_Detail_Activity.class);
        // A course item passes its id in the "courseid" extra; 104 is the id served for this
        // title.
        assertEquals(104, detail.getIntent().getIntExtra("courseid", 0));
        clickText(main, "建工职业网校");
        follow(main, Wangxiao_Detail.class);
    }

    @Test
    public void theAdPagerTurnsByItself() throws Exception {
        MainActivity main = open(MainActivity.class);
        ViewPager ads = (ViewPager) main.findViewById(R.id.fragment_main_viewpager);
        // The pager must have three pages, and then its current item must move from 0 to 1 without
        // any swipe.
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
        waitFor(() -> ads.getCurrentItem() == 1);
    }

    @Test
    public void pullingToRefreshLoadsTheGroupsAgain() throws Exception {
        MainActivity main = open(MainActivity.class);
        ListAdapter first = groups(main).getAdapter();
        pullToRefresh(main, R.id.swipeRefreshLayout_fragment_main);
        // This compares identity, so it passes only if a new adapter replaces the first one.
        waitFor(() -> groups(main).getAdapter() != first);
    }

    @Test
    public void aRefusalShowsTheServersMessageWithRetry() throws Exception {
        // Every request gets retCode 0 with a msg, so the home load fails with that message.
        answerEverythingWith("{\"retCode\":0,\"msg\":\"首页暂不可用\"}");
        MainActivity main = open(MainActivity.class);
        View home = main.findViewById(R.id.emptyLayout);
        // Both the message and the retry control must appear inside the empty layout, not
        // elsewhere on the screen.
        waitFor(() -> find(home, "首页暂不可用") != null);
        assertNotNull(find(home, "重试"));
    }

    @Test
    public void theFourShortcutsOpenTheMarketNewsTeachersAndSchools() {
        MainActivity main = open(MainActivity.class);
        // Each follow takes the activity started by the click before it, so the four click and
        // follow pairs must stay in this order.
        click(main, R.id.fragment_main_market);
        follow(main, activity_CourseList.class);
        click(main, R.id.fragment_main_news);
        follow(main, activity_NewsList.class);
        click(main, R.id.fragment_main_teacher);
        follow(main, activity_FamousTeacher.class);
        click(main, R.id.fragment_main_school);
        follow(main, activity_SchoolList.class);
    }
}
