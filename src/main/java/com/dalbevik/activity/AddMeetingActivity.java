package com.dalbevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevik.R;
import com.dalbevik.fragment.AddMeetingFragment;

/**
 * 预订会议室 (older version of the meeting entry): asks TowerActivity for a tower, which answers
 * with "towerName" (String) and "towerId" (int), and shows that tower's meeting rooms in
 * AddMeetingFragment (argument "towerId", int). Tapping the tower row picks another tower.
 */
public class AddMeetingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only results carrying this code are read in onActivityResult.
     */
    private static final int REQUEST_TOWER = 1;
    private TextView towerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_meeting);
        TextView title = (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("预订会议室");
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(this);
        towerName = (TextView) findViewById(R.id.tower_name);
        findViewById(R.id.select_tower).setOnClickListener(this);
        // Only on a fresh start, so a recreated screen does not open another tower picker on top.
        if (savedInstanceState == null) {
            selectTower();
        }
    }

    private void selectTower() {
        startActivityForResult(new Intent(this, TowerActivity.class), REQUEST_TOWER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_tower:
                selectTower();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or empty result leaves the screen as it was, possibly with no rooms
        // shown yet.
        if (requestCode != REQUEST_TOWER || resultCode != RESULT_OK || data == null) {
            return;
        }
        towerName.setText(data.getStringExtra("towerName"));
        // Each pick replaces the fragment, so only one tower's rooms are ever shown.
        AddMeetingFragment fragment = new AddMeetingFragment();
        Bundle bundle = new Bundle();
        // Falls back to 1000 when the result carries no "towerId".
        bundle.putInt("towerId", data.getIntExtra("towerId", 1000));
        fragment.setArguments(bundle);
        // The result can arrive before onStart on older systems, after the state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.add_meeting_content, fragment).commitAllowingStateLoss();
    }
}
