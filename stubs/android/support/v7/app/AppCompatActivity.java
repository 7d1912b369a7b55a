// Stand-in for appcompat-v7's AppCompatActivity: here only a FragmentActivity (support-v4 r7);
// the app uses nothing beyond the Activity and FragmentActivity members.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
