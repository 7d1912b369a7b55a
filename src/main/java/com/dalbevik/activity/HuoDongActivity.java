/*
 * Shows the activity-details screen: it sets the header title and makes the header's back view
 * close the activity.
 */
package com.dalbevik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevik.R;
import com.zhy.autolayout.AutoLayoutActivity;

public class HuoDongActivity extends AutoLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huo_dong);

        // The title and back views are looked up inside the R.id.layout container rather than the
        // whole window.
        TextView title = (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("活动详情");

        View back = findViewById(R.id.layout).findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
