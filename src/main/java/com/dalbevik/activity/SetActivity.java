/*
 * Settings screen. Its buttons go through onClick by view id and open the change-password,
 * about-us and feedback screens, close the page, or log out. onCreate gets the app's shared
 * preferences and an editor from MyApplication. initView fills in the title bar and a version
 * label read from the package manager. After the user confirms in a dialog, logging out clears
 * every stored preference, starts LoginActivity, calls ActivityManager.close for MainActivity and
 * finishes this screen.
 */
package com.dalbevik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevik.R;
import com.dalbevik.application.MyApplication;

/**
 * 设置页面
 * 1. 修改密码
 * 2. 意见反馈
 * 3. 退出登录
 * 4. 关于我们
 */
public class SetActivity extends BaseActivity {
    private SharedPreferences sharedPreferences;
    /**
     * Kept from onCreate so the logout handler can clear and commit with this editor instead of
     * asking for a new one.
     */
    private SharedPreferences.Editor edit;
    private TextView tv_setting_versions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        sharedPreferences = myApplication.getSharedPreferences();
        edit = sharedPreferences.edit();
        initView();
    }

    private void initView() {
        // The title view is looked up inside the view with id layout, which limits the search to
        // that header rather than the whole window.
        TextView title =  (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("设置");
        tv_setting_versions = (TextView) findViewById(R.id.tv_setting_versions);
        // For a versionName of 1.2 this shows V1.2; if the lookup failed, getVersion returns an
        // empty string and the label reads just V.
        tv_setting_versions.setText("V" + getVersion());

    }

    private String  getVersion() {
        // Starts as an empty string, so a failed package lookup still returns a non-null value.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        }
        catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Public, takes a View, and no listener is set for it in this class; each case is keyed by the
     * id of the tapped view, and any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.change_secret:
                Intent intent1 = new Intent(this, ChangeSecretActivity.class);
                startActivity(intent1);
                break;
            case R.id.set_pay_secret:
                Toast.makeText(this, "暂不支持，请与卡方联系设置支付密码", Toast.LENGTH_SHORT).show();
                break;
            case R.id.about_us:
                Intent intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.suggest:
                Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.exit:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.create();
                builder.setTitle("退出登录");
                builder.setMessage("确定退出登录？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear removes every key in the app's shared preferences, including the
                        // userId that SingleCenterActivity checks. commit writes synchronously, so
                        // the cleared state is saved before LoginActivity is started.
                        edit.clear();
                        edit.commit();
                        Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // Passes the name MainActivity to ActivityManager.close before this screen
                        // finishes, leaving LoginActivity as the page shown.
                        ActivityManager.close("MainActivity");
                        finish();
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
