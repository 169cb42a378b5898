/*
 * Drives the course detail and buy screens in four cases: signed out, with enough balance, with a
 * course already bought, and with too little balance. It checks prices, balances, toasts, dialogs
 * and which screen each button starts. Each test opens its screens fresh through the AppTest
 * helpers. The balance checks open a new buy screen after buying, so the figure is read afresh and
 * not from the screen already open.
 */
package com.ralrebex.user.yidiankai;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import start.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A course's detail, buying it, and recharging. */
public class BuyCourseTest extends AppTest {

    /**
     * Builds the extras the detail screen is opened with: the course id, plus a fixed name and
     * image address. Only the id is a parameter.
     */
    private static Intent course(int id) {
        return new Intent().putExtra("courseid", id).putExtra("coursename", "安全生产法规解读")
                .putExtra("imageurl", "http://www.course-host.example/images/course101.png");
    }

    /**
     * Returns the buy screen only once its buy button text has appeared, so callers read prices
     * and balances from a loaded screen. Calling it again after a purchase reads the balance
     * afresh.
     */
    private static XuankeActivity buyScreen(int courseid) throws Exception {
        XuankeActivity buy = open(XuankeActivity.class, new Intent().putExtra("courseid", courseid));
        waitForText(buy, "立即购买");
        return buy;
    }

    @Test
    public void theDetailShowsTheCourseAndItsPeriodsAndOnlyTheFirstCanBePreviewed() throws Exception {
        ShouYe_Detail_Activity detail = open(ShouYe_Detail_Activity.class, course(101));
        // The third period's title appearing means the period list has loaded. The returned screen
        // text is then searched for the price.
        String shown = waitForText(detail, "第3节:法律责任与案例");
        assertTrue(shown, shown.contains("120.0"));                // 详情: the price
        ListView periods = (ListView) detail.findViewById(R.id.mulu_listview);
        // Row 0 is the first period; previewing it raises no toast. Row 1 is refused with a toast.
        periods.getChildAt(0).findViewById(R.id.ll_try_look).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        periods.getChildAt(1).findViewById(R.id.ll_try_look).performClick();
        assertEquals("当前只能试看第一节", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.shouye_detail_xuanke);
        // The choose button passes the same course id, 101, on to the buy screen.
        assertEquals(101, follow(detail, XuankeActivity.class).getIntent().getIntExtra("courseid", 0));
    }

    @Test
    public void signedOutTheBuyScreenKeepsItsLoginPromptAndItsLoginOpensTheLogin() throws Exception {
        // No signIn call here, so the screen stays signed out.
        XuankeActivity buy = open(XuankeActivity.class, new Intent().putExtra("courseid", 104));
        Screen.idle(1000);                                          // no refusal of a request replaces it
        // The shown text is also the assertion message, so a failure prints what the screen held.
        assertTrue(Screen.show(buy), Screen.show(buy).contains("您暂未登录，请先登录"));
        clickText(buy, "登录");
        follow(buy, Login_Activity.class);
    }

    @Test
    public void buyingWithEnoughMoneyTakesThePriceFromTheBalanceOnce() throws Exception {
        signIn("student1", "123456");
        XuankeActivity buy = buyScreen(104);
        String shown = Screen.show(buy);
        // Before buying, the screen shows the course name, price 99.0 and balance 500.0.
        assertTrue(shown, shown.contains("Java程序设计入门") && shown.contains("99.0") && shown.contains("500.0"));
        click(buy, R.id.activity_buycourse_buy_now);
        // Confirms the purchase in the dialog.
        clickDialog("是");
        waitFor(() -> dialogText().contains("购买成功"));
        // A new buy screen must show 500.0 − 99.0 = 401.0. Seeing 401.0 rather than 302.0 shows
        // the price was taken once.
        waitForText(buyScreen(104), "401.0");
    }

    @Test
    public void aCourseAlreadyBoughtIsRefusedWithTheServersMessage() throws Exception {
        signIn("student1", "123456");
        XuankeActivity buy = buyScreen(101);
        click(buy, R.id.activity_buycourse_buy_now);
        clickDialog("是");
        waitFor(() -> dialogText().contains("您已购买过该课程"));
        // The balance stays 500.0 because the refused purchase takes nothing.
        waitForText(buyScreen(101), "500.0");
    }

    @Test
    public void tooLittleMoneyOffersARechargeThatTheStandInNeverTakes() throws Exception {
        signIn("student2", "abc123");
        XuankeActivity buy = buyScreen(104);
        click(buy, R.id.activity_buycourse_buy_now);
        // student2's balance of 30.0 is under the 99.0 price, so the buy button offers a recharge
        // instead of the purchase confirmation.
        assertTrue(dialogText().contains("当前金额不足"));
        clickDialog("是");
        PaymentActivity pay = follow(buy, PaymentActivity.class);
        String shown = Screen.show(pay);
        // The payment screen shows the price 99.0, the balance 30.0 and the shortfall 99.0 − 30.0
        // = 69.0.
        assertTrue(shown, shown.contains("99.0") && shown.contains("30.0") && shown.contains("69.0"));
        click(pay, R.id.activity_payment_pay);
        // Paying ends with a message that the payment was not completed.
        waitForText(pay, "支付未完成");
        // A reopened buy screen still shows 30.0, so nothing was charged or credited.
        waitForText(buyScreen(104), "30.0");
    }
}
