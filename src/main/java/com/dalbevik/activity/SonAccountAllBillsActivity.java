/*
 * Shows a sub-account's bills in three swipeable pages (this month, last month and all), with a
 * row of radio buttons acting as tabs. The radio group listener moves the pager, and the pager's
 * page listener checks the matching button, so either control keeps the other in step. Both paths
 * paint the chosen button with selectedColor and the other two with defaultColor. Button order and
 * page index must agree: this_month is 0, previous_month 1, all_bills 2.
 */
package com.dalbevik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbevik.R;
import com.dalbevik.adapter.MyOrderPagerAdapter;
import com.dalbevik.fragment.AllFragment;
import com.dalbevik.fragment.LastMonthFragment;
import com.dalbevik.fragment.ThisMonthFragment;

import java.util.ArrayList;

public class SonAccountAllBillsActivity extends BaseActivity {
    private RadioGroup group;
    private RadioButton thisMonth;
    private RadioButton previousMonth;
    private RadioButton allBills;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_son_account_all_bills);

        View layout = findViewById(R.id.layout);
        TextView title = (TextView) layout.findViewById(R.id.title);
        // The title lives in an included header layout, so it is looked up inside that view rather
        // than on the activity.
        title.setText("子账户全部账单");
        initView();
    }

    private void initView() {
        group = (RadioGroup) findViewById(R.id.group);
        thisMonth = (RadioButton) findViewById(R.id.this_month);
        previousMonth = (RadioButton) findViewById(R.id.previous_month);
        allBills = (RadioButton) findViewById(R.id.all_bills);
        // The listener reads viewPager, which is assigned further down. This works because the
        // callback only runs after initView has finished and the user checks a button.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.this_month:
                        viewPager.setCurrentItem(0);
                        // Checking a button that is already checked does not change its state, so
                        // this does not fire the listener again.
                        thisMonth.setChecked(true);
                        thisMonth.setTextColor(getResources().getColor(R.color.selectedColor));
                        previousMonth.setTextColor(getResources().getColor(R.color.defaultColor));
                        allBills.setTextColor(getResources().getColor(R.color.defaultColor));
                        break;
                    case R.id.previous_month:
                        viewPager.setCurrentItem(1);
                        previousMonth.setChecked(true);
                        previousMonth.setTextColor(getResources().getColor(R.color.selectedColor));
                        thisMonth.setTextColor(getResources().getColor(R.color.defaultColor));
                        allBills.setTextColor(getResources().getColor(R.color.defaultColor));
                        break;
                    case R.id.all_bills:
                        viewPager.setCurrentItem(2);
                        allBills.setChecked(true);
                        previousMonth.setTextColor(getResources().getColor(R.color.defaultColor));
                        thisMonth.setTextColor(getResources().getColor(R.color.defaultColor));
                        allBills.setTextColor(getResources().getColor(R.color.selectedColor));
                        break;
                }
            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ArrayList<Fragment> list = new ArrayList<>();
        AllFragment allFragment = new AllFragment();
        ThisMonthFragment thisMonthFragment = new ThisMonthFragment();
        LastMonthFragment lastMonthFragment = new LastMonthFragment();
        // Pages are added in tab order, not in construction order: ThisMonthFragment at 0,
        // LastMonthFragment at 1 and AllFragment at 2, matching the indices used in both
        // listeners.
        list.add(thisMonthFragment);
        list.add(lastMonthFragment);
        list.add(allFragment);
        MyOrderPagerAdapter pagerAdapter = new MyOrderPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        thisMonth.setChecked(true);
                        thisMonth.setTextColor(getResources().getColor(R.color.selectedColor));
                        previousMonth.setTextColor(getResources().getColor(R.color.defaultColor));
                        allBills.setTextColor(getResources().getColor(R.color.defaultColor));
                        break;
                    case 1:
                        previousMonth.setChecked(true);
                        previousMonth.setTextColor(getResources().getColor(R.color.selectedColor));
                        thisMonth.setTextColor(getResources().getColor(R.color.defaultColor));
                        allBills.setTextColor(getResources().getColor(R.color.defaultColor));
                        break;
                    case 2:
                        allBills.setChecked(true);
                        previousMonth.setTextColor(getResources().getColor(R.color.defaultColor));
                        thisMonth.setTextColor(getResources().getColor(R.color.defaultColor));
                        allBills.setTextColor(getResources().getColor(R.color.selectedColor));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Nothing in this class calls it; taking a View makes it usable as a layout android:onClick
     * handler, and it just closes the screen.
     */
    public void onClick(View view) {
        finish();
    }
}
