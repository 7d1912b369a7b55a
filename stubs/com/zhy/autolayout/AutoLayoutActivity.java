// Stand-in for AutoLayout's AutoLayoutActivity (com.zhy:autolayout): the real one swaps layout
// containers for auto-scaling ones; here it is a plain AppCompatActivity and nothing is rescaled.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
