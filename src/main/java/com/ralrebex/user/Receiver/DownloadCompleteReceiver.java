/*
 * Installs the app's update package once the system download manager reports that a download has
 * finished. onReceive acts only on the download-complete broadcast and passes the download id to
 * installApk. installApk compares that id with the one Tools.downLoadApp stored in shared
 * preferences, so only the update this app queued can start an install. Before the system
 * installer opens, matchesInstalledSignature requires the archive to carry this app's package name
 * and exactly the same set of signing certificates as the installed app. Any mismatch shows a
 * failure toast instead.
 */
package com.ralrebex.user.Receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.utils.MyToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class DownloadCompleteReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_DOWNLOAD_COMPLETE does any work; a notification click reaches an empty
        // branch.
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            //下载完成
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // A missing extra yields -1, which installApk compares against the stored id like any
            // other value.
            installApk(context,downloadApkId);
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            //点击通知
        }
    }

    /**
     * 下载到本地后执行安装
     */
    private void installApk(Context context, long downloadApkId) {
        // This preferences file and key are the same ones downLoadApp writes after enqueue; when
        // nothing was stored, the default 0 is compared.
        SharedPreferences sharedPreferences = context.getSharedPreferences(BaseAdversice.download_app, context.MODE_PRIVATE);
        long downloadid = sharedPreferences.getLong(BaseAdversice.downloadid, 0);
        //检查是否是之前下载的那个id
        if (downloadApkId == downloadid){
            //获取文件下载路径
            DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // getUriForDownloadedFile returns null when the download did not succeed, which leads
            // to the failure toast in the else branch.
            Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadApkId);
            if (downloadFileUri != null) {
                Intent install= new Intent(Intent.ACTION_VIEW);
                // The installer is pointed at this path in app-specific external storage, where
                // downLoadApp asked the download manager to save the file, rather than at the Uri
                // returned above.
                File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS+"/yidiankai.apk");
                if (!matchesInstalledSignature(context, file)) {
                    MyToast.showToast(context,"下载失败");
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                    install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(context, "com.example.yidiankaidaxue.fileprovider", file);
                    install.setDataAndType(contentUri,
                            "application/vnd.android.package-archive");
                } else {
                    install.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                }
                // A receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            } else {
                MyToast.showToast(context,"下载失败");
            }
        }
    }

    /**
     * 检查下载的安装包与当前应用的包名和签名是否一致
     */
    private boolean matchesInstalledSignature(Context context, File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // A null result means the archive could not be parsed as a package.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] installed = installedInfo.signatures;
            // The comparison uses sets, so order and duplicates are ignored: installed {A,B}
            // matches archive {B,A}, but {A} does not match {A,B}; an empty installed array is
            // rejected.
            return installed != null && installed.length > 0
                    && new HashSet<Signature>(Arrays.asList(installed))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of the app's own package fails, the result counts as a mismatch.
            return false;
        }
    }
}
