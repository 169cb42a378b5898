/*
 * Tests the version check MainActivity makes on each start, the update's download, and leaving the
 * app with two back presses. publishAppVersion on the server sets the version, the forced flag,
 * the description and an optional notice that the next start reads. updateDialogs resets the
 * dialog shadow, starts the app, waits for the home tab and counts dialogs containing the given
 * title. The download tests set wifi, accept the update, read the download id the app saved under
 * "downloadApp", and finish downloads through completeDownload.
 */
package com.ralrebex.user.yidiankai;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import start.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check on every start, the update's download, and leaving the app. */
public class UpdateAndLeaveTest extends AppTest {

    /**
     * This maintenance text is published as a version description, and the app must answer it with
     * the sorry dialog instead of an update.
     */
    private static final String MAINTENANCE = "手机客户端维护暂停使用，请用手机浏览器登陆学习，网址：www.service.example ，给您造成的不便敬请谅解！";

    /** Starts the app and waits for the update check's answer; returns how many dialogs with that title it showed. */
    private static int updateDialogs(String title) throws Exception {
        // Resetting drops dialogs from earlier starts in the same test, so each call counts only
        // its own start.
        ShadowDialog.reset();
        MainActivity main = open(MainActivity.class);
        waitForText(main, "推荐课程");                        // the home tab answered: so did In25
        // One more second lets any update dialog appear after the home tab has answered.
        Screen.idle(1000);
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (Screen.texts(dialog.getWindow().getDecorView()).contains(title)) {
                count++;
            }
        }
        return count;
    }

    private static void onWifi() {
        // The download tests call this before accepting the update, so the app sees an active,
        // connected wifi network.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aHigherVersionShowsTheUpdateDialogOnceAndItCanWait() throws Exception {
        server.publishAppVersion(2, false, "修复了视频续播", null);
        // The count must be exactly 1 for this start, not one dialog per check.
        assertEquals(1, updateDialogs("发现新版本"));
        String shown = dialogText();
        // An update that is not forced must offer both the later and the update-now buttons.
        assertTrue(shown, shown.contains("修复了视频续播") && shown.contains("以后再说") && shown.contains("立即更新"));
    }

    @Test
    public void theSameVersionShowsNoDialogAndAForcedUpdateCannotWait() throws Exception {
        // Before anything is published there must be no dialog. The forced version 3 must then
        // show one without the later button.
        assertEquals(0, updateDialogs("发现新版本"));
        server.publishAppVersion(3, true, "必须更新", null);
        assertEquals(1, updateDialogs("发现新版本"));
        assertFalse(dialogText().contains("以后再说"));
    }

    @Test
    public void aServiceNoticeShowsSorryAndNoUpdate() throws Exception {
        // A notice published with a newer version wins: the sorry dialog shows it, and no update
        // dialog appears.
        server.publishAppVersion(2, false, "新版本", "服务器升级中，请稍后再试");
        assertEquals(1, updateDialogs("抱歉"));
        assertTrue(dialogText().contains("服务器升级中，请稍后再试"));
        // This starts the app again under the same published version, this time counting the
        // update title.
        assertEquals(0, updateDialogs("发现新版本"));
        server.publishAppVersion(2, false, MAINTENANCE, null);      // the notice carried as a description
        assertEquals(1, updateDialogs("抱歉"));
        assertEquals(0, updateDialogs("发现新版本"));
    }

    @Test
    public void updatingOnWifiDownloadsTheAppAndRemembersTheDownload() throws Exception {
        server.publishAppVersion(2, false, "新版本", null);
        onWifi();
        updateDialogs("发现新版本");
        clickDialog("立即更新");
        long id = RuntimeEnvironment.getApplication().getSharedPreferences("downloadApp", 0).getLong("locationid", 0);
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The request stored under the saved "locationid" must point at the APK URL.
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals("http://www.service.example/download/yidiankai.apk",
                ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getUri().toString());
    }

    /** Finishes the download with a file at the app's download path, and tells the app it completed. */
    private static void completeDownload(long id, byte[] file) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(downloads).getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The file is written to yidiankai.apk in the app's external "Download" files directory
        // before the completion broadcast.
        File apk = new File(app.getExternalFilesDir("Download"), "yidiankai.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(file);
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast carries the download id, and 100 ms of idling lets the app's receiver run.
        Screen.idle(100);
    }

    @Test
    public void onlyTheAppsOwnDownloadIsTakenAndAFileThatIsNotTheAppIsRefused() throws Exception {
        server.publishAppVersion(2, false, "新版本", null);
        onWifi();
        MainActivity main = open(MainActivity.class);
        waitFor(() -> dialogText().contains("立即更新"));
        clickDialog("立即更新");
        long id = main.getSharedPreferences("downloadApp", 0).getLong("locationid", 0);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // This second download is enqueued outside the app, and its completion must be ignored
        // with no toast.
        long other = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://www.service.example/other.zip")));

        completeDownload(other, "PK not ours".getBytes("UTF-8"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The app's own id with a file that only starts like a zip must bring the "下载失败" (download
        // failed) toast and start no activity.
        completeDownload(id, "PK not an apk".getBytes("UTF-8"));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinASecondFinishesEveryActivity() throws Exception {
        MainActivity main = open(MainActivity.class);
        Activity help = open(Activity_Help.class);
        main.onBackPressed();
        assertEquals("再次按返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 1.1 s is longer than the one-second window, so the next press counts as a first press
        // again.
        Thread.sleep(1100);
        main.onBackPressed();                                       // more than a second later: again only the toast
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The third press comes within a second of the second, so it must finish both MainActivity
        // and the help screen opened after it.
        assertTrue(main.isFinishing() && help.isFinishing());
    }
}
