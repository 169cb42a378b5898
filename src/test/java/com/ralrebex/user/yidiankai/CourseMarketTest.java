/*
 * Checks the course market list. It covers the default order and count, each entry of the sort
 * popup, drilling through the three category popup lists with each level's all row, the filter
 * button's toast, and opening a course's detail. The market activity is kept in a field so the
 * helpers can read its course list. The list's adapter is compared by identity to tell when a pick
 * has loaded new courses. Popup rows are read from the application's latest popup window, so each
 * read must follow the click that shows that popup.
 */
package com.ralrebex.user.yidiankai;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralrebex.user.Bean.old_database.Data19_GetAllCourse_paixu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The course market: sorting, the three category levels, 筛选, and opening a course. */
public class CourseMarketTest extends AppTest {

    /**
     * Set by openMarket, and read by courseList and courses, so openMarket must run first in each
     * test.
     */
    private activity_CourseList market;

    private activity_CourseList openMarket() throws Exception {
        market = open(activity_CourseList.class);
        // The adapter is set only once courses arrive, so a non-null adapter marks the first load.
        waitFor(() -> courseList().getAdapter() != null);
        return market;
    }

    private ListView courseList() {
        return (ListView) market.findViewById(R.id.course_list);
    }

    /** The course names the list shows, in order. */
    private List<String> courses() {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = courseList().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is a course record, cast so its name can be read; an item of any other
            // type would throw ClassCastException.
            names.add(((Data19_GetAllCourse_paixu.XyWs8_Course) adapter.getItem(i)).coursename);
        }
        return names;
    }

    private static ListView popupList(int id) {
        // Only the most recently shown popup is reachable, so this must run after the click that
        // opens the wanted popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(id);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are compared as text, so this relies on each item's toString giving its label.
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Picks a row of a popup list and waits for the course list that it loads. */
    private void pickAndWaitForCourses(ListView list, int position) throws Exception {
        // The old adapter is kept so the wait ends only once a different adapter object is set.
        // Each pick must therefore install a new adapter.
        ListAdapter before = courseList().getAdapter();
        // Passes a null view, with the position used as both position and id.
        list.performItemClick(null, position, position);
        waitFor(() -> courseList().getAdapter() != before);
    }

    @Test
    public void theMarketListsTheNewestCoursesAndACourseOpensItsDetail() throws Exception {
        openMarket();
        // The default order is newest first, so course 105 leads a list of 6.
        assertEquals("Python数据分析", courses().get(0));
        assertEquals(6, courses().size());
        waitForText(market, "Python数据分析");
        clickText(market, "Python数据分析");
        ShouYe_Detail_Activity detail = follow(market, ShouYe_Detail_Activity.class);
        // Opening the top row passes course id 105 to the detail screen.
        assertEquals(105, detail.getIntent().getIntExtra("courseid", 0));
    }

    @Test
    public void eachSortEntrySendsItsOwnOrder() throws Exception {
        openMarket();
        click(market, R.id.paixu);
        ListView orders = popupList(R.id.f1_list);
        // The four sort orders sit at rows 0 to 3 and are picked below by position.
        assertEquals(Arrays.asList("最新发布", "人气最高", "价格最低", "价格最高"), rows(orders));
        pickAndWaitForCourses(orders, 1);
        // Row 1, most popular, puts these three courses first.
        assertEquals(Arrays.asList("Java程序设计入门", "Python数据分析", "安全生产法规解读"), courses().subList(0, 3));
        pickAndWaitForCourses(orders, 2);
        // Row 2, lowest price first, puts Office first.
        assertEquals("Office高效办公", courses().get(0));
        pickAndWaitForCourses(orders, 3);
        assertEquals("Python数据分析", courses().get(0));
        // Row 3, highest price first, puts Office last at index 5, the opposite end from row 2.
        assertEquals("Office高效办公", courses().get(5));
    }

    @Test
    public void theCategoriesGoThreeLevelsDeepAndEachLevelsAllRowLoadsItsPart() throws Exception {
        openMarket();
        click(market, R.id.quanbu);
        // The category lists appear only after the click is handled, so the test waits for the
        // popup.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView first = popupList(R.id.f1_list);
        assertEquals(Arrays.asList("全部", "职业资格", "计算机", "语言学习"), rows(first));

        // Row 2 of the first level, because row 0 is 全部.
        first.performItemClick(null, 2, 2);                       // 计算机
        ListView second = popupList(R.id.f2_list);
        // The second level becomes visible only after a first-level pick.
        waitFor(() -> second.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("全部", "编程开发", "办公软件"), rows(second));

        second.performItemClick(null, 1, 1);                      // 编程开发
        ListView third = popupList(R.id.f3_list);
        waitFor(() -> third.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("全部", "Java", "Python"), rows(third));

        // Python, row 2 of the third level, narrows the list to a single course.
        pickAndWaitForCourses(third, 2);                          // Python
        assertEquals(Arrays.asList("Python数据分析"), courses());
        pickAndWaitForCourses(third, 0);                          // 编程开发's 全部
        List<String> programming = courses();
        // The list is sorted first because the order of the all row's result is not asserted.
        Collections.sort(programming);
        assertEquals(Arrays.asList("Java程序设计入门", "Python数据分析"), programming);
        pickAndWaitForCourses(second, 0);                         // 计算机's 全部
        // 计算机 as a whole gives three courses, one more than 编程开发 alone.
        assertEquals(3, courses().size());
        pickAndWaitForCourses(first, 0);                          // every category
        // The first level's 全部 brings back all six courses.
        assertEquals(6, courses().size());
    }

    @Test
    public void filteringSaysItIsNotSupported() throws Exception {
        openMarket();
        click(market, R.id.shaixuan);
        // The filter button only shows a toast.
        assertEquals("当前不支持筛选!", ShadowToast.getTextOfLatestToast());
    }
}
