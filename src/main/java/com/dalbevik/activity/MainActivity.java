/*
 * Main tab screen with home, work and mine tabs, each swapping a fragment into R.id.content.
 * onCreate reads userId, isBoss and addr from shared preferences once, then picks the first
 * fragment from the "id" intent extra: 100 opens the work tab and any other value opens home. A
 * RadioGroup listener handles later tab changes, recoloring the three labels by hand each time.
 * Work and mine require a non-empty userId; without one the user is sent to LoginActivity and this
 * activity finishes. The back key has to be pressed twice within two seconds to exit.
 */
package com.dalbevik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalbevik.R;
import com.dalbevik.application.MyApplication;
import com.dalbevik.fragment.MineFragment;
import com.dalbevik.fragment.MyHomeFragment;
import com.dalbevik.fragment.WorkFragment;

public class MainActivity extends BaseActivity
{
    /**
     * Tab buttons; their text colors are set in code on every switch, so a new tab must also be
     * added to each recoloring block.
     */
    private RadioButton home, work, mine;
    private RadioGroup radioGroup;
    /**
     * Read from preferences only in onCreate; onRestart does not reread them.
     */
    private String userId;
    private String isBoss;
    private String addr;
    private SharedPreferences sharedPreferences;
    // 上次按下返回键的系统时间  
    private long exitTime = 0;
    /**
     * Launch mode taken from the intent; -100 when the extra is absent.
     */
    private int id;

    // 捕获back事件  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // True when the key was consumed here.
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Example: a press at 10000 ms finds exitTime 0, so 10000 > 2000 shows the toast and
            // sets exitTime to 10000; a press at 11500 gives 1500, which is not > 2000, so the app
            // exits; at 12500 the gap is 2500 and the toast shows again.
            if ((System.currentTimeMillis() - exitTime) > 2000)
            {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else
            {
                finish();
                // Ends the whole process after finishing this activity, not just this screen.
                System.exit(0);
            }
            handled = true;
        } else
        {
            // Keys other than a back press fall through to the default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Only calls super; the login values and the chosen tab are not reloaded.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        sharedPreferences = myApplication.getSharedPreferences();
        // A null default; the tab checks below treat null and "" alike as logged out.
        userId = sharedPreferences.getString("userId", null);
        isBoss = sharedPreferences.getString("isBoss", null);
        addr = sharedPreferences.getString("addr", null);
        home = (RadioButton) findViewById(R.id.homepage);
        work = (RadioButton) findViewById(R.id.work);
        mine = (RadioButton) findViewById(R.id.mine);
        radioGroup = (RadioGroup) findViewById(R.id.group);
        // With the -100 default, any launch without the extra opens home.
        id = getIntent().getIntExtra("id", -100);
        // id 为 100 时打开工作空间，否则打开首页
        Fragment myFragment;
        if (id == 100)
        {
            // Called before the listener is registered below, so it fires no callback; the
            // fragment is therefore added directly in this branch, and no login check is made on
            // this path.
            work.setChecked(true);
            work.setTextColor(getResources().getColor(R.color.selectorColor));
            home.setTextColor(getResources().getColor(R.color.defaultColor));
            mine.setTextColor(getResources().getColor(R.color.defaultColor));
            // Work fragment receives userId, isBoss and addr through its arguments bundle.
            WorkFragment workFragment = new WorkFragment();
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            bundle.putString("isBoss", isBoss);
            bundle.putString("addr", addr);
            workFragment.setArguments(bundle);
            myFragment = workFragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace drops whatever fragment is in R.id.content, so only one tab fragment is
            // shown at a time.
            transaction.replace(R.id.content, myFragment).commit();
        } else
        {
            myFragment = new MyHomeFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content, myFragment).commit();
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.work:
                        work.setTextColor(getResources().getColor(R.color.selectorColor));
                        home.setTextColor(getResources().getColor(R.color.defaultColor));
                        mine.setTextColor(getResources().getColor(R.color.defaultColor));
                        // "".equals(userId) is null-safe, so both null and an empty id fall into
                        // the login branch.
                        if (!"".equals(userId) && userId != null)
                        {
                            WorkFragment workFragment = new WorkFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", userId);
                            bundle.putString("isBoss", isBoss);
                            bundle.putString("addr", addr);
                            workFragment.setArguments(bundle);
                            Fragment myFragment = workFragment;
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.content, myFragment).commit();
                        } else
                        {
                            Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            // Passes id 0 to LoginActivity; how that value is used is decided
                            // there.
                            intent.putExtra("id", 0);
                            startActivity(intent);
                            // Finishing removes this screen, so the return from login does not
                            // come back to it.
                            finish();
                        }
                        break;
                    case R.id.homepage:
                        home.setTextColor(getResources().getColor(R.color.selectorColor));
                        work.setTextColor(getResources().getColor(R.color.defaultColor));
                        mine.setTextColor(getResources().getColor(R.color.defaultColor));
                        // Home needs no login and gets no arguments.
                        Fragment myFragment = new MyHomeFragment();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content, myFragment).commit();
                        break;
                    case R.id.mine:
                        mine.setTextColor(getResources().getColor(R.color.selectorColor));
                        work.setTextColor(getResources().getColor(R.color.defaultColor));
                        home.setTextColor(getResources().getColor(R.color.defaultColor));
                        if (!"".equals(userId) && userId != null)
                        {
                            // Mine fragment receives only userId, unlike work.
                            MineFragment mineFragment = new MineFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", userId);
                            mineFragment.setArguments(bundle);
                            Fragment myFragment1 = mineFragment;
                            FragmentManager fragmentManager1 = getSupportFragmentManager();
                            FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
                            transaction1.replace(R.id.content, myFragment1).commit();
                        } else
                        {
                            Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.putExtra("id", 0);
                            startActivity(intent);
                            finish();
                        }
                        break;
                }
            }
        });
    }
}
