/*
 * Robolectric tests of the home tab that MainActivity opens on. They cover the signed-out tabs
 * that lead to sign-in, and the server-fed banner, service grid and lists with the screens each
 * opens. They also cover the update prompt shown when the server reports a newer app code. close()
 * also puts the server's app code back to 0.
 */
package com.dalbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import com.dalbevik.activity.ActivityDatailsActivity;
import com.dalbevik.activity.CompanyDatailsActivity;
import com.dalbevik.activity.HotActivityListActivity;
import com.dalbevik.activity.LoginActivity;
import com.dalbevik.activity.MainActivity;
import com.dalbevik.activity.MettingListActivity;
import com.dalbevik.activity.OfficeDetailsActivity;
import com.dalbevik.activity.SktListActivity;
import com.dalbevik.activity.TenantsActivity;
import com.dalbevik.activity.VisitorRecordActivity;
import com.dalbevik.fragment.MyHomeFragment;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab the app opens on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Phone p = new Phone();

    @After
    public void close() {
        Phone.server().setAppCode(0);
        p.close();
    }

    /**
     * Returns the index of the one banner dot drawn from shape_banner_orange, or -1 if there is
     * none; a second orange dot fails the test.
     */
    private int orangeDot() {
        ViewGroup dots = (ViewGroup) p.find("ll_home_banner_point");
        int orange = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.shape_banner_orange) {
                assertEquals(-1, orange);
                orange = i;
            }
        }
        return orange;
    }

    @Test
    public void opensOnHomeAndSignedOutTabsAskToSignIn() {
        MainActivity main = (MainActivity) p.start(MainActivity.class, null).settle().current();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MyHomeFragment);
        p.back();
        // The first back press only warns and keeps the same MainActivity open.
        assertEquals("再按一次退出程序", p.toast());
        assertEquals(main, p.current());
        p.tap("work");
        // Signed out, the work tab shows a toast and LoginActivity; the mine tab, from a freshly
        // started MainActivity, also leads to LoginActivity.
        assertEquals("请先登录", p.toast());
        assertEquals(LoginActivity.class, p.current().getClass());
        p.start(MainActivity.class, null).settle().tap("mine");
        assertEquals(LoginActivity.class, p.current().getClass());
    }

    @Test
    public void homeShowsTheServersContentAndOpensEachScreen() {
        p.signIn("13800000004", "123456");
        Activity main = p.current();
        ViewPager banner = (ViewPager) p.find("asvp_home_banner");
        // Two banner pages give two dots, and the orange dot follows the current item modulo 2:
        // item 5 lights dot 1.
        assertEquals(2, ((ViewGroup) p.find("ll_home_banner_point")).getChildCount());
        int item = banner.getCurrentItem();
        assertEquals(item % 2, orangeDot());
        // 2100 ms of main-looper time lets the banner's timed scroll fire, so the item must grow
        // and the orange dot move with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(banner.getCurrentItem() > item);
        assertEquals(banner.getCurrentItem() % 2, orangeDot());
        String s = p.screen();
        for (String t : new String[] {"访客登记", "订会议室", "精彩活动", "入驻企业", "北京市朝阳区建国门外大街1号", "云启科技有限公司", "海纳投资"})
            assertTrue(t + "\n" + s, s.contains(t));
        // With the default app code no update prompt appears.
        assertFalse(s, s.contains("发现新版本"));
        assertEquals(4, ((ViewGroup) p.find("rv_hot_activity")).getChildCount());
        // Each entry is a view id, an item position where -1 means tapping the view itself, and
        // the screen expected; after each, back must return to the same MainActivity.
        Object[][] taps = {
            {"mgv_home_service", 0, VisitorRecordActivity.class}, {"mgv_home_service", 1, MettingListActivity.class},
            {"mgv_home_service", 2, HotActivityListActivity.class}, {"mgv_home_service", 3, TenantsActivity.class},
            {"rv_hot_company", 1, CompanyDatailsActivity.class}, {"rv_hot_activity", 0, ActivityDatailsActivity.class},
            {"ll_hotactivity_more", -1, HotActivityListActivity.class}, {"ll_home_company", -1, TenantsActivity.class},
            {"ll_skt_more", -1, SktListActivity.class}, {"ll_home_skt", -1, OfficeDetailsActivity.class},
        };
        for (Object[] t : taps) {
            if ((int) t[1] < 0) p.tap((String) t[0]); else p.tap((String) t[0], (int) t[1]);
            assertEquals(t[0] + " " + t[1], t[2], p.current().getClass());
            p.back();
            assertEquals(main, p.current());
        }
    }

    @Test
    public void aNewerCodeFromTheServerOffersTheUpdate() {
        // App code 2 is treated as newer, so starting MainActivity must show the update dialog
        // with its download button.
        Phone.server().setAppCode(2);
        p.start(MainActivity.class, null).settle();
        String s = p.screen();
        assertTrue(s, s.contains("版本更新") && s.contains("发现新版本") && s.contains("立即下载"));
    }
}
