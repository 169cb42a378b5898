package com.ralrebex.user.yidiankai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import start.Screen;
import stubs.CourseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against a fresh course server stand-in per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected CourseServer server;

    @Before
    public void startServer() throws Exception {
        server = CourseServer.start();
    }

    /** Every activity a test started, destroyed after it (unless the test did) so that no timer of theirs runs on. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void stopServer() {
        List<ActivityController<?>> running = new ArrayList<>(started);
        started.clear();
        server.stop();
        for (ActivityController<?> activity : running) {
            if (!activity.get().isDestroyed()) {
                activity.pause().stop().destroy();
            }
        }
    }

    /**
     * Points the app at a server that answers every request with this text instead of the
     * stand-in, for replies the real server could send but the stand-in never does.
     */
    protected static void answerEverythingWith(String body) throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        broken.start();
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
    }

    /** Starts an activity, as the system would for this intent. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        started.add(activity);
        return activity.get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** The controller of an activity this test started, to take it through its lifecycle. */
    protected static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not started by this test");
    }

    /** The activity that `from` started last, checked to be of the given type and started. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Runs the main looper until the condition holds, so that the server's replies arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            Screen.tick();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Waits until the screen shows the text, then returns all it shows. */
    protected static String waitForText(Activity activity, String text) throws Exception {
        try {
            waitFor(() -> Screen.show(activity).contains(text));
        } catch (AssertionError e) {
            fail("no \"" + text + "\" in\n" + Screen.show(activity));
        }
        return Screen.show(activity);
    }

    /** The texts of the dialog on top, or "" without one. */
    protected static String dialogText() {
        return Screen.dialog() == null ? "" : Screen.texts(Screen.dialog().getWindow().getDecorView());
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /**
     * Taps the visible text: the nearest clickable view at or above it gets the
     * click, as a finger on that text would.
     */
    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    protected static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" in\n" + Screen.texts(root), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Pulls the swipe-to-refresh layout with that id down, as a finger would. */
    protected static void pullToRefresh(Activity activity, int id) {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(id);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    /** Taps the button with that text on the dialog on top. */
    protected static void clickDialog(String text) {
        assertNotNull("no dialog", Screen.dialog());
        View button = find(Screen.dialog().getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in\n" + dialogText(), button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible text view under `view` that shows exactly this text, or null. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in through the login screen, as a user would; returns the MainActivity it opens. */
    protected static MainActivity signIn(String name, String password) throws Exception {
        Login_Activity login = open(Login_Activity.class);
        ((EditText) login.findViewById(R.id.activity_login_editPhone)).setText(name);
        ((EditText) login.findViewById(R.id.activity_login_editPassword)).setText(password);
        click(login, R.id.activity_login_btnLogin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, MainActivity.class);
    }
}
