/*
 * Shows invoice history as three pages in a ViewPager, each a MakeInvoiceHistoryFragment given its
 * page index, with a RadioGroup of three tabs above it. Checking a tab moves the pager to the
 * matching page, and swiping the pager calls the same highlight methods, so both paths end in
 * stayMakeInvoice, stayPost or alreadySend. Each of those colors one tab's text and indicator with
 * selectorColor and resets the other two to defaultColor and a transparent indicator.
 */
package com.dalbevik.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbevik.R;
import com.dalbevik.adapter.MyOrderPagerAdapter;
import com.dalbevik.fragment.MakeInvoiceHistoryFragment;

import java.util.ArrayList;

public class InvoiceHistoryActivity extends BaseActivity {
    private RadioButton stayMakeInvoice;
    private RadioButton stayPost;
    private RadioButton alreadyPost;
    private TextView stayMakeInvoiceIndicator;
    private TextView stayPostIndicator;
    private TextView alreadyPostIndicator;
    private RadioGroup radioGroup;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history);
        ((TextView) findViewById(R.id.layout).findViewById(R.id.title)).setText("开票历史");
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        stayMakeInvoice = (RadioButton) findViewById(R.id.stay_make_invoice);
        stayPost = (RadioButton) findViewById(R.id.stay_post);
        alreadyPost = (RadioButton) findViewById(R.id.already_send);
        stayMakeInvoiceIndicator = (TextView) findViewById(R.id.indicator_stay_make_invoice);
        stayPostIndicator = (TextView) findViewById(R.id.indicator_stay_post);
        alreadyPostIndicator = (TextView) findViewById(R.id.indicator_already_send);
        radioGroup = (RadioGroup) findViewById(R.id.group);
        // viewPager is assigned further down this method; the listener reads it only when a check
        // changes, which happens after initView returns.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.stay_make_invoice:
                        // When the page actually changes, onPageSelected also runs and applies the
                        // same highlight again, so the result is the same on either path.
                        viewPager.setCurrentItem(0, true);
                        stayMakeInvoice();
                        break;
                    case R.id.stay_post:
                        viewPager.setCurrentItem(1, true);
                        stayPost();
                        break;
                    case R.id.already_send:
                        viewPager.setCurrentItem(2, true);
                        alreadySend();
                        break;
                }
            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ArrayList<Fragment> list = new ArrayList<>();
        // Indexes 0, 1 and 2 are stored under "index" and match the tab order and the switch cases
        // in both listeners.
        for (int i = 0; i < 3; i++) {
            MakeInvoiceHistoryFragment makeInvoiceHistoryFragment = new MakeInvoiceHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            makeInvoiceHistoryFragment.setArguments(bundle);
            list.add(makeInvoiceHistoryFragment);
        }
        // The adapter receives the fragments in list order, so page i shows the fragment given
        // index i.
        MyOrderPagerAdapter pagerAdapter = new MyOrderPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions map to tabs in the same order as the radio buttons: 0 to
                // stayMakeInvoice, 1 to stayPost, 2 to alreadySend.
                switch (position) {
                    case 0:
                        stayMakeInvoice();
                        break;
                    case 1:
                        stayPost();
                        break;
                    case 2:
                        alreadySend();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Highlights the third tab; each of the three highlight methods sets all six views, so the
     * calls never depend on the previous state.
     */
    private void alreadySend() {
        alreadyPostIndicator.setBackgroundColor(getResources().getColor(R.color.selectorColor));
        stayPostIndicator.setBackgroundColor(Color.TRANSPARENT);
        stayMakeInvoiceIndicator.setBackgroundColor(Color.TRANSPARENT);
        alreadyPost.setTextColor(getResources().getColor(R.color.selectorColor));
        stayPost.setTextColor(getResources().getColor(R.color.defaultColor));
        stayMakeInvoice.setTextColor(getResources().getColor(R.color.defaultColor));
    }

    /**
     * Highlights the first tab and resets the second and third.
     */
    private void stayMakeInvoice() {
        stayMakeInvoiceIndicator.setBackgroundColor(getResources().getColor(R.color.selectorColor));
        stayPostIndicator.setBackgroundColor(Color.TRANSPARENT);
        alreadyPostIndicator.setBackgroundColor(Color.TRANSPARENT);
        stayMakeInvoice.setTextColor(getResources().getColor(R.color.selectorColor));
        stayPost.setTextColor(getResources().getColor(R.color.defaultColor));
        alreadyPost.setTextColor(getResources().getColor(R.color.defaultColor));
    }

    /**
     * Highlights the middle tab and resets the first and third.
     */
    private void stayPost() {
        stayPostIndicator.setBackgroundColor(getResources().getColor(R.color.selectorColor));
        stayMakeInvoiceIndicator.setBackgroundColor(Color.TRANSPARENT);
        alreadyPostIndicator.setBackgroundColor(Color.TRANSPARENT);
        stayPost.setTextColor(getResources().getColor(R.color.selectorColor));
        stayMakeInvoice.setTextColor(getResources().getColor(R.color.defaultColor));
        alreadyPost.setTextColor(getResources().getColor(R.color.defaultColor));
    }
}
