/*
 * Tests the fourth page of the main pager and the screens it opens: the profile and sign-out, the
 * balance, the help lines and the enterprise contacts. helpTab switches MainActivity to that page
 * and drains the main looper so its views can be clicked. For the call checks, grantCalls grants
 * CALL_PHONE on the application before a screen opens, and assertCalled then reads the intent the
 * tap started. Signed-in tests depend on the accounts the inherited signIn helper uses, and
 * signed-out tests depend on no login being stored.
 */
package com.ralrebex.user.yidiankai;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 帮助 tab's entries: profile and sign out, balance, help lines, enterprise contacts. */
public class HelpTabTest extends AppTest {

    /**
     * Index 3 is the fourth page. Idling the main looper runs the page change and any posted work,
     * so the page's views exist before a test looks them up or clicks them.
     */
    private static MainActivity helpTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.mainfragment_viewpager)).setCurrentItem(3);
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static void grantCalls() {
        // Granting on the application before the screen opens makes the app's permission check
        // pass, so a tap dials instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private static void assertCalled(Activity from, String number) {
        // This consumes the next started intent, so call it once for each expected call. For
        // example, number "4000000000" must give data "tel:4000000000".
        Intent call = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void theProfileShowsTheUsersDetailsAndSigningOutClearsTheLogin() throws Exception {
        MainActivity main = helpTab(signIn("student1", "123456"));
        click(main, R.id.fragment_more_user);
        MyMessgeActivity profile = follow(main, MyMessgeActivity.class);
        String shown = waitForText(profile, "张三");
        // The profile must show the user id 1001 as well as the real name from student1's sign-in.
        assertTrue(shown, shown.contains("1001"));
        click(profile, R.id.login_out);
        // The default of true means this passes only if sign-out writes false, not if the key is
        // simply missing.
        assertFalse(profile.getSharedPreferences("user", 0).getBoolean("islogin", true));
        follow(profile, Login_Activity.class);
    }

    @Test
    public void signedOutTheProfileAndBalanceEntriesOpenTheLogin() {
        MainActivity main = helpTab(open(MainActivity.class));
        click(main, R.id.fragment_more_user);
        follow(main, Login_Activity.class);
        // A fresh MainActivity is opened because the first one has already started the login
        // screen.
        main = helpTab(open(MainActivity.class));
        click(main, R.id.fragment_more_money);
        follow(main, Login_Activity.class);
    }

    @Test
    public void theBalanceIsTheUsers() throws Exception {
        MainActivity main = helpTab(signIn("student3", "888888"));
        click(main, R.id.fragment_more_money);
        activity_myMoney money = follow(main, activity_myMoney.class);
        waitForText(money, "1200");
    }

    @Test
    public void aHelpLineIsCalledWhenCallsAreAllowed() {
        grantCalls();
        Activity_Help help = open(Activity_Help.class);
        click(help, R.id.activity_help_kefu_hotline);
        assertCalled(help, "4000000000");
    }

    @Test
    public void withoutThePermissionItIsAskedForAndARefusalIsSaid() {
        Activity_Help help = open(Activity_Help.class);
        click(help, R.id.activity_help_yidiankai_kefu);
        // Something must have been started, but not a call, while the permission is missing.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(help).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(help).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // The denied result is fed back with the recorded request code, which drives the refusal
        // branch that must show the toast below.
        help.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The toast text says the call permission was refused.
        assertEquals("您禁止了拨打电话的权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEnterprisesAreListedAndTheirNumbersCalled() throws Exception {
        grantCalls();
        MainActivity main = helpTab(signIn("student1", "123456"));
        click(main, R.id.fragment_more_communicateEn);
        activity_contactEn contacts = follow(main, activity_contactEn.class);
        waitForText(contacts, "010-88880001");
        clickText(contacts, "010-88880001");
        assertCalled(contacts, "010-88880001");
    }

    @Test
    public void signedOutTheEnterpriseContactsAskForALogin() throws Exception {
        activity_contactEn contacts = open(activity_contactEn.class);
        waitForText(contacts, "您还未登录吗，点击登录");
        clickText(contacts, "登录");
        follow(contacts, Login_Activity.class);
    }
}
