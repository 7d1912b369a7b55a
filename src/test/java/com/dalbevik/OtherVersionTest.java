/*
 * Runs several screens end to end through a Phone against the stub server, each as its real caller
 * would start it. Each test either signs in or builds the Intent extras that a screen reads, then
 * starts that screen. It then taps, types and picks through views found by their resource id
 * names. Finally it checks texts, toasts and which activity is on top. A fresh Phone belongs to
 * each test instance and is closed after every test, so no screen carries over into the next test.
 */
package com.dalbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.GridView;
import com.dalbevik.activity.AddMeetingActivity;
import com.dalbevik.activity.BaiduMapActivity;
import com.dalbevik.activity.HuoDongActivity;
import com.dalbevik.activity.LeaseOfficeActivity;
import com.dalbevik.activity.OrderDetailsActivity;
import com.dalbevik.activity.ReserveMeetingRoomActivity;
import com.dalbevik.activity.ResetPaySecret;
import com.dalbevik.activity.SetActivity;
import com.dalbevik.activity.TowerActivity;
import com.dalbevik.bean.TowerDetailsBean;
import com.dalbevik.fragment.HomeFragment;
import com.google.gson.Gson;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens of other versions, started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {
    /**
     * Built with the test instance, so its constructor starts the shared stub server and sets the
     * proxy before the test makes any request.
     */
    private final Phone p = new Phone();

    /**
     * Destroys every screen still on the stack and clears recorded toasts, so the next test begins
     * with no screens and no toasts.
     */
    @After
    public void close() {
        p.close();
    }

    /**
     * Clicks the CheckBox at adapter position h of the hour grid; the cast assumes the adapter
     * hands out the CheckBox views themselves as items. Settling afterwards lets the screen's
     * shown span update.
     */
    private void hour(int h) {
        ((CheckBox) ((GridView) p.find("reserve_meeting_time")).getAdapter().getItem(h)).performClick();
        p.settle();
    }

    @Test
    public void oldMeetingFlowBooksARoomOfTheChosenTower() {
        p.signIn("13800000001", "123456");
        // Starting the meeting screen with no extras leads it to open the tower list first, as the
        // next line asserts.
        p.start(AddMeetingActivity.class, null).settle();
        assertEquals(TowerActivity.class, p.current().getClass());
        p.tap("tower_list", 2); // 陆家嘴金融中心
        assertEquals(AddMeetingActivity.class, p.current().getClass());
        assertEquals("陆家嘴金融中心", p.text("tower_name"));
        assertTrue(p.screen(), p.text("meet_name").endsWith("C301"));
        p.tap("meet_list", 0);
        assertEquals(ReserveMeetingRoomActivity.class, p.current().getClass());
        // The first day of next month is always later than today, so it can always be booked. Its
        // year and month become the wheel labels that pick matches against displayed values.
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        // button1 is found through find's fallback to android ids: it is the dialog's positive
        // button.
        p.tap("reserve_date").pick(0, day.getYear() + "年").pick(1, day.getMonthValue() + "月").pick(2, "1日").tap("button1");
        // Picking grid items 0 and 2 gives the span checked later as 0:00-2:00.
        hour(0);
        hour(2);
        // Switching to the 2nd before confirming drops the hours chosen for the 1st, so addSure
        // must refuse.
        p.tap("reserve_date").pick(0, day.getYear() + "年").pick(1, day.getMonthValue() + "月").pick(2, "2日").tap("button1");
        p.tap("addSure");
        assertEquals("请选择预订时间", p.toast()); // another day: the hours picked are gone
        p.tap("reserve_date").pick(0, day.getYear() + "年").pick(1, day.getMonthValue() + "月").pick(2, "1日").tap("button1");
        hour(0);
        hour(2);
        assertEquals("0:00-2:00", p.text("time_start_end"));
        p.tap("addSure");
        // The latest toast is the failure message, so a refused order shows its reason instead of
        // only the wrong class.
        assertEquals(p.toast(), OrderDetailsActivity.class, p.current().getClass());
        assertEquals("300", p.text("total_pay")); // 2 hours at 150
        // The pay chain ends with a failure toast, and the order screen stays on top.
        p.tap("ali_pay").tap("pay_sure");
        assertEquals("支付失败", p.toast());
        assertEquals(OrderDetailsActivity.class, p.current().getClass());
    }

    @Test
    public void leaseOfficeOrdersWeeklyStations() throws Exception {
        p.signIn("13800000001", "123456");
        TowerDetailsBean details;
        // This plain URL fetch goes through the http.proxyHost that Phone set, so the stub server
        // answers it. Its office types then become the Serializable extra the lease screen reads.
        try (InputStream in = new URL("http://203.0.113.10/sktProject/appTower/getTowerDetailById.html?towerId=2").openStream()) {
            details = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), TowerDetailsBean.class);
        }
        Intent i = new Intent();
        i.putExtra("officeType", (Serializable) details.getOfficeType());
        i.putExtra("addr", "北京市海淀区中关村大街27号");
        i.putExtra("imageUrl", "http://203.0.113.10/sktProject/upload/tower/2.jpg");
        p.start(LeaseOfficeActivity.class, i).settle().tap("jia1");
        assertEquals("338", p.text("total_money")); // weekly price of 开放工位 (1350 a month)
        assertEquals("1138", p.text("total_pay")); // one week + deposit 800
        // Choosing two weeks doubles the weekly part: 2 × 338 + 800 = 1476.
        p.tap("relative2").pick(0, "2周").tap("button1");
        assertEquals("1476", p.text("total_pay"));
        p.tap("pay_now");
        assertEquals(OrderDetailsActivity.class, p.current().getClass());
        assertEquals("1476", p.text("total_pay")); // the order is for the weeks picked
        // After paying by account and tapping complete, the tower name shown is the one for the
        // towerId 2 fetched above.
        p.tap("account_pay").tap("pay_sure").tap("complete");
        assertEquals("中关村创业大厦", p.text("tower_name"));
    }

    @Test
    public void resetPaySecretChecksTheRepeatedPassword() {
        Intent i = new Intent();
        i.putExtra("pwd", "246810");
        // 246811 differs from the pwd extra in its last digit, so next must refuse it. Retyping
        // 246810 matches, and the screen hands over to SetActivity.
        p.start(ResetPaySecret.class, i).settle().type("pswView", "246811").tap("next");
        assertEquals("请输入相同的支付密码", p.toast());
        p.type("pswView", "246810").tap("next");
        assertEquals(SetActivity.class, p.current().getClass());
    }

    @Test
    public void huoDongShowsItsPageAndGoesBack() {
        p.start(HuoDongActivity.class, null).settle();
        assertEquals("活动详情", p.text("title"));
        // Back finishes the only screen. follow then pops it, so the stack is empty and current()
        // returns null.
        p.tap("back");
        assertNull(p.current());
    }

    @Test
    public void baiduMapMarksTheDeviceLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the last known GPS fix are set before the start, so the screen can
        // read the fix during setup. The check expects the map centre to equal these coordinates,
        // with one marker.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9088);
        fix.setLongitude(116.4597);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        p.start(BaiduMapActivity.class, null).settle();
        assertTrue(p.text("bmapView"), p.text("bmapView").startsWith("map type 1, centre 39.9088,116.4597, markers 1"));
    }

    @Test
    public void homeFragmentShowsTheTowersWhenHosted() {
        // A bare FragmentActivity serves as host. The transaction is committed asynchronously, so
        // settle runs it along with the fragment's network loads.
        FragmentActivity host = (FragmentActivity) p.start(FragmentActivity.class, null).settle().current();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        p.settle();
        String s = p.screen();
        // screen() dumps every shown text, so all three tower names must be among the views on
        // screen.
        assertTrue(s, s.contains("国贸中心大厦") && s.contains("中关村创业大厦") && s.contains("陆家嘴金融中心"));
    }
}
