/*
 * Computes MD5 hex digests and runs the app update flow. checkUpdate compares the server-reported
 * version with the installed versionCode and shows a dialog that cannot be cancelled. Confirming
 * starts downLoadApp, which queues the package with DownloadManager. It stores the returned id in
 * shared preferences so DownloadCompleteReceiver can recognise the finished download and install
 * it.
 */
package com.ralrebex.user.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.Data25.Data25_getAppUpdateInfo;

import java.io.File;
import java.security.MessageDigest;

public class Tools {

    //用MD5算法，将字符串转成十六进制摘要字符串，失败时返回null
    public static String getMD5Str(String str) {
        try {  
         MessageDigest messageDigest  = MessageDigest.getInstance("MD5");  
      
         messageDigest.reset();  
      
        // A null str throws here; the catch below turns that into a null result.
        messageDigest.update(str.getBytes("UTF-8"));  
       byte[] byteArray = messageDigest.digest();  
         StringBuffer md5StrBuff = new StringBuffer();  
       for (int i = 0; i < byteArray.length; i++) {  
          // Each byte is masked to 0–255 and padded to two hex digits, so 0x0A becomes "0a" rather
          // than "a". The 16-byte digest therefore always yields 32 lowercase characters.
          if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)  
           md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));  
     else  
         md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));  
    }  
     return md5StrBuff.toString();  
        } catch (Exception e) {  
              e.printStackTrace();  
              return null;
       }  
   }

    /**
     *功能描述:获取程序版本号
     */
    public static int getAppVersionCode(Context context) {
        // The result stays -1 when the lookup fails, so any positive server version then counts as
        // newer.
        int versionCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }
    public static void checkUpdate(final Context context, boolean isForceCheck, final Data25_getAppUpdateInfo updateInfo){
        // Without a network connection, a message appears only for a forced check; background
        // checks end silently.
        if (!NetUtils.checkeNetworkConnection(context)) {
            if (isForceCheck) MyToast.showToast(context, "请检查网络连接");
        } else if (updateInfo.version > getAppVersionCode(context)){
            showUpdateConfirmDialog(context, updateInfo);
        }
    }
    /**
     * 显示升级信息确认框
     */
    private static void showUpdateConfirmDialog(final Context context, final Data25_getAppUpdateInfo updateInfo){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("发现新版本").setMessage(updateInfo.update_describe)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download starts only on Wi-Fi; otherwise the button simply closes
                        // the dialog.
                        if (NetUtils.isWifi(context)) {
                                try {
                                    downLoadApp(context, updateInfo.download_url);

                                }catch (Exception e){
                                    // This catches failures from downLoadApp, such as
                                    // DownloadManager.Request rejecting a URL that is not http or
                                    // https.
                                    Toast.makeText(context,"地址错误请联系管理员",Toast.LENGTH_SHORT).show();
                                }

                        }
                    }
                });

        // A forced update offers only the update button, and setCancelable(false) also blocks
        // dismissal with the back key.
        if(!updateInfo.isfource){
            dialog.setNegativeButton("以后再说",null);
        }
        dialog.setCancelable(false).show();

    }
    private static void downLoadApp(Context context, String download_url) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(download_url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.setTitle("一点开更新");
        request.allowScanningByMediaScanner();
        request.setDescription("一点开正在下载");
        request.setAllowedOverRoaming(false);
        //删除之前的:
        File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS+"/yidiankai.apk");
        if (file.exists()){
            file.delete();
        }
//设置文件存放目录
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "yidiankai.apk");
        // The system service is taken from the application context so it does not hold the
        // caller's context.
        DownloadManager downManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
//将下载请求加入下载队列
        long id = downManager.enqueue(request);
//保存id到本地，广播时用来分辨
        SharedPreferences sharedPreferences = context.getSharedPreferences(BaseAdversice.download_app, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putLong(BaseAdversice.downloadid,id);
        // commit writes synchronously, so the id is saved before this method returns and can be
        // read when the completion broadcast arrives.
        editor.commit();
    }
}
