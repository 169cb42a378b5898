/*
 * Shows customer-service contact numbers and places a phone call directly when one is tapped.
 * initView binds the three text views, then initListener makes this activity the click handler
 * only for those with non-empty text. onClick builds a tel: URI from the tapped view's trimmed
 * text and either starts an ACTION_CALL or requests CALL_PHONE under the CallPhone request code.
 * onRequestPermissionsResult picks up that same code to report a denial.
 */
package com.ralrebex.user.yidiankai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.user.Base.BaseActivity;

public class Activity_Help extends BaseActivity implements View.OnClickListener{

    private TextView mobile,hotline,qq;
    /**
     * Request code shared by requestPermissions and the matching case in
     * onRequestPermissionsResult; both sides must use this constant for the result to be
     * recognised.
     */
    private final static int CallPhone=0x100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // initView must run before initListener, because initListener reads the text of the views
        // it assigns.
        initView();
        initListener();
    }

    private void initListener() {
        // A view with empty text gets no listener, so a tap can never produce a bare "tel:" URI
        // with nothing to dial.
        if(!mobile.getText().toString().isEmpty()){
            mobile.setOnClickListener(this);
        }
        if(!hotline.getText().toString().isEmpty()){
            hotline.setOnClickListener(this);
        }
        if(!qq.getText().toString().isEmpty()){
            qq.setOnClickListener(this);
        }
    }

    private void initView() {
        mobile= (TextView) findViewById(R.id.activity_help_yidiankai_kefu);
        hotline= (TextView) findViewById(R.id.activity_help_kefu_hotline);
        qq= (TextView) findViewById(R.id.activity_help_qq_kefu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_help_yidiankai_kefu:
                // trim removes surrounding whitespace from the displayed number, so text such as "
                // 12345 " becomes the URI "tel:12345".
                Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +mobile.getText().toString().trim()));
                // ACTION_CALL dials without user confirmation and needs CALL_PHONE at runtime;
                // without the grant, only the permission request is made here.
                if(ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.CALL_PHONE},CallPhone);
                }else{
                    startActivity(intent);
                }
                break;
            case R.id.activity_help_kefu_hotline:
                Intent intent0=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +hotline.getText().toString().trim()));
                if(ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.CALL_PHONE},CallPhone);
                }else{
                    startActivity(intent0);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case CallPhone:
                // Results are checked only when both arrays have the same length; the first
                // non-granted entry shows the denial toast and returns. Empty arrays, as when the
                // request is interrupted, have nothing to loop over, so no toast appears.
                if(grantResults.length==permissions.length){
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(context, "您禁止了拨打电话的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                break;
        }
    }
}
