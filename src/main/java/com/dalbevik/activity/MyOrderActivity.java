/*
 * Hosts two swipeable pages, with workstation orders at index 0 and meeting room orders at index
 * 1, under two tab labels with indicator bars. Both swipes and tab clicks update the labels'
 * pressed state, the text colour and the indicator backgrounds. Both code paths assume the page
 * order that is built at the end of onCreate. The office tab starts pressed, and its colours come
 * from the layout until a page is selected or a tab is clicked.
 */
package com.dalbevik.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalbevik.R;
import com.dalbevik.adapter.MyOrderPagerAdapter;
import com.dalbevik.fragment.MeetingOrderFragment;
import com.dalbevik.fragment.MyOfficeOrderFragment;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity {


    /**
     * office and meeting are the tab labels; officeOrder and meetingOrder are the indicator bars
     * beneath them, bound in onCreate.
     */
    private TextView office;
    private TextView meeting;
    private TextView meetingOrder;
    private TextView officeOrder;

    /**
     * 核心功能：我的订单(工位的订单和会议室的订单)
     */
    private ViewPager viewPager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        office = (TextView) findViewById(R.id.office);
        meeting = (TextView) findViewById(R.id.meeting);
        office.setPressed(true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        meetingOrder = (TextView) findViewById(R.id.meetingIndicator);
        officeOrder = (TextView) findViewById(R.id.officeIndicator);
        // Keeps the tab styling in step with swipes; onPageSelected applies the same colours and
        // pressed states that onClick sets for each tab.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the office tab and position 1 the meeting tab, matching the order
                // in which the fragments are added below.
                switch (position) {
                    case 0:
                        office.setPressed(true);
                        meeting.setPressed(false);
                        office.setTextColor(getResources().getColor(R.color.selectorColor));
                        meeting.setTextColor(getResources().getColor(R.color.defaultColor));
                        officeOrder.setBackgroundColor(getResources().getColor(R.color.selectorColor));
                        meetingOrder.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case 1:
                        meeting.setPressed(true);
                        office.setPressed(false);
                        office.setTextColor(getResources().getColor(R.color.defaultColor));
                        meeting.setTextColor(getResources().getColor(R.color.selectorColor));
                        meetingOrder.setBackgroundColor(getResources().getColor(R.color.selectorColor));
                        officeOrder.setBackgroundColor(Color.TRANSPARENT);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The order of the adds fixes the page indexes that onPageSelected and onClick rely on.
        ArrayList<Fragment> list = new ArrayList<>();
        MyOfficeOrderFragment myOfficeOrderFragment = new MyOfficeOrderFragment();
        list.add(myOfficeOrderFragment);
        MeetingOrderFragment meetingOrderFragment = new MeetingOrderFragment();
        list.add(meetingOrderFragment);
        MyOrderPagerAdapter myOrderPagerAdapter = new MyOrderPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(myOrderPagerAdapter);
    }

    /**
     * Both indicators are cleared first so only the chosen tab's bar is recoloured; a back click
     * leaves both cleared and finishes. Any setCurrentItem call that changes the page also fires
     * onPageSelected, which applies the same styling again.
     */
    public void onClick(View v) {
        officeOrder.setBackgroundColor(Color.TRANSPARENT);
        meetingOrder.setBackgroundColor(Color.TRANSPARENT);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.office:
                viewPager.setCurrentItem(0, true);
                office.setPressed(true);
                office.setTextColor(getResources().getColor(R.color.selectorColor));
                meeting.setTextColor(getResources().getColor(R.color.defaultColor));
                meeting.setPressed(false);
                officeOrder.setBackgroundColor(getResources().getColor(R.color.selectorColor));
                break;
            case R.id.meeting:
                viewPager.setCurrentItem(1, true);
                office.setPressed(false);
                office.setTextColor(getResources().getColor(R.color.defaultColor));
                meeting.setTextColor(getResources().getColor(R.color.selectorColor));
                meeting.setPressed(true);
                meetingOrder.setBackgroundColor(getResources().getColor(R.color.selectorColor));
                break;
        }
    }
}
