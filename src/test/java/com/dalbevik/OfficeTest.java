/*
 * Checks the office side of the app: the tower list and details, leasing a station, visit
 * appointments and lease renewal. Tests sign in only when a step needs an account, start
 * activities with the extras their callers put, and read texts, toasts and list rows. balance()
 * and free() read values before and after an action, so a test can assert the exact change.
 * Leasing follows the fixed screen order in orderOneStation: station, count, payment term,
 * agreement, order, then payment on the order screen. Stored appointments are counted through the
 * Phone's server to see that a visit is saved.
 */
package com.dalbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.dalbevik.activity.AppointmentSuccess;
import com.dalbevik.activity.MainActivity;
import com.dalbevik.activity.MyAccountActivity;
import com.dalbevik.activity.OfficeDetailsActivity;
import com.dalbevik.activity.OfficeRoomActivity;
import com.dalbevik.activity.OrderDetailsActivity;
import com.dalbevik.activity.OrderVisitOfficeActivity;
import com.dalbevik.activity.PaySuccessActivity;
import com.dalbevik.activity.SelectStationActivity;
import com.dalbevik.activity.SktListActivity;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Towers, their details, leasing stations, visit appointments, my offices and renewal. */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest {
    /**
     * JUnit builds a fresh instance for each test method, so every test gets its own Phone, closed
     * afterwards.
     */
    private final Phone p = new Phone();

    @After
    public void close() {
        p.close();
    }

    private Phone tower(int towerId, String name) {
        // The same two extras the tower list passes; settle lets the screen finish loading before
        // the caller reads it.
        Intent i = new Intent();
        i.putExtra("name", name);
        i.putExtra("towerId", towerId);
        return p.start(OfficeDetailsActivity.class, i).settle();
    }

    /** The free count shown in the tower's office-type row that starts with this name. */
    private int free(String type) {
        ViewGroup rows = (ViewGroup) p.find("office_type_container");
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A row is matched only when its type name equals the given text exactly.
            if (((TextView) row.findViewById(R.id.office_type_name)).getText().toString().equals(type)) {
                String t = ((TextView) row.findViewById(R.id.office_type_count)).getText().toString();
                // The regex keeps the captured digits of the count text; when the text does not
                // match, it stays whole and parseInt throws.
                return Integer.parseInt(t.replaceAll(".*剩余(\\d+)个.*", "$1"));
            }
        }
        throw new AssertionError("no office type " + type + "\n" + p.screen());
    }

    private double balance() {
        // Opens the account screen on top, strips the unit after the amount, then goes back so the
        // caller's screen is current again.
        p.start(MyAccountActivity.class, null).settle();
        double b = Double.parseDouble(p.text("account_balance").replace("元", ""));
        p.back();
        return b;
    }

    /** From the tower screen: one station of the first type, monthly, agreement ticked, order submitted. */
    private void orderOneStation() {
        // jia2 adds one station and month_pay chooses the monthly term.
        p.tap("lease_station").tap("jia2").tap("next_step").tap("month_pay").tap("next_step2");
        p.tap("agree_box2").tap("submit_order");
        // The screen dump is the failure message.
        assertEquals(p.screen(), OrderDetailsActivity.class, p.current().getClass());
    }

    @Test
    public void towerListRowOpensItsDetails() {
        // Opens the second row of the tower list.
        p.start(SktListActivity.class, null).settle().tap("rv_skt_list_content", 1);
        assertEquals(OfficeDetailsActivity.class, p.current().getClass());
        assertEquals("中关村创业大厦", p.text("tower_name"));
    }

    @Test
    public void towerDetailsShowTheTowerAndItsOfficeTypes() {
        tower(1, "国贸中心大厦");
        assertEquals("北京市朝阳区建国门外大街1号", p.text("tower_addr"));
        assertTrue(p.text("tower_introduce").startsWith("地铁国贸站上盖"));
        // A non-null drawable shows the tower image was loaded into the view.
        assertNotNull(((ImageView) p.find("tower_img")).getDrawable());
        String s = p.screen();
        // The open-station type must show its price line and its deposit line with a free count.
        assertTrue(s, s.contains("开放工位") && s.contains("￥1800/月  月付1600元/月  季付1500元/月") && s.contains("押金1000元  剩余"));
        assertTrue(s, s.contains("独立办公室(4人)") && s.contains("￥8000/月  月付7200元/月  季付6800元/月"));
    }

    @Test
    public void leaseIsPaidFromTheBalanceAndTakesAStation() {
        p.signIn("13800000001", "123456");
        double before = balance();
        tower(2, "中关村创业大厦");
        int free = free("开放工位");
        orderOneStation();
        assertEquals("2150", p.text("total_pay")); // deposit 800 + one month at 1350
        p.tap("account_pay").tap("pay_sure");
        assertEquals(PaySuccessActivity.class, p.current().getClass());
        assertEquals("已支付", p.text("pay_state"));
        // complete leads back to the same tower's details, whose counts are read again.
        p.tap("complete");
        assertEquals(OfficeDetailsActivity.class, p.current().getClass());
        assertEquals("中关村创业大厦", p.text("tower_name"));
        // The lease takes exactly one free station.
        assertEquals(free - 1, free("开放工位"));
        // The balance falls by exactly the order total.
        assertEquals(before - 2150, balance(), 0.001);
    }

    @Test
    public void twoLeasesInASessionEachShowTheirOwnOrder() {
        p.signIn("13800000001", "123456");
        tower(2, "中关村创业大厦");
        orderOneStation();
        // The first lease is paid and completed, so the second one starts again from the tower
        // details.
        p.tap("account_pay").tap("pay_sure").tap("complete");
        orderOneStation();
        String second = p.text("order_num2");
        p.tap("account_pay").tap("pay_sure");
        // The success screen shows the number of the order just paid, not the first one.
        assertEquals(second, p.text("order_num"));
        p.back();
        // Going back must not reveal another success screen, such as the first lease's.
        assertFalse(p.screen(), p.current() instanceof PaySuccessActivity);
    }

    @Test
    public void leaseRefusals() {
        p.signIn("13800000004", "123456"); // balance 800
        double before = balance();
        // Going on with no station selected is refused, and the station screen stays.
        tower(2, "中关村创业大厦").tap("lease_station").tap("next_step");
        assertEquals("请先选择工位", p.toast());
        assertEquals(SelectStationActivity.class, p.current().getClass());
        p.back();
        // The full path to the order, but submitted without ticking the agreement.
        p.tap("lease_station").tap("jia2").tap("next_step").tap("month_pay").tap("next_step2").tap("submit_order");
        assertEquals("请先阅读并同意协议", p.toast()); // no order without the agreement
        p.tap("agree_box2").tap("submit_order");
        // pay_sure with no payment method chosen.
        p.tap("pay_sure");
        assertEquals("选择支付方式", p.toast());
        p.tap("ali_pay").tap("pay_sure");
        assertEquals("支付失败", p.toast()); // the Alipay stand-in answers unpaid
        p.tap("account_pay").tap("pay_sure");
        // The balance is below the order total.
        assertEquals("余额不足，请先充值", p.toast());
        assertEquals(OrderDetailsActivity.class, p.current().getClass());
        // None of the refused steps changed the balance.
        assertEquals(before, balance(), 0.001);
    }

    /** As OfficeDetailsActivity opens it (its order_visit button). */
    private void visitScreen() {
        Intent i = new Intent();
        i.putExtra("towerName", "国贸中心大厦");
        i.putExtra("towerUrl", "upload/tower/1.jpg");
        p.start(OrderVisitOfficeActivity.class, i).settle();
    }

    @Test
    public void visitAppointmentIsStoredAndConfirmed() {
        // Counted before the visit; no sign-in is needed for an appointment.
        int stored = Phone.server().stored("appointment").size();
        visitScreen();
        // relative3 opens the people picker and relative2 the time picker; each choice is
        // confirmed by button1.
        p.tap("relative3").pick(0, "2人").tap("button1");
        p.tap("relative2").pick(0, "10:30").tap("button1");
        p.type("visit_name", "王小明").type("visit_phone", "13912345678").tap("order_now");
        assertEquals(AppointmentSuccess.class, p.current().getClass());
        assertEquals("国贸中心大厦", p.text("address"));
        assertEquals("10:30", p.text("time"));
        // The people count is shown without a unit.
        assertEquals("2", p.text("people_num"));
        assertEquals("王小明", p.text("name"));
        // Exactly one appointment was stored.
        assertEquals(stored + 1, Phone.server().stored("appointment").size());
        p.tap("complete");
        assertEquals(MainActivity.class, p.current().getClass());
    }

    @Test
    public void visitRefusals() {
        visitScreen();
        String today = p.text("visit_in_date");
        // LocalDate.toString gives the same year-month-day form as the picker; a past date is
        // refused, and the shown date keeps today.
        p.tap("relative1").pick(0, LocalDate.now().minusDays(1).toString()).tap("button1");
        assertTrue(p.toast(), p.toast().startsWith("请选择合法的日期"));
        assertEquals(today, p.text("visit_in_date"));
        // Only the phone is filled, so the order is refused; the next step fills the name and
        // clears the phone, with the same toast.
        p.type("visit_phone", "13912345678").tap("order_now");
        assertEquals("请输入姓名和联系方式", p.toast());
        p.type("visit_name", "王小明").type("visit_phone", "").tap("order_now");
        assertEquals("请输入姓名和联系方式", p.toast());
        assertEquals(OrderVisitOfficeActivity.class, p.current().getClass());
    }

    @Test
    public void renewalMovesTheExpiryOn() {
        p.signIn("13800000001", "123456");
        Intent i = new Intent();
        i.putExtra("userId", "20000060");
        p.start(OfficeRoomActivity.class, i).settle();
        int row = rowOf("国贸中心大厦");
        // The row's date text is split at its separator into the start and the end of the lease.
        String[] dates = rowDate(row).split("至");
        p.tap("office_room_list", row);
        // The quarterly monthly rate is parsed by stripping its unit.
        int quarter = Integer.parseInt(p.text("quarter_pay_discount2").replace("元/月", ""));
        int stations = Integer.parseInt(p.text("station_num"));
        p.tap("relet_office2");
        p.tap("quarter_pay2").tap("next_step3");
        // A quarterly renewal costs three months at that rate for each station; for example, 1500
        // a month for 2 stations gives 9000.
        assertEquals(quarter * stations * 3 + "元", p.text("should_pay"));
        // Goes back and renews for one month instead.
        p.back().tap("month_pay2").tap("next_step3").tap("submit_order");
        assertEquals("请先阅读并同意协议", p.toast()); // no renewal without the agreement
        p.tap("agree_box2").tap("submit_order");
        p.tap("account_pay").tap("pay_sure").tap("complete");
        assertEquals(OfficeRoomActivity.class, p.current().getClass());
        // The new end is one month after the day following the old end; plusMonths clamps to the
        // month's length, so a following day on the 31st, moved into a 30-day month, gives the
        // 30th. The start stays as it was.
        LocalDate end = LocalDate.parse(dates[1]).plusDays(1).plusMonths(1);
        assertEquals(dates[0] + "至" + end, rowDate(rowOf("国贸中心大厦")));
    }

    private int rowOf(String building) {
        // Only rows laid out in the ListView are searched; contentEquals compares against the
        // TextView's CharSequence.
        ListView list = (ListView) p.find("office_room_list");
        for (int i = 0; i < list.getChildCount(); i++)
            if (building.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.office_room_name)).getText())) return i;
        throw new AssertionError("no office in " + building + "\n" + p.screen());
    }

    private String rowDate(int row) {
        ListView list = (ListView) p.find("office_room_list");
        // The row index counts laid-out children, the same kind of index rowOf returns.
        return ((TextView) list.getChildAt(row).findViewById(R.id.office_room_date)).getText().toString();
    }
}
