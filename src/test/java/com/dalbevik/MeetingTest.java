/*
 * Drives the app through Robolectric to check meeting-room booking, balance payment, dinner
 * ordering and the Work tab against seeded accounts and bookings. Each test signs in through its
 * own Phone, taps views by their id names, and reads texts, toasts and the current activity;
 * close() ends the session after every test. The private helpers chain the booking screens in the
 * order the app walks them: date, hours, next step, a room from the list, then the order screen,
 * where pay() chooses the balance and confirms. Dates come from ymd relative to today, so the
 * seeded data and the checks move together.
 */
package com.dalbevik;

import static com.dalbevik.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import com.dalbevik.activity.AddMeetingActivity2;
import com.dalbevik.activity.MainActivity;
import com.dalbevik.activity.MeetOrderDetailsActivity;
import com.dalbevik.activity.MeetingRoomActivity;
import com.dalbevik.activity.PaySuccessActivity;
import com.dalbevik.activity.ReserveDinnerActivity;
import com.dalbevik.activity.SelectMeetingRoomActivity;
import com.dalbevik.bean.TimeLineBean;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The Work tab, booking and paying a meeting room, dinner, and MeetingRoomActivity. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    /**
     * JUnit builds a fresh instance for each test method, so every test gets its own Phone and no
     * session carries over.
     */
    private final Phone p = new Phone();

    @After
    public void close() {
        p.close();
    }

    @Test
    public void workTabShowsMyMeetingsAndEntries() {
        p.signIn("13800000001", "123456").tap("work");
        assertTrue(p.find("meetingRoom").isShown());
        assertTrue(p.find("dinner").isShown());
        // The list's joined texts are the failure message, so a miss prints what the list held;
        // the row must carry the seeded room, the date label and tomorrow's date from ymd(1).
        assertTrue(texts(p.find("will_due_list")), texts(p.find("will_due_list")).contains("国贸中心大厦A101|日期：|" + ymd(1)));
        p.signIn("13800000002", "123456").tap("work"); // no upcoming meeting: the hint shows
        assertTrue(p.find("empty").isShown());
    }

    /** Rooms by tower, the room's day, date and hours, a free room, the order paid from the balance, then the Work tab. */
    @Test
    public void bookAndPayFromTheBalance() {
        p.signIn("13800000004", "123456").tap("mine");
        // Read before any booking so the last check can subtract the order from it.
        double before = Double.parseDouble(p.text("account_balance"));
        p.tap("work").tap("meetingRoom");
        // Picks the filter's second tower to narrow the room list, then resets the filter to entry
        // 0 before opening the first room.
        p.tap("ll_mettinglist_screen").tap("rv_pop_content", 1);
        assertEquals("中关村创业大厦", p.text("tv_mettinglist_tower"));
        assertTrue(texts(p.find("rv_mettinglist_list")).contains("中关村创业大厦B201"));
        p.tap("ll_mettinglist_screen").tap("rv_pop_content", 0).tap("rv_mettinglist_list", 0);
        assertEquals("A101", p.text("tv_metting_name"));
        p.tap("ll_metting_date2");
        List<String> spans = new ArrayList<>();
        // The day's booked spans are read by reflection from the time-line view's beanlist field,
        // so renaming that field breaks this step.
        List<TimeLineBean.MeetorderBean> day = ReflectionHelpers.getField(p.find("rsv_metting_time"), "beanlist");
        for (TimeLineBean.MeetorderBean b : day) spans.add(b.getDatespan() + " " + b.getIsself());
        assertTrue(spans.toString(), spans.contains("10:00-12:00 1") && spans.contains("14:00-15:00 0")); // seeded: mine, another user's
        p.tap("iv_metting_add");
        book(1, 16, 17, "A101");
        // The order covers a single hour, 16 to 17, so the total is one hour's charge for this
        // room.
        assertEquals("100", p.text("total_pay2"));
        assertEquals("16:00-17:00", p.text("order_time2"));
        pay();
        // Paying lands back on MainActivity, whose upcoming list must now hold the new span.
        assertEquals(MainActivity.class, p.current().getClass());
        assertTrue(texts(p.find("will_due_list")), texts(p.find("will_due_list")).contains("16:00-17:00"));
        assertTrue(p.tap("homepage").find("mgv_home_service").isShown()); // the Work tab is the checked one
        p.tap("mine");
        // The balance falls by exactly the order total; the 0.001 delta absorbs rounding of the
        // parsed double texts.
        assertEquals(before - 100, Double.parseDouble(p.text("account_balance")), 0.001);
    }

    @Test
    public void reserveDinner() {
        p.signIn("13800000001", "123456").tap("work").tap("dinner");
        assertEquals(ReserveDinnerActivity.class, p.current().getClass());
        // The opening-hours text and the button label are checked before anything is ordered.
        assertEquals("每天  0  点开放预定  24  点预定结束", p.text("tv_dinner_time"));
        assertEquals("立即订餐", p.text("bt_dinner_true"));
        p.tap("bt_dinner_true");
        assertTrue(p.find("ll_dinner_succees").isShown());
        assertEquals("订餐成功,三秒后自动关闭页面", p.toast());
        // A second start, with the signed-in user's id as extra, must read today's order back and
        // show a label different from the one just tapped.
        p.start(ReserveDinnerActivity.class, new Intent().putExtra("userId", "20000060")).settle();
        assertEquals("今日已订餐", p.text("bt_dinner_true"));
    }

    /** PaySuccessActivity after a meeting payment (extras as PayDemoActivity puts them) → my rooms → a new booking. */
    @Test
    public void afterAMeetingPaymentMyRoomsAndOnToBooking() {
        p.signIn("13800000001", "123456");
        // The activity is started directly with these extras instead of being reached by paying,
        // so it depends only on what the intent carries.
        Intent paid = new Intent().putExtra("type", 1).putExtra("orderId", 50002).putExtra("index", 8); // seeded: 13800000001, A101 tomorrow
        p.start(PaySuccessActivity.class, paid).settle();
        assertEquals("已支付", p.text("pay_state"));
        p.tap("complete");
        assertEquals(MeetingRoomActivity.class, p.current().getClass());
        // The toast text is the failure message, so a load error shows up instead of a bare false.
        assertTrue(p.toast(), texts(p.find("meetingList")).contains("14:00-15:00"));
        p.tap("add_meet");
        pickDate(1);
        pickHours(18, 19);
        p.tap("meeting_next_step");
        assertEquals(SelectMeetingRoomActivity.class, p.current().getClass());
        // With the new date and hours, the room list must offer the seeded room together with its
        // price text.
        assertTrue(texts(p.find("meet_list")), texts(p.find("meet_list")).contains("国贸中心大厦A101|价格：|￥100/时"));
    }

    @Test
    public void pastDateOrHourAndNoRoomAreRefused() {
        p.signIn("13800000001", "123456");
        p.start(AddMeetingActivity2.class, new Intent().putExtra("ispay", "0")).settle();
        String today = p.text("date_text");
        // A past date is refused with a toast, and the date text keeps today's value.
        pickDate(-1);
        assertTrue(p.toast(), p.toast().startsWith("请选择合法的日期"));
        assertEquals(today, p.text("date_text"));
        // Hours 0 to 1 on today have already passed, so the next step must refuse them and stay on
        // this screen.
        pickHours(0, 1);
        p.tap("meeting_next_step");
        assertEquals("请选择正确的预约时间", p.toast());
        assertEquals(AddMeetingActivity2.class, p.current().getClass());
        // Moving to tomorrow makes the same hours valid; going on without picking a room is then
        // refused on the room list.
        pickDate(1);
        p.tap("meeting_next_step").tap("select_meet_next");
        assertEquals("请选择会议室", p.toast());
        assertEquals(SelectMeetingRoomActivity.class, p.current().getClass());
    }

    @Test
    public void payRefusedWhenBalanceTooLowOrNoCard() {
        p.signIn("13800000002", "123456"); // balance 0.50
        p.start(AddMeetingActivity2.class, new Intent().putExtra("ispay", "0")).settle();
        pickDate(1);
        pickHours(14, 17);
        p.tap("meeting_next_step");
        // The span here is 14 to 17, three hours, and A101 is left out even though its clash
        // covers only one of them.
        assertFalse("A101 is taken 14-15 by another user", texts(p.find("meet_list")).contains("A101"));
        chooseRoom("A102");
        p.tap("select_meet_next");
        pay();
        assertEquals("余额不足，请先充值", p.toast());
        assertEquals(MeetOrderDetailsActivity.class, p.current().getClass());
        // The first session is closed before the same Phone signs in as another user.
        p.close();
        p.signIn("13800000003", "123456"); // no card
        p.start(AddMeetingActivity2.class, new Intent().putExtra("ispay", "0")).settle();
        book(1, 20, 21, "C301");
        // Unlike pay(), no button1 confirm follows, because the refusal toast comes first.
        p.tap("account_pay").tap("pay_sure");
        assertEquals("暂未绑卡", p.toast());
        assertEquals(MeetOrderDetailsActivity.class, p.current().getClass());
    }

    // ---- helpers ----

    /** On AddMeetingActivity2: date (days from today), hours, next, the room, book → MeetOrderDetailsActivity. */
    private void book(int days, int from, int to, String room) {
        pickDate(days);
        pickHours(from, to);
        p.tap("meeting_next_step");
        chooseRoom(room);
        p.tap("select_meet_next");
        assertEquals(MeetOrderDetailsActivity.class, p.current().getClass());
    }

    private void pay() {
        // account_pay selects the balance, pay_sure submits, and button1 confirms the dialog that
        // follows.
        p.tap("account_pay").tap("pay_sure").tap("button1");
    }

    private void chooseRoom(String room) {
        AdapterView<?> list = (AdapterView<?>) p.find("meet_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching the name plus the separator means the row text must end with the room name,
            // so a longer name that merely begins with it does not match; only rows already laid
            // out are searched.
            if (texts(list.getChildAt(i)).contains(room + "|")) {
                p.tap("meet_list", i);
                return;
            }
        }
        // Fails with the list's texts when the room is not offered for the chosen span.
        throw new AssertionError("no free room " + room + ": " + texts(list));
    }

    private void pickDate(int days) {
        p.tap("select_date");
        // The first picker column is set to the ISO date string, then button1 confirms.
        p.pick(0, ymd(days)).tap("button1");
    }

    /** The hours pop-up: start and end column, then its confirm button. */
    private void pickHours(int from, int to) {
        p.tap("select_time");
        // Each column is set by the hour's decimal string, start first and end second.
        p.pick(0, String.valueOf(from)).pick(1, String.valueOf(to)).tap("button1");
    }

    private static String ymd(int days) {
        // Calendar.add rolls over month and year ends, and %tF gives zero-padded year-month-day,
        // the form the pickers and lists show; ymd(-1) is yesterday and ymd(1) tomorrow.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return String.format("%tF", c);
    }
}
