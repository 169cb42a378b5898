/*
 * Tests signing in. A successful sign-in through the inherited helper must store username, userid,
 * realname and islogin in the "user" preferences, and the help page must then show the real name.
 * At the login screen, a missing password must bring up the prompt, and a wrong password must show
 * the server's message and leave islogin unset. The last test pins the password digest to the 16
 * characters of Tools.getMD5Str's hex string from index 8 up to 24.
 */
package com.ralrebex.user.yidiankai;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.ralrebex.user.utils.Tools;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTest {

    @Test
    public void signingInStoresTheUserAndTheHelpTabShowsTheRealName() throws Exception {
        MainActivity main = signIn("student1", "123456");
        SharedPreferences user = main.getSharedPreferences("user", 0);
        assertEquals("student1", user.getString("username", null));
        // getInt reads an int entry, so userid must be stored as an int for this to hold.
        assertEquals(1001, user.getInt("userid", 0));
        assertEquals("张三", user.getString("realname", null));
        assertTrue(user.getBoolean("islogin", false));
        ((ViewPager) main.findViewById(R.id.mainfragment_viewpager)).setCurrentItem(3);
        waitForText(main, "张三");
    }

    @Test
    public void anEmptyNameOrPasswordAsksForBoth() throws Exception {
        Login_Activity login = open(Login_Activity.class);
        ((EditText) login.findViewById(R.id.activity_login_editPhone)).setText("student1");
        // Only the name is filled and the password is left empty, which must already bring up the
        // prompt.
        click(login, R.id.activity_login_btnLogin);
        assertTrue(dialogText().contains("请输入用户名密码"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndSignsNobodyIn() throws Exception {
        Login_Activity login = open(Login_Activity.class);
        ((EditText) login.findViewById(R.id.activity_login_editPhone)).setText("student1");
        ((EditText) login.findViewById(R.id.activity_login_editPassword)).setText("654321");
        click(login, R.id.activity_login_btnLogin);
        waitFor(() -> dialogText().contains("用户名或密码错误"));
        // The default of false means the check fails if any sign-in wrote true.
        assertFalse(login.getSharedPreferences("user", 0).getBoolean("islogin", false));
    }

    @Test
    public void thePasswordIsSentAsCharacters8To24OfItsHexMd5() {
        assertEquals("49ba59abbe56e057", Tools.getMD5Str("123456").substring(8, 24));
    }
}
