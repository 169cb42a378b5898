/*
 * Exercises the exam screens end to end. It covers the main screen's exam tab and its class rows,
 * a class's course exams, a course's period exams, and the question pager where papers are
 * answered, shown, saved, handed in and parcelled. The helpers sign in with a chosen examtype
 * preference and open the period list of class 1, course 101. They read a question's stored answer
 * from the pager's adapter, so tests check the answer the screen keeps rather than how it is
 * drawn. Many checks reopen a screen after an action so saved results are read back. The final
 * loop maps each examtype to the exam buttons it shows.
 */
package com.ralrebex.user.yidiankai;

import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrebex.user.Adapter.MyTestFragmentStatePagerAdapter;
import com.ralrebex.user.ui.Select_period_test;
import com.ralrebex.user.utils.EmptyLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import start.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 练习 tab, a class's and a course's exams, taking and handing in papers, certificates. */
@Config(qualifiers = "w411dp-h891dp")
public class ExamTest extends AppTest {

    /**
     * Moves the main pager to page 2, the exam tab, without animation. Idling the main looper lets
     * the tab's fragment be created and start loading before anything reads it.
     */
    private static MainActivity examTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.mainfragment_viewpager)).setCurrentItem(2, false);
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    /** A row of a list with a header: row 0 is the first item under it. */
    private static View row(View list, int row) {
        // getChildAt reaches only laid-out rows, so this works only for rows on screen at the
        // screen size set in @Config.
        return ((ListView) list).getChildAt(row + 1);
    }

    private static void signInWithExamMode(String name, String password, int examtype) throws Exception {
        // signIn returns a context whose user preferences receive the examtype. commit writes
        // synchronously, so the next screen opened reads the new mode.
        signIn(name, password).getSharedPreferences("user", 0).edit().putInt("examtype", examtype).commit();
    }

    /**
     * Opens the period exams of class 1, course 101, and returns once the third period's title
     * shows.
     */
    private static Exam_course_periods_Activity periodExams() throws Exception {
        Exam_course_periods_Activity periods = open(Exam_course_periods_Activity.class,
                new Intent().putExtra("classid", 1).putExtra("courseid", 101));
        waitForText(periods, "法律责任与案例");
        return periods;
    }

    /** student1's new after-class paper for 安全生产法总则: 1. single choice, C; 2. multiple choice, ABD. */
    private static TestActivity newAfterClassPaper() throws Exception {
        // Mode 6 shows the after-class button, as the last test's mode loop confirms.
        signInWithExamMode("student1", "123456", 6);
        Exam_course_periods_Activity periods = periodExams();
        row(periods.findViewById(R.id.activity_exam_course_periods_listview), 0)
                .findViewById(R.id.activity_exam_course_periods_listview_item_afterclass_btn).performClick();
        // The paper is started only after the click is handled, so the test waits for the started
        // intent before following it.
        waitFor(() -> shadowOf(periods).peekNextStartedActivity() != null);
        TestActivity test = follow(periods, TestActivity.class);
        waitForText(test, "《安全生产法》的立法目的");
        return test;
    }

    private static ViewPager pager(TestActivity test) {
        return (ViewPager) test.findViewById(R.id.test_viewpager);
    }

    private static View page(TestActivity test, int question) {
        // instantiateItem returns the fragment the adapter holds for that position, so an already
        // created page gives its live view.
        return ((Fragment) pager(test).getAdapter().instantiateItem(pager(test), question)).getView();
    }

    private static String answer(TestActivity test, int question) {
        // Reads user_answer from the adapter's data for that question, rather than from the page's
        // views.
        return ((MyTestFragmentStatePagerAdapter) pager(test).getAdapter()).getData().data11.get(question).user_answer;
    }

    private static void choose(TestActivity test, int question, int option) {
        GridView options = (GridView) page(test, question).findViewById(R.id.exam_option_gridview);
        // Picks a single-choice option with a grid item click; option 2 is C.
        options.performItemClick(options.getChildAt(option), option, option);
    }

    /**
     * Multiple-choice options are toggled through each row's check box rather than an item click.
     */
    private static void tick(TestActivity test, int question, int option) {
        GridView options = (GridView) page(test, question).findViewById(R.id.exam_option_gridview);
        ((CheckBox) options.getChildAt(option).findViewById(R.id.exam_option_checkbox)).performClick();
    }

    @Test
    public void signedOutTheExamTabAsksForALogin() {
        MainActivity main = examTab(open(MainActivity.class));
        EmptyLayout exams = (EmptyLayout) main.findViewById(R.id.exam_class_emptyLayout);
        // Signed out, the tab's EmptyLayout shows a login prompt, and its 登录 text opens the login
        // screen.
        assertTrue(Screen.texts(exams).contains("您还未登录吗，点击登录"));
        clickText(exams, "登录");
        follow(main, Login_Activity.class);
    }

    @Test
    public void theExamTabListsTheClassesStartsAMockExamAndOpensAClass() throws Exception {
        MainActivity main = examTab(signIn("student1", "123456"));
        String shown = waitForText(main, "0/4");                    // the exam state, not the 学习 tab's
        assertTrue(shown, shown.contains("0/5") && shown.contains("暂无"));
        View classes = main.findViewById(R.id.activity_exam_class_listview);
        // Row 0 is a mode 6 class, which shows the start button.
        row(classes, 0).findViewById(R.id.fragment_exam_listview_item_startExam).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        TestActivity mock = follow(main, TestActivity.class);
        // typeid 2 marks the mock exam. 3 is used for the ordered exam below, and 0 when a
        // handed-in paper is reopened.
        assertEquals(2, mock.getIntent().getIntExtra("typeid", -1));
        waitForText(mock, "模拟考试：2024年安全生产管理人员培训班");
        // In a mock exam, the page's show-answer control is gone.
        assertEquals(View.GONE, page(mock, 0).findViewById(R.id.exam_show_answer).getVisibility());

        // Clicking row 1 itself, not a button on it, opens that class's course exams.
        row(classes, 1).performClick();
        Exam_Class_Courses_Activity courses = follow(main, Exam_Class_Courses_Activity.class);
        assertEquals(3, courses.getIntent().getIntExtra("classid", 0));
        // Opening the class stores its exam mode, 3 here, in the user preferences that the course
        // screens read.
        assertEquals(3, courses.getSharedPreferences("user", 0).getInt("examtype", -1));
    }

    @Test
    public void theExamTabShowsARefusalAndSeesASignInMadeAfterItOpened() throws Exception {
        // Opened before the sign-in below, so its refresh has to pick up a login made after it was
        // created.
        MainActivity signedOut = examTab(open(MainActivity.class));
        MainActivity main = examTab(signIn("student1", "123456"));
        pullToRefresh(signedOut, R.id.swipeRefreshLayout_exam_class);                                         // the sign-in happened meanwhile
        waitForText(signedOut, "0/5");

        // From here on, replies carry retCode 0 and this message, which the tab must show in its
        // empty layout.
        answerEverythingWith("{\"retCode\":0,\"msg\":\"暂无考试安排\"}");
        pullToRefresh(main, R.id.swipeRefreshLayout_exam_class);
        waitFor(() -> find(main.findViewById(R.id.exam_class_emptyLayout), "暂无考试安排") != null);
    }

    @Test
    public void aPassedClassesGreenDoesNotStayOnAReusedRow() throws Exception {
        MainActivity main = examTab(signIn("student3", "888888"));
        // student3's class row shows 85, a passed class.
        waitForText(main, "85");
        ListView classes = (ListView) main.findViewById(R.id.activity_exam_class_listview);
        ListAdapter adapter = ((HeaderViewListAdapter) classes.getAdapter()).getWrappedAdapter();
        // Gets row 0's view, a passed class, and passes it back as convertView for row 1, a class
        // not passed, as the list does when recycling. The green set for row 0 must not stay.
        View reused = adapter.getView(1, adapter.getView(0, null, classes), classes);   // passed, then not
        assertNotEquals(Color.GREEN, ((TextView) reused.findViewById(R.id.fragment_exam_listview_item_testExam)).getCurrentTextColor());
    }

    @Test
    public void aPassedClassesCertificateIsShownAndSavedAsAPng() throws Exception {
        MainActivity main = examTab(signIn("student3", "888888"));
        waitForText(main, "85");
        row(main.findViewById(R.id.activity_exam_class_listview), 0).findViewById(R.id.download_zs).performClick();
        DownLoad_Certification certificate = follow(main, DownLoad_Certification.class);
        // The certificate image is drawn after loading, so the test waits for a drawable before
        // saving.
        waitFor(() -> ((android.widget.ImageView) certificate.findViewById(R.id.activity_download_certification_draw_zs)).getDrawable() != null);
        click(certificate, R.id.activity_download_certification_download_button);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast gives the saved path after a fixed prefix, and the file is named 1003.png.
        assertTrue(toast, toast.startsWith("保存到了") && toast.endsWith("/1003.png"));
        File saved = new File(toast.substring("保存到了".length()));
        assertTrue(saved.length() > 0);
        // Deleted so the long press below can be seen to write it again.
        assertTrue(saved.delete());
        certificate.findViewById(R.id.activity_download_certification_draw_zs).performLongClick();
        // A long press on the image saves the same file again.
        assertTrue(saved.isFile());
    }

    @Test
    public void aClassNotPassedHasNoCertificate() throws Exception {
        MainActivity main = examTab(signIn("student1", "123456"));
        waitForText(main, "0/5");
        row(main.findViewById(R.id.activity_exam_class_listview), 0).findViewById(R.id.download_zs).performClick();
        // student1's row 0 class is not passed, so only a toast appears.
        assertEquals("当前暂未完成课程，不可以打印证书", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOrderedExamIsSavedAndReopensWhereItWasLeft() throws Exception {
        signInWithExamMode("student1", "123456", 6);
        Exam_Class_Courses_Activity courses = open(Exam_Class_Courses_Activity.class, new Intent().putExtra("classid", 1));
        // 未预约 means not yet booked; after saving, the same row reads 已预约.
        waitForText(courses, "未预约");
        View orderExam = row(courses.findViewById(R.id.activity_exam_class_courses_listview), 0)
                .findViewById(R.id.activity_exam_class_courses_listview_item_orderexam_btn);
        orderExam.performClick();
        waitFor(() -> shadowOf(courses).peekNextStartedActivity() != null);
        TestActivity test = follow(courses, TestActivity.class);
        waitForText(test, "保存试卷");
        assertEquals(3, test.getIntent().getIntExtra("typeid", -1));
        // The paper id is kept to check that reopening returns the same paper.
        int sjid = test.getIntent().getIntExtra("examid", -1);
        // Answers question 0 with C and moves to question 1. Submit then saves this ordered exam
        // instead of grading it.
        choose(test, 0, 2);
        click(test, R.id.next_one);
        click(test, R.id.test_submit);
        waitFor(() -> dialogText().contains("保存成功"));

        // A new screen reads the booking state afresh.
        Exam_Class_Courses_Activity again = open(Exam_Class_Courses_Activity.class, new Intent().putExtra("classid", 1));
        waitForText(again, "已预约");
        row(again.findViewById(R.id.activity_exam_class_courses_listview), 0)
                .findViewById(R.id.activity_exam_class_courses_listview_item_orderexam_btn).performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        TestActivity reopened = follow(again, TestActivity.class);
        assertEquals(sjid, reopened.getIntent().getIntExtra("examid", -1));
        waitFor(() -> pager(reopened).getAdapter() != null);
        // The reopened paper is on page 1, where it was left, and keeps C as question 0's answer.
        assertEquals(1, pager(reopened).getCurrentItem());
        assertEquals("C", answer(reopened, 0));

        // Clicking the course name on the class screen opens its period exams with course id 101.
        clickText(again, "安全生产法规解读");
        assertEquals(101, follow(again, Exam_course_periods_Activity.class).getIntent().getIntExtra("courseid", 0));
    }

    @Test
    public void signedOutAClassesExamsLoginOpensTheLogin() {
        // Without a sign-in, the class screen shows a login prompt.
        Exam_Class_Courses_Activity courses = open(Exam_Class_Courses_Activity.class, new Intent().putExtra("classid", 1));
        clickText(courses, "登录");
        follow(courses, Login_Activity.class);
    }

    @Test
    public void aPeriodsAfterClassExamOffersItsSavedPaperOrANewOne() throws Exception {
        signInWithExamMode("student1", "123456", 6);
        Exam_course_periods_Activity periods = periodExams();
        assertTrue(Screen.show(periods).contains("暂未考试"));
        View list = periods.findViewById(R.id.activity_exam_course_periods_listview);
        // Row 1's button opens a Select_period_test dialog listing saved papers rather than
        // starting a paper.
        row(list, 1).findViewById(R.id.activity_exam_course_periods_listview_item_afterclass_btn).performClick();
        waitFor(() -> Screen.dialog() instanceof Select_period_test);
        ListView saved = (ListView) Screen.dialog().findViewById(R.id.listview);
        // Clicking the name in child 1 of the dialog's list opens that saved paper.
        saved.getChildAt(1).findViewById(R.id.name).performClick();
        waitForText(follow(periods, TestActivity.class), "生产经营单位的主要负责人");

        // Row 0's button starts a new paper directly.
        row(list, 0).findViewById(R.id.activity_exam_course_periods_listview_item_afterclass_btn).performClick();
        waitFor(() -> shadowOf(periods).peekNextStartedActivity() != null);
        waitForText(follow(periods, TestActivity.class), "《安全生产法》的立法目的");
    }

    @Test
    public void takingAPaperPageByPageShowingAnswersAndHandingItIn() throws Exception {
        TestActivity test = newAfterClassPaper();
        // Previous on the first question only shows a toast.
        click(test, R.id.last_one);
        assertEquals("已经是第一题了", ShadowToast.getTextOfLatestToast());
        choose(test, 0, 2);
        assertEquals("C", answer(test, 0));
        page(test, 0).findViewById(R.id.show_answer).performClick();
        // The answer display shows the correct answer C with a message saying it was right.
        assertEquals("C  恭喜您，答对了", ((TextView) page(test, 0).findViewById(R.id.answer_display)).getText().toString());

        click(test, R.id.next_one);
        assertEquals(1, pager(test).getCurrentItem());
        click(test, R.id.next_one);                                 // the last question
        assertEquals("已经是最后一题了", ShadowToast.getTextOfLatestToast());
        // Next on the last question stays on page 1, so this paper has two questions.
        assertEquals(1, pager(test).getCurrentItem());
        // Ticks D, then A, then B.
        tick(test, 1, 3);
        tick(test, 1, 0);
        tick(test, 1, 1);
        assertEquals("ABD", answer(test, 1));                       // in letter order, not tap order
        click(test, R.id.last_one);
        assertEquals(0, pager(test).getCurrentItem());

        // With every question answered, submit asks for confirmation before grading.
        click(test, R.id.test_submit);
        assertTrue(dialogText().contains("您已完成所有的题目"));
        clickDialog("确定");
        // Both answers right gives 100.
        waitFor(() -> dialogText().contains("共试卷分数为:100"));

        Exam_course_periods_Activity periods = periodExams();
        View first = row(periods.findViewById(R.id.activity_exam_course_periods_listview), 0);
        // The first period now counts one after-class attempt and shows 100 as its score.
        assertEquals("1", ((TextView) first.findViewById(R.id.activity_exam_course_periods_listview_item_after_class_count)).getText().toString());
        assertEquals("100", ((TextView) first.findViewById(R.id.activity_exam_course_periods_listview_item_maxscore)).getText().toString());
    }

    @Test
    public void handingInSendsTheAnswersInOrderAndTheirScore() throws Exception {
        TestActivity test = newAfterClassPaper();
        int sjid = test.getIntent().getIntExtra("examid", -1);
        choose(test, 0, 0);                                         // A: wrong
        page(test, 0).findViewById(R.id.show_answer).performClick();
        assertEquals("C  对不起，您打错了", ((TextView) page(test, 0).findViewById(R.id.answer_display)).getText().toString());
        // Ticks B, A, D in that order; the stored answer still reads ABD, as the reopened paper
        // shows.
        tick(test, 1, 1);
        tick(test, 1, 0);
        tick(test, 1, 3);
        click(test, R.id.test_submit);
        clickDialog("确定");
        // Question 0 wrong and question 1 right give 50, so each question here is worth 50.
        waitFor(() -> dialogText().contains("共试卷分数为:50"));

        // typeid 0 with the same ids and paper id reopens the handed-in paper, so its stored
        // answers can be read back.
        TestActivity handedIn = open(TestActivity.class, new Intent().putExtra("typeid", 0).putExtra("classid", 1)
                .putExtra("courseid", 101).putExtra("periodid", 1011).putExtra("examid", sjid));
        waitFor(() -> pager(handedIn).getAdapter() != null);
        assertEquals("A", answer(handedIn, 0));
        assertEquals("ABD", answer(handedIn, 1));
        View first = row(periodExams().findViewById(R.id.activity_exam_course_periods_listview), 0);
        // After this hand-in, the period shows 50 as its score.
        assertEquals("50", ((TextView) first.findViewById(R.id.activity_exam_course_periods_listview_item_maxscore)).getText().toString());
    }

    @Test
    public void aReusedOptionRowShowsOnlyItsOwnChoice() throws Exception {
        TestActivity test = newAfterClassPaper();
        tick(test, 1, 0);
        GridView options = (GridView) page(test, 1).findViewById(R.id.exam_option_gridview);
        // Passes A's row as convertView for option B, as the grid does when recycling. B must come
        // out unticked while A stays the only answer.
        View b = options.getAdapter().getView(1, options.getChildAt(0), options);   // A's row, reused for B
        assertFalse(((CheckBox) b.findViewById(R.id.exam_option_checkbox)).isChecked());
        assertEquals("A", answer(test, 1));
    }

    @Test
    public void aPaperThatCannotBeFetchedSaysSo() throws Exception {
        // Stopping the test server makes the paper request fail, so the screen must show its
        // failure message.
        server.stop();
        waitForText(open(TestActivity.class, new Intent().putExtra("typeid", 0).putExtra("classid", 1)
                .putExtra("courseid", 101).putExtra("periodid", 1011).putExtra("examid", 1)), "请求失败，请稍后重试");
    }

    @Test
    public void aPapersStateCanBeParcelledWhenTheAppGoesToTheBackground() throws Exception {
        TestActivity test = newAfterClassPaper();
        choose(test, 0, 2);
        Bundle state = new Bundle();
        // Drives the lifecycle: pause, save state into the bundle, stop.
        controller(test).pause().saveInstanceState(state).stop();
        Parcel parcel = Parcel.obtain();
        // Writing the bundle into a parcel throws if any saved value cannot be parcelled, and that
        // throw is what would fail this test.
        try {
            parcel.writeBundle(state);                              // as Android does with a saved state
        } finally {
            // Returns the parcel to the pool whether or not writing threw.
            parcel.recycle();
        }
        // The same activity, resumed, must still hold C as question 0's answer.
        controller(test).start().resume();
        assertEquals("C", answer(test, 0));
    }

    @Test
    public void anUnansweredQuestionIsPointedOutBeforeHandingIn() throws Exception {
        TestActivity test = newAfterClassPaper();
        // Only question 1 is answered; question 0 is left empty.
        tick(test, 1, 0);
        click(test, R.id.next_one);
        click(test, R.id.test_submit);
        assertTrue(dialogText().contains("您当前还有没有做的题目"));
        // The button names the first unanswered question counting from 1, so 第1题 is page 0, and
        // the pager jumps there.
        clickDialog("继续完成第1题");
        assertEquals(0, pager(test).getCurrentItem());
    }

    @Test
    public void eachExamModeShowsItsOwnExamButtons() throws Exception {
        MainActivity main = examTab(signIn("student1", "123456"));
        waitForText(main, "0/5");
        View classes = main.findViewById(R.id.activity_exam_class_listview);
        assertEquals(View.VISIBLE, row(classes, 0).findViewById(R.id.fragment_exam_listview_item_startExam).getVisibility()); // mode 6
        assertEquals(View.INVISIBLE, row(classes, 1).findViewById(R.id.fragment_exam_listview_item_startExam).getVisibility()); // mode 3
        // For each examtype from 0 to 6, the stored mode is changed and the class and period
        // screens are reopened, so each reads the new mode.
        for (int mode = 0; mode <= 6; mode++) {
            main.getSharedPreferences("user", 0).edit().putInt("examtype", mode).commit();
            Exam_Class_Courses_Activity courses = open(Exam_Class_Courses_Activity.class, new Intent().putExtra("classid", 1));
            waitForText(courses, "特种作业安全技术");
            // Modes 2, 3 and 6 show the ordered-exam button on the course row.
            boolean ordered = mode == 2 || mode == 3 || mode == 6;
            assertEquals("mode " + mode, ordered ? View.VISIBLE : View.INVISIBLE, row(courses.findViewById(R.id.activity_exam_class_courses_listview), 0)
                    .findViewById(R.id.activity_exam_class_courses_listview_item_orderexam_btn).getVisibility());
            // Modes 0, 3, 4 and 6 show the after-class button on the period row. So 3 and 6 show
            // both buttons, 2 only the ordered one, 0 and 4 only the after-class one, and 1 and 5
            // neither.
            boolean afterClass = mode == 0 || mode == 3 || mode == 4 || mode == 6;
            assertEquals("mode " + mode, afterClass ? View.VISIBLE : View.INVISIBLE, row(periodExams().findViewById(R.id.activity_exam_course_periods_listview), 0)
                    .findViewById(R.id.activity_exam_course_periods_listview_item_afterclass_btn).getVisibility());
        }
    }
}
