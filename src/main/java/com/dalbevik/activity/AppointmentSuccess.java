/*
 * Shows the details of a booking taken from string extras and offers a way back to the main
 * screen. initView binds six text views and copies the address, date, time, people-count, name and
 * phone extras into them. onClick finishes on back; on complete it opens MainActivity before
 * finishing.
 */
package com.dalbevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevik.R;

/**
 * 预约成功界面
 */
public class AppointmentSuccess extends BaseActivity {

    private TextView address;
    private String address1;
    private TextView name;
    private TextView phone;
    private TextView date;
    private TextView time;
    private TextView peopleNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_success);
        initView();
    }

    private void initView() {
        address = (TextView) findViewById(R.id.address);
        date = (TextView) findViewById(R.id.date);
        time = (TextView) findViewById(R.id.time);
        peopleNum = (TextView) findViewById(R.id.people_num);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);

        // Every extra is read as a string, so the sender must put peopleNum as a String too; a
        // missing extra reads as null.
        Intent intent = getIntent();
        address1 = intent.getStringExtra("address");
        String date1 = intent.getStringExtra("date");
        String time1 = intent.getStringExtra("time");
        String num1 = intent.getStringExtra("peopleNum");
        String name1 = intent.getStringExtra("name");
        String phone1 = intent.getStringExtra("phone");

        TextView title = (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("预约详情");

        address.setText(address1);
        date.setText(date1);
        time.setText(time1);
        peopleNum.setText(num1);
        name.setText(name1);
        phone.setText(phone1);

    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // Starts MainActivity and then finishes, so this screen is not left in the back stack.
            case R.id.complete:
                Intent intent = new Intent(AppointmentSuccess.this, com.dalbevik.activity.MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
