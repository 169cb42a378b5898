/*
 * Tests the study tab and the class, course and period screens behind it, signed in as student1.
 * periods signs in, stores an exam mode in the "user" preferences and opens course 101's periods.
 * play taps a period and waits for a new video URI with a prepared listener. It then sets a
 * one-hour duration and fires onPrepared, so the app's own resume and timing code runs. Tests then
 * seek the player and read the percentages the app posts and shows, on this screen and on freshly
 * opened study screens.
 */
package com.ralrebex.user.yidiankai;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralrebex.user.MyVideoplayer.MyVideoView;
import com.ralrebex.user.ui.Select_period_test;
import com.ralrebex.user.utils.EmptyLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import start.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 学习 tab: classes, a class's courses, a course's periods, the video and its learning time. */
public class StudyTabTest extends AppTest {

    private static Intent course101() {
        // Class 1 and course 101 are used by every periods test here.
        return new Intent().putExtra("classid", 1).putExtra("courseid", 101);
    }

    /** A course's periods, signed in as student1, with the exam mode its course list stored. */
    private static Study_Course_Periods_Activity periods(int examtype) throws Exception {
        // The exam mode is written after sign-in and before the screen opens, so the periods
        // screen sees the given mode when it is created.
        MainActivity main = signIn("student1", "123456");
        main.getSharedPreferences("user", 0).edit().putInt("examtype", examtype).commit();
        Study_Course_Periods_Activity periods = open(Study_Course_Periods_Activity.class, course101());
        // Waiting for the first period's title ensures the list has loaded before any tap.
        waitForText(periods, "安全生产法总则");
        return periods;
    }

    /** Taps a period and lets its video start where the server's record says; returns the player. */
    private static ShadowVideoView play(Study_Course_Periods_Activity periods, String period) throws Exception {
        ShadowVideoView video = shadowOf(player(periods));
        // The earlier URI is kept so the wait below cannot pass on the video loaded by a previous
        // play.
        String playing = video.getVideoURIString();
        clickText(periods, period);
        waitFor(() -> video.getVideoURIString() != null && !video.getVideoURIString().equals(playing)
                && video.getOnPreparedListener() != null);
        // 3600000 ms is one hour, longer than the 20- and 15-minute periods, so the seeks the
        // tests make stay inside the duration.
        video.setDuration(3600000);
        // Firing onPrepared with a null player runs the app's prepared handler. After it, the
        // tests expect the position at the server's record and the video started.
        video.getOnPreparedListener().onPrepared(null);
        return video;
    }

    private static MyVideoView player(Study_Course_Periods_Activity periods) {
        return (MyVideoView) periods.findViewById(R.id.myvideoview);
    }

    @Test
    public void signedOutMyClassesAsksForALogin() throws Exception {
        MainActivity main = open(MainActivity.class);
        EmptyLayout classes = (EmptyLayout) main.findViewById(R.id.fragment_obligatory_emptyLayout);
        // While signed out, the classes layout must show the login prompt without any request
        // answering first.
        assertTrue(Screen.texts(classes).contains("您还未登录吗，点击登录"));
        clickText(classes, "登录");
        follow(main, Login_Activity.class);
    }

    @Test
    public void myClassesSeeASignInMadeAfterTheyOpened() throws Exception {
        MainActivity signedOut = open(MainActivity.class);
        signIn("student1", "123456");
        // This screen was opened while signed out; the refresh after sign-in must pick up the
        // stored login and load the classes.
        pullToRefresh(signedOut, R.id.swipeRefreshLayout_fragment_obligatory);
        waitForText(signedOut, "2024年安全生产管理人员培训班");
    }

    @Test
    public void myClassesShowTotalsAndProgressAndOpenTheirCourses() throws Exception {
        MainActivity main = signIn("student1", "123456");
        String shown = waitForText(main, "2024年安全生产管理人员培训班");
        // Each class must show its totals and progress, for example "4%" and "110".
        assertTrue(shown, shown.contains("Java开发工程师培训班") && shown.contains("4%") && shown.contains("110"));
        clickText(main, "2024年安全生产管理人员培训班");
        assertEquals(1, follow(main, Study_Class_Course_Activity.class).getIntent().getIntExtra("classid", 0));
    }

    @Test
    public void aClassShowsItsCoursesAndACourseStoresItsExamModeAndOpensItsPeriods() throws Exception {
        signIn("student1", "123456");
        Study_Class_Course_Activity courses = open(Study_Class_Course_Activity.class, new Intent().putExtra("classid", 1));
        String shown = waitForText(courses, "特种作业安全技术");
        assertTrue(shown, shown.contains("安全生产法规解读") && shown.contains("8%") && shown.contains("60"));
        clickText(courses, "安全生产法规解读");
        Study_Course_Periods_Activity periods = follow(courses, Study_Course_Periods_Activity.class);
        assertEquals(101, periods.getIntent().getIntExtra("courseid", 0));
        // The tapped course's exam mode, 6 here, must be stored before the periods screen reads
        // it. The default of -1 makes a missing key fail.
        assertEquals(6, periods.getSharedPreferences("user", 0).getInt("examtype", -1));
    }

    @Test
    public void watchingResumesAtTheRecordAndPostsTheLearningTimeThatThenShowsEverywhere() throws Exception {
        Study_Course_Periods_Activity periods = periods(6);
        // 25% is the 300 s on record out of the 20-minute (1200 s) first period.
        waitForText(periods, "25%");
        ShadowVideoView video = play(periods, "安全生产法总则");
        assertEquals("http://www.course-host.example/video/1011.mp4", video.getVideoURIString());
        assertEquals(300000, player(periods).getCurrentPosition());   // the 300 s on record
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player(periods).seekTo(420000);
        waitForText(periods, "35%");                               // 420 s of 20 min

        // Freshly opened screens must show the posted time: 35% on the periods list, 11% and 7
        // minutes (420 s) on the course list, and 6% on the classes list.
        waitForText(open(Study_Course_Periods_Activity.class, course101()), "35%");
        String courses = waitForText(open(Study_Class_Course_Activity.class, new Intent().putExtra("classid", 1)), "11%");
        assertTrue(courses, courses.contains("7"));                 // minutes learnt
        MainActivity main = open(MainActivity.class);
        waitForText(main, "6%");
    }

    @Test
    public void learningTimeIsPostedEvery20SecondsOrNearTheEnd() throws Exception {
        Study_Course_Periods_Activity periods = periods(6);
        MyVideoView player = player(periods);
        play(periods, "法律责任与案例");                            // 15 min, nothing on record
        player.seekTo(100000);
        // 100 s of the 900 s period is 11.1%, shown as 11%.
        waitForText(periods, "11%");
        player.seekTo(110000);                                      // 10 s more: not posted yet
        // Idling 2.5 s gives the timer time to run, and the display must still read 11% because
        // only 10 s have passed since the last post.
        Screen.idle(2500);
        assertTrue(Screen.show(periods).contains("11%"));
        player.seekTo(880000);
        // 880 s of 900 is 97.8%, shown as 97%, so the figure is cut off rather than rounded. 98%
        // would be 882 s, which the next seek to 891 s passes.
        waitForText(periods, "97%");
        player.seekTo(891000);                                      // 11 s, but past 98 %: posted
        // 891 s of 900 is 99%.
        waitForText(periods, "99%");
    }

    @Test
    public void aRefusedLearningRecordStopsThePlayerAndSaysWhy() throws Exception {
        Study_Course_Periods_Activity periods = periods(6);
        ShadowVideoView video = play(periods, "安全生产法总则");
        // Every answer is switched only after play, so the period itself still loaded; the next
        // learning post is the one refused.
        answerEverythingWith("{\"retCode\":0,\"msg\":\"今日学习时长已达上限\"}");
        player(periods).seekTo(330000);
        waitFor(() -> dialogText().contains("今日学习时长已达上限"));
        // Besides showing the message, the refusal must leave the video paused.
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void aLearningRecordThatCannotBePostedIsReportedOnce() throws Exception {
        Study_Course_Periods_Activity periods = periods(6);
        play(periods, "安全生产法总则");
        server.stop();
        player(periods).seekTo(330000);
        waitFor(() -> dialogText().contains("请求失败，请稍后重试"));
        // Another 3 s of idling lets later timer ticks fail too, yet exactly one dialog with the
        // failure text may have been shown.
        Screen.idle(3000);
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> Screen.texts(d.getWindow().getDecorView()).contains("请求失败，请稍后重试")).count());
    }

    @Test
    public void aSlowReplyDoesNotGetTheSameSecondsPostedTwice() throws Exception {
        Study_Course_Periods_Activity periods = periods(6);
        play(periods, "安全生产法总则");                             // 300 s on record
        player(periods).seekTo(330000);
        // Sleeping blocks the main thread while the Timer thread keeps firing, so several ticks
        // are queued before any reply is handled.
        Thread.sleep(2500);                                         // ticks queue up before any reply
        Screen.idle(1500);
        // 330 s of 1200 is 27.5%, shown as 27%. Posting the extra 30 s twice would give 360 s,
        // which is 30%.
        waitForText(open(Study_Course_Periods_Activity.class, course101()), "27%");   // 330 s of 20 min
    }

    @Test
    public void aPeriodOfNoMinutesPlaysWithoutCrashing() throws Exception {
        Study_Course_Periods_Activity periods = periods(6);
        // With a timecount of 0, the period has no length; the video must still be in START after
        // 2.5 s of ticks.
        answerEverythingWith("{\"retCode\":1,\"Url\":\"http://www.course-host.example/video/1011.mp4\","
                + "\"timecount\":0,\"periodid\":1011,\"recordtime\":0}");
        ShadowVideoView video = play(periods, "安全生产法总则");
        Screen.idle(2500);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void closingThePeriodsScreenEndsItsPlayersTimer() throws Exception {
        // The count is taken before the test, so Timer threads left by earlier tests do not count
        // against this one.
        int before = timerThreads();
        Study_Course_Periods_Activity periods = periods(6);
        play(periods, "安全生产法总则");
        // Playing a second period means the screen has had a timer for more than one period before
        // it closes.
        play(periods, "法律责任与案例");
        controller(periods).pause().stop().destroy();
        // After destroy, every Timer thread this screen started must end, bringing the count back
        // to at most its starting value.
        waitFor(() -> timerThreads() <= before);
    }

    private static int timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number, so the prefix counts
        // those threads across the JVM.
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void theAfterClassButtonIsHiddenForExamModes1_2And5() throws Exception {
        int[] hidden = {1, 2, 5};
        // Together the two arrays cover modes 0 to 6, and each mode opens its own signed-in
        // periods screen.
        int[] shown = {0, 3, 4, 6};
        for (int mode : hidden) {
            // Hidden modes must use INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, periods(mode).findViewById(R.id.activity_study_course_periods_afterclass).getVisibility());
        }
        for (int mode : shown) {
            assertEquals(View.VISIBLE, periods(mode).findViewById(R.id.activity_study_course_periods_afterclass).getVisibility());
        }
    }

    @Test
    public void theAfterClassExamOffersSavedPapersOrOpensANewOne() throws Exception {
        Study_Course_Periods_Activity periods = periods(6);
        play(periods, "生产经营单位的安全保障");                    // a saved paper waits here
        click(periods, R.id.activity_study_course_periods_afterclass);
        waitFor(() -> Screen.dialog() instanceof Select_period_test);
        ListView saved = (ListView) Screen.dialog().findViewById(R.id.listview);
        assertEquals(2, saved.getCount());                          // the notice, then one paper
        // Tapping the name on row 1 must open that saved paper: typeid 0, and its own question on
        // screen.
        saved.getChildAt(1).findViewById(R.id.name).performClick();
        TestActivity test = follow(periods, TestActivity.class);
        assertEquals(0, test.getIntent().getIntExtra("typeid", -1));
        waitForText(test, "生产经营单位的主要负责人");               // that paper's question

        play(periods, "安全生产法总则");                             // nothing saved here
        click(periods, R.id.activity_study_course_periods_afterclass);
        // With no saved paper, no dialog may come between: the tap must start the test screen
        // directly, showing this period's question.
        waitFor(() -> shadowOf(periods).peekNextStartedActivity() != null);
        waitForText(follow(periods, TestActivity.class), "《安全生产法》的立法目的");
    }
}
