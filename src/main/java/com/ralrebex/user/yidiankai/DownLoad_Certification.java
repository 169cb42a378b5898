/*
 * Fetches the current user's certificate for a training class from a web service, shows it as an
 * image and lets the user save it as a PNG on external storage. onCreate binds the views, then
 * initData reads the user id from shared preferences and the class id from the launching intent.
 * If either is zero it shows an empty state; otherwise getData posts both as form fields. The
 * response callback parses the reply and decodes the Base64 image into bmp, and only after that
 * does it wire the save button, the long-press save and the tap hint. The empty layout's button
 * re-runs initData as a retry.
 */
package com.ralrebex.user.yidiankai;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.old_database.Data30_GetUserZSInfo;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.FilesConvert;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class DownLoad_Certification extends BaseActivity {

    private ImageView certification;
    private LinearLayout linearLayout;
    private Button btn_download;
    /**
     * Decoded certificate shared by both save handlers; it is assigned before those handlers are
     * attached.
     */
    private Bitmap bmp;
    private Data30_GetUserZSInfo data30;
    private EmptyLayout emptyLayout;
    /**
     * Zero is the default returned by getInt and getIntExtra when the value is absent, so it
     * stands for "missing".
     */
    private int userid;
    private int classid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_zs);
        initView();
        initData();
    }

    private void initData() {
        SharedPreferences preferences=getSharedPreferences(BaseAdversice.user,MODE_PRIVATE);
        userid=preferences.getInt(BaseAdversice.userid,0);
        classid=getIntent().getIntExtra(BaseAdversice.classid,0);
        // The single bar is the non-short-circuit boolean OR; with two plain comparisons the
        // result is the same as with ||.
        if(userid==0|classid==0){
            emptyLayout.showEmpty("当前用户或者培训班异常，请联系管理员");
        }else{
            getData();
        }
    }

    private void getData() {
        emptyLayout.showLoading(BaseAdversice.loading);
        // Ids are sent as decimal strings: the user id under the BaseAdversice key and the class
        // id under "pxbid".
        RequestBody requestBody=new FormBody.Builder().add(BaseAdversice.userid,""+userid)
                .add("pxbid",""+classid)
                .build();
        ZxxOkhttpClient client=new ZxxOkhttpClient();
        client.sendOkHttpRequest("http://service.example/course/AppXyWS.asmx/DownloadZS", requestBody, new Interface() {
            @Override
            public void Susccess(String responseText) {
                // A parse exception is folded into null, so a malformed reply and an empty parse
                // result both lead to the same response-error state.
                try{
                    data30= Utility.data30_GetUserZSInfo(responseText);
                }catch (Exception e){
                    data30=null;
                }
                if(data30==null){
                    emptyLayout.showEmpty(BaseAdversice.responseError);
                }else{
                    // A retCode of 1 means the certificate is available; any other value shows the
                    // server's msg text instead.
                    if(data30.retCode==1){
                        // Success is shown before decoding, so a failed decode then switches the
                        // layout over to the error state.
                        emptyLayout.showSuccess();
                        bmp= FilesConvert.Base64ToBitmap(data30.Base64Image);
                        if(bmp==null){
                            emptyLayout.showError("图片加载失败");
                        }else{
                            certification.setImageBitmap(bmp);
                            // Listeners are set only inside this branch, so before a successful
                            // load the button has no click handler and the image does nothing.
                            btn_download.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 保存文件
                                    FileOutputStream fos = null;
                                    try {
                                        // The target is the external storage root plus the user
                                        // id, e.g. user 42 gives <root>/42.png. A later save for
                                        // the same user overwrites that file.
                                        fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() +"/" +userid +".png"));
                                        // PNG is lossless, so the quality value of 100 has no
                                        // effect on the output.
                                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.flush();
                                        fos.close();
                                        Toast.makeText(context, "保存到了" + Environment.getExternalStorageDirectory()+"/"+userid+".png", Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        Toast.makeText(context, "保存失败，可以暂时通过网站端进行操作", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    } finally {
                                        // The finally block closes the stream when compress or
                                        // flush throws before the close in the try block.
                                        if (fos != null) {
                                            try {
                                                fos.flush();
                                                fos.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                            // The long-press save writes the same file as the button. Returning
                            // true consumes the long press, so the tap listener below does not
                            // also fire.
                            certification.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // 保存文件
                                    FileOutputStream fos = null;
                                    try {
                                        fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/" +userid +".png"));
                                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.flush();
                                        fos.close();
                                        Toast.makeText(context, "保存到了" + Environment.getExternalStorageDirectory() + "/"+userid+".png", Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    } finally {
                                        if (fos != null) {
                                            try {
                                                fos.flush();
                                                fos.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    return true;
                                }
                            });
                            certification.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A plain tap only tells the user that a long press saves the
                                    // image.
                                    Toast.makeText(context, "长按可以保存", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }else{
                        emptyLayout.showEmpty(data30.msg);
                    }
                }
            }

            @Override
            public void Error() {
                emptyLayout.showError(BaseAdversice.error);
            }

            @Override
            public void TimeOut() {
                emptyLayout.showError(BaseAdversice.time_out);
            }

            @Override
            public void AddressError(){
                emptyLayout.showEmpty(BaseAdversice.addressError);
            }
        });
    }

    private void initView() {
        certification= (ImageView) findViewById(R.id.activity_download_certification_draw_zs);
        linearLayout= (LinearLayout) findViewById(R.id.activity_download_certification_ll);
        btn_download= (Button) findViewById(R.id.activity_download_certification_download_button);
        emptyLayout= (EmptyLayout) findViewById(R.id.activity_download_certification_emptyLayout);
        emptyLayout.bindView(linearLayout);
        // The retry button re-runs initData, which re-reads both ids and fetches again when they
        // are non-zero.
        emptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }
}
