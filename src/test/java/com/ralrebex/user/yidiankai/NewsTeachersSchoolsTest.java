/*
 * Tests the news, teacher and school screens that the home tab's shortcuts open, running against
 * the CourseServer held in the inherited server field. Each test opens a screen, waits for text
 * from the served data, taps an item and checks the extra or URL carried to the next screen. Other
 * tests replace every answer through answerEverythingWith, or stop the server, to reach the
 * failure paths. The unreachable-server test starts a new CourseServer into the same field, so its
 * later steps can load again.
 */
package com.ralrebex.user.yidiankai;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import start.Screen;
import stubs.CourseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News, famous teachers and online schools, reached from the home tab's shortcuts. */
public class NewsTeachersSchoolsTest extends AppTest {

    @Test
    public void theNewsListShowsItsPicturesAndAnItemOpensItsPage() throws Exception {
        activity_NewsList news = open(activity_NewsList.class);
        waitForText(news, "特种作业操作证复审新规");
        // Row 1 is looked up only after its title is shown. Its picture loads asynchronously, so
        // the test polls the drawable below.
        ImageView picture = (ImageView) ((ListView) news.findViewById(R.id.news_list)).getChildAt(1).findViewById(R.id.image);
        // Requiring a bitmap 64 pixels wide ties the check to the image the server returned,
        // rather than to any drawable the row shows first.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);   // the server's image
        clickText(news, "特种作业操作证复审新规");
        activity_web web = follow(news, activity_web.class);
        // The web screen must load the article's own URL and then show its title once the page
        // renders.
        assertEquals("http://www.course-portal.example/news/2.html",
                shadowOf((WebView) web.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());
        waitForText(web, "特种作业操作证复审新规");
    }

    @Test
    public void aTeachersDetailHasTwoTabsAndTheirCoursesOpen() throws Exception {
        activity_FamousTeacher teachers = open(activity_FamousTeacher.class);
        waitForText(teachers, "陈静");
        clickText(teachers, "陈静");
        // The detail screen is opened from the intent the tap produced, read from the
        // application's started activities, so the teacher's extras arrive as sent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamousTeacherDetail detail = open(FamousTeacherDetail.class, intent);
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.teacher_tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("详情", tabs.getTabAt(0).getText().toString());
        assertEquals("课程列表", tabs.getTabAt(1).getText().toString());
        String shown = waitForText(detail, "电气工程师，擅长把复杂的安全技术讲得通俗易懂。");   // HTML, as text
        // The intro arrives as HTML and must be shown as text: sex and city are present and "<p>"
        // is absent.
        assertTrue(shown, shown.contains("女") && shown.contains("上海") && !shown.contains("<p>"));
        // A tolerance of 0.5 accepts any rating from 4.3 to 5.3.
        assertEquals(4.8f, ((RatingBar) detail.findViewById(R.id.teacher_grade)).getRating(), 0.5f);
        waitForText(detail, "特种作业安全技术");
        clickText(detail, "特种作业安全技术");
        assertEquals(102, follow(detail, ShouYe_Detail_Activity.class).getIntent().getIntExtra("courseid", 0));
    }

    @Test
    public void aTeacherWithoutAGradeStillShowsTheRestOfTheDetail() throws Exception {
        // The grade is an empty string; the other fields must still be shown, and the rating bar
        // must read exactly 0.
        answerEverythingWith("{\"retCode\":1,\"sex\":\"男\",\"address\":\"杭州\",\"grade\":\"\",\"tintro\":\"新来的老师\","
                + "\"Twork\":\"\",\"Tscience\":\"\",\"Thonor\":\"\",\"data17\":[]}");
        FamousTeacherDetail detail = open(FamousTeacherDetail.class, new Intent().putExtra("teacherid", "9"));
        String shown = waitForText(detail, "新来的老师");
        assertTrue(shown, shown.contains("杭州"));
        assertEquals(0f, ((RatingBar) detail.findViewById(R.id.teacher_grade)).getRating(), 0f);
    }

    @Test
    public void aSchoolOpensItsDetailAndItsOtherTabsAreNotOpenYet() throws Exception {
        activity_SchoolList schools = open(activity_SchoolList.class);
        waitForText(schools, "码上学IT网校");
        clickText(schools, "码上学IT网校");
        Wangxiao_Detail detail = follow(schools, Wangxiao_Detail.class);
        waitForText(detail, "Java、Python等编程课程。");
        clickText(detail, "评价");
        // Tapping the evaluation tab must only show a toast saying the feature is not open yet.
        assertEquals("尚未开通此功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedSchoolDetailShowsItsDetailOnce() throws Exception {
        // recreate destroys the activity and builds it again. Afterwards the detail must appear,
        // and exactly one fragment may be attached rather than one per creation.
        ActivityController<?> detail = controller(open(Wangxiao_Detail.class, new Intent().putExtra("wangxiaoid", 3)));
        detail.recreate();
        waitForText(detail.get(), "Java、Python等编程课程。");
        assertEquals(1, ((Wangxiao_Detail) detail.get()).getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aSchoolTheServerDoesNotKnowShowsItsRefusal() throws Exception {
        // Id 99 is unknown to the server, and its refusal message must be shown.
        Wangxiao_Detail detail = open(Wangxiao_Detail.class, new Intent().putExtra("wangxiaoid", 99));
        waitForText(detail, "没有找到该网校");
    }

    @Test
    public void withTheServerUnreachableOnlyAScreenThatCanRetryOffersRetry() throws Exception {
        // With the server stopped, both list screens must show the request-failure text. The news
        // list must not offer retry; the teacher list must.
        server.stop();
        activity_NewsList news = open(activity_NewsList.class);
        waitForText(news, "请求失败，请稍后重试");
        // The screen's text from Screen.show is the assertion message, so a failure prints what
        // was showing.
        assertNull(Screen.show(news), find(news.getWindow().getDecorView(), "重试"));
        activity_FamousTeacher teachers = open(activity_FamousTeacher.class);
        waitForText(teachers, "请求失败，请稍后重试");
        // Restarting the server before tapping retry lets the retried request succeed and show the
        // teacher's name.
        server = CourseServer.start();
        clickText(teachers, "重试");                                 // fails unless 重试 shows
        waitForText(teachers, "陈静");
    }

    @Test
    public void aReplyThatIsNotJsonShowsAParseError() throws Exception {
        answerEverythingWith("<html>系统维护中</html>");
        // A reply that is not JSON must lead each list screen to the parse-error text.
        waitForText(open(activity_NewsList.class), "解析错误");
        waitForText(open(activity_SchoolList.class), "解析错误");
    }
}
