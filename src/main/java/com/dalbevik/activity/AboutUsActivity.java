/*
 * Shows the app label and the installed version name on a screen whose only control is the back
 * button in the top bar.
 */
package com.dalbevik.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevik.R;

/**
 * 关于我们: the app's name and version, both from PackageManager. Started by SetActivity, no extras.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The title and back button sit inside the included bar view R.id.layout, so each lookup
        // goes through that view first.
        TextView title = (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("关于我们");
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PackageManager packageManager = getPackageManager();
        ((TextView) findViewById(R.id.app_name)).setText(getApplicationInfo().loadLabel(packageManager));
        String version;
        try {
            // Flag 0 asks for the basic PackageInfo only, which already holds versionName.
            version = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package and a null versionName both end up as an empty string below, so
            // the label then reads just "版本 ".
            version = null;
        }
        ((TextView) findViewById(R.id.app_version)).setText("版本 " + (version == null ? "" : version));
    }
}
