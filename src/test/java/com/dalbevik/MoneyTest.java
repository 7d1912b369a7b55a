/*
 * Checks the money screens against seeded accounts: balance, company and member consumption,
 * top-ups and their records, daily consumption, orders and invoices. Each test signs in through
 * its own Phone, starts or taps into activities, and compares texts, toasts and list contents.
 * Several read adapters and fragments directly, to reach rows that are off screen or inside a
 * ViewPager page. Amounts are compared as whole yuan through yuan(), and date-based expectations
 * are computed from today, so the checks themselves handle month boundaries.
 */
package com.dalbevik;

import static com.dalbevik.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.dalbevik.activity.AccountConsumeActivity;
import com.dalbevik.activity.AddMeetingActivity2;
import com.dalbevik.activity.DialyConsumeActivity;
import com.dalbevik.activity.InvoiceHistoryActivity;
import com.dalbevik.activity.MainActivity;
import com.dalbevik.activity.MeetOrderDetailsActivity;
import com.dalbevik.activity.MyAccountActivity;
import com.dalbevik.activity.MyOrderActivity;
import com.dalbevik.activity.PaySuccessActivity;
import com.dalbevik.activity.ReChargeActivity;
import com.dalbevik.activity.RechargeRecordsActivity;
import com.dalbevik.activity.SonAccountAllBillsActivity;
import com.dalbevik.activity.SonAccountConsumeActivity;
import com.dalbevik.application.MyApplication;
import com.dalbevik.bean.AllBillsBean;
import com.dalbevik.bean.DialyConsumeBean;
import com.dalbevik.fragment.AllFragment;
import com.dalbevik.fragment.LastMonthFragment;
import com.dalbevik.fragment.ThisMonthFragment;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My account, top-up, top-up records, daily consumption, my orders and invoices. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * JUnit builds a fresh instance for each test method, so every test gets its own Phone, closed
     * afterwards.
     */
    private final Phone p = new Phone();

    @After
    public void close() {
        p.close();
    }

    /** Balance; isBoss "0" opens the company's consumption and a member's from it; a member ("1") opens their own. */
    @Test
    public void accountAndConsumptionByIsBoss() {
        p.signIn("13800000001", "123456").tap("mine");
        String balance = p.text("account_balance");
        p.tap("this_month_consume");
        assertEquals(MyAccountActivity.class, p.current().getClass());
        // The account screen repeats the Mine tab's balance with a unit appended, so the plain
        // text plus that suffix must match.
        assertEquals(balance + "元", p.text("account_balance"));
        p.tap("office_consume_detail");
        assertEquals(AccountConsumeActivity.class, p.current().getClass());
        // Meeting and office spending must add up to the total; yuan() throws if any of the three
        // shows a fraction.
        assertEquals(yuan("meeting_consume") + yuan("office_consume"), yuan("consume"));
        assertTrue(yuan("meeting_consume") >= 380); // seeded meetings of 张伟, 李娜 and 王强
        // Exactly the two seeded members are listed, in this order, each text followed by the
        // separator.
        assertEquals("李娜|王强|", texts(p.find("son_account_list")));
        // Opening the first member shows that member's account number and the seeded meal entry.
        p.tap("son_account_list", 0);
        assertEquals(SonAccountConsumeActivity.class, p.current().getClass());
        assertEquals("13800000002", p.text("zhanghao"));
        assertTrue(texts(p.find("office_consume_list")).contains("餐费|￥12.5|"));
        p.close();
        p.signIn("13800000002", "123456");
        // Started with no intent; for a member the same button opens the member's own consumption
        // screen rather than the company one.
        p.start(MyAccountActivity.class, null).settle().tap("office_consume_detail");
        assertEquals(SonAccountConsumeActivity.class, p.current().getClass());
        assertEquals("李娜", p.text("account_name"));
    }

    /** All bills: each tab its own page with its own answer (this month, last month, all) for the user's own company. */
    @Test
    public void companyBillsByTab() {
        p.signIn("13800000001", "123456");
        p.startAndLeave(SonAccountAllBillsActivity.class, null); // left while the bills load, then back
        // Each tab is tapped before its page is read, and page() checks that the pager's current
        // fragment has the expected class, so each list id is looked up on the right page.
        String thisMonth = page("this_month", ThisMonthFragment.class, "this_month_bill_list");
        String lastMonth = page("previous_month", LastMonthFragment.class, "last_month_bill_list");
        String all = page("all_bills", AllFragment.class, "all_bill_list");
        assertTrue(all, all.startsWith("张伟|") && all.contains("-￥12200.0|") && all.contains("-￥80.0|"));
        // The two seeded bills are 35 and 40 days old, longer than any month, so neither can ever
        // fall in the current month.
        assertFalse(thisMonth, thisMonth.contains("-￥12200.0|") || thisMonth.contains("-￥80.0|")); // 35 and 40 days ago
        YearMonth last = YearMonth.now().minusMonths(1);
        // Whether last month holds the 80 bill depends on today: on the 20th, 40 days back still
        // lies in last month and the row must show; on the 5th it lies two months back and must
        // not.
        assertEquals(lastMonth, last.equals(YearMonth.from(LocalDate.now().minusDays(40))), lastMonth.contains("-￥80.0|"));
        // The same rule for the 35-day-old bill: on the 3rd, 35 days back is already the month
        // before last, so the row must be absent.
        assertEquals(lastMonth, last.equals(YearMonth.from(LocalDate.now().minusDays(35))), lastMonth.contains("-￥12200.0|"));
        p.tap("this_month").tap("all_bills"); // the pager takes the pages' views off and puts them back
        AdapterView<?> list = (AdapterView<?>) p.find("all_bill_list");
        // The first entry's office-consumption count is the number of inner rows the row view must
        // hold once the pager re-attaches its pages; rows added again on a second bind would raise
        // the child count.
        int rows = ((AllBillsBean.ConsumeMonyEntity) list.getAdapter().getItem(0)).getOfficeConsume().size();
        assertEquals(rows, ((ViewGroup) list.getChildAt(0).findViewById(R.id.bill_layout)).getChildCount());
        p.close();
        p.signIn("13800000004", "123456"); // 北辰设计: her company's bills only
        p.start(SonAccountAllBillsActivity.class, null).settle();
        all = page("all_bills", AllFragment.class, "all_bill_list");
        assertTrue(all, all.startsWith("赵敏|") && !all.contains("张伟"));
    }

    /** WeChat (prepay, then its stand-in) and Alipay (its stand-in) answer unpaid: the balance stays; syncing closes the started top-up. */
    @Test
    public void unpaidTopUpAddsNothing() {
        p.signIn("13800000001", "123456");
        p.start(MyAccountActivity.class, null).settle();
        String before = p.text("account_balance");
        // Starts a WeChat top-up of 100 and backs out of the payment without paying.
        p.tap("recharge").tap("wei_chat_pay").type("input_money", "100").tap("sure").tap("back");
        assertEquals(MyAccountActivity.class, p.current().getClass());
        assertEquals(before, p.text("account_balance"));
        p.tap("iv_account_refresh"); // shown while the top-up is not synced
        assertEquals("数据同步成功!", p.toast());
        // Syncing leaves the balance as it was and hides the refresh icon.
        assertEquals(before, p.text("account_balance"));
        assertEquals(View.GONE, p.current().findViewById(R.id.iv_account_refresh).getVisibility());
        // An Alipay top-up stays on the top-up screen after sure; backing out still leaves the
        // balance and no refresh icon, so no unsynced top-up is left.
        p.tap("recharge").tap("ali_pay").type("input_money", "50").tap("sure");
        assertEquals(ReChargeActivity.class, p.current().getClass());
        p.tap("back");
        assertEquals(before, p.text("account_balance"));
        assertEquals(View.GONE, p.current().findViewById(R.id.iv_account_refresh).getVisibility());
    }

    @Test
    public void topUpRefusals() {
        p.signIn("13800000001", "123456");
        p.start(ReChargeActivity.class, null).settle();
        // An amount is entered, but no payment method is chosen.
        p.type("input_money", "100").tap("sure");
        assertEquals("请选择支付方式", p.toast());
        // A fractional amount is refused; switching method with the same text is refused as well,
        // and the screen stays.
        p.tap("wei_chat_pay").type("input_money", "12.5").tap("sure");
        assertEquals("请输入整数", p.toast());
        p.tap("ali_pay").tap("sure");
        assertEquals("请输入整数", p.toast());
        assertEquals(ReChargeActivity.class, p.current().getClass());
        p.close();
        p.signIn("13800000003", "123456").tap("mine").tap("this_month_consume"); // no card bound
        assertEquals("暂未绑卡", p.toast());
        assertEquals(MainActivity.class, p.current().getClass());
    }

    /** A WeChat top-up the payment confirms (the server's test hook) comes first; the records are grouped by month. */
    @Test
    public void rechargeRecordsByMonth() {
        p.signIn("13800000001", "123456");
        p.start(ReChargeActivity.class, null).settle();
        p.tap("wei_chat_pay").type("input_money", "300").tap("sure");
        // The trade number the WeChat top-up left under TradeNo in the application's shared
        // preferences is handed to the server, whose confirmTopUp must accept it.
        String sn = ((MyApplication) RuntimeEnvironment.getApplication()).getSharedPreferences().getString("TradeNo", null);
        assertTrue(Phone.server().confirmTopUp(sn));
        p.start(RechargeRecordsActivity.class, null).settle();
        ViewGroup records = (ViewGroup) p.find("lv_records");
        List<String> months = new ArrayList<>();
        // The first separated text of each group row is its month header; only rows already laid
        // out are read.
        for (int i = 0; i < records.getChildCount(); i++) months.add(texts(records.getChildAt(i)).split("\\|")[0]);
        List<String> expected = new ArrayList<>(); // today (the new one), 3 and 40 days ago (seeded)
        // Month labels for the new top-up and the seeded ones, kept in order with duplicates
        // dropped. On the 20th, today and 3 days back share a month and 40 days back is last
        // month, so two groups are expected; on the 2nd all three differ, so three are expected.
        // The label holds the month number only.
        for (int days : new int[] {0, 3, 40}) {
            String m = LocalDate.now().minusDays(days).getMonthValue() + "月";
            if (!expected.contains(m)) expected.add(m);
        }
        assertEquals(expected, months);
        // The newest group must begin with the top-up just confirmed.
        assertTrue(texts(records.getChildAt(0)), texts(records.getChildAt(0)).contains("|微信|+300|"));
    }

    /** A meeting paid from the balance in the app: first in this month's daily consumption, once, and in the company's meeting total. */
    @Test
    public void paymentShowsInDailyAndCompanyConsumption() {
        p.signIn("13800000004", "123456"); // isBoss "0", alone in her company
        // The same extra feeds both consumption screens, so each reads this user's data.
        Intent mine = new Intent().putExtra("userId", "20000063");
        p.start(AccountConsumeActivity.class, mine).settle();
        // The meeting total before paying is the baseline for the final check.
        int meetings = yuan("meeting_consume");
        p.start(AddMeetingActivity2.class, new Intent().putExtra("ispay", "0")).settle();
        pickDate(3);
        pickHours(10, 11);
        p.tap("meeting_next_step");
        AdapterView<?> rooms = (AdapterView<?>) p.find("meet_list");
        // Unlike chooseRoom, the loop does not stop at the first match; it taps every laid-out row
        // offering B201.
        for (int i = 0; i < rooms.getChildCount(); i++) if (texts(rooms.getChildAt(i)).contains("B201|")) p.tap("meet_list", i);
        p.tap("select_meet_next").tap("account_pay").tap("pay_sure").tap("button1");
        assertEquals("支付成功", p.toast());
        p.start(DialyConsumeActivity.class, mine).settle();
        AdapterView<?> list = (AdapterView<?>) p.find("consume_list");
        String month = texts(list.getChildAt(0));
        // Although the meeting is three days ahead, the payment appears in the group for the
        // current year and month, which is the first row.
        assertTrue(month, month.startsWith(YearMonth.now().getYear() + "年" + YearMonth.now().getMonthValue() + "月|"));
        assertTrue(month, month.contains("|会议室|￥80.0|"));
        int rows = ((DialyConsumeBean.DailyConsumeEntity) list.getAdapter().getItem(0)).getDataList().size();
        // The inner rows must equal the entity's data list, so the payment appears once and is not
        // repeated on rebinding.
        assertEquals(rows, ((ViewGroup) list.getChildAt(0).findViewById(R.id.content)).getChildCount());
        p.start(AccountConsumeActivity.class, mine).settle();
        // The company meeting total rises by exactly the 80 just paid.
        assertEquals(meetings + 80, yuan("meeting_consume"));
    }

    /** My orders: a paid order opens its result, an unpaid one its payment. */
    @Test
    public void myOrdersOpenResultOrPayment() {
        p.signIn("13800000001", "123456");
        p.start(MyOrderActivity.class, null).settle();
        // row() finds the lease row even when it is scrolled off screen.
        p.tap("order_list", row("order_list", "独立办公室(4人)")); // seeded lease, paid
        assertEquals(PaySuccessActivity.class, p.current().getClass());
        assertEquals("已支付", p.text("pay_state"));
        p.close();
        p.signIn("13800000002", "123456");
        // The meeting tab switches the list to meeting orders.
        p.start(MyOrderActivity.class, null).settle().tap("meeting");
        int row = row("my_meet_order_list", "门牌号：B201"); // seeded, unpaid
        AdapterView<?> orders = (AdapterView<?>) p.find("my_meet_order_list");
        // A fresh view for the row is built from the adapter, since the row may not be laid out,
        // and its texts are read for the payment status.
        assertTrue(texts(orders.getAdapter().getView(row, null, orders)).contains("未支付"));
        p.tap("my_meet_order_list", row);
        assertEquals(MeetOrderDetailsActivity.class, p.current().getClass());
        assertEquals("B201", p.text("meet_name2"));
    }

    @Test
    public void invoicesByStatus() {
        p.signIn("13800000001", "123456");
        p.start(InvoiceHistoryActivity.class, null).settle();
        // Each status tab must list a seeded invoice with its amount; no fragment class is passed,
        // so only the list is checked.
        assertTrue(page("stay_make_invoice", null, "invoice_list").contains("开  票 ：￥12200|"));
        assertTrue(page("stay_post", null, "invoice_list").contains("开  票 ：￥200|"));
        assertTrue(page("already_send", null, "invoice_list").contains("开  票 ：￥5000|"));
    }

    // ---- helpers ----

    /** Taps a tab, then the texts of the list on the pager's current page (whose fragment must be of that class). */
    private String page(String tab, Class<?> fragment, String list) {
        p.tap(tab);
        ViewPager pager = (ViewPager) p.find("view_pager");
        // f.getView() is read next, so getItem must give back the fragment the pager shows with
        // its view already created, not a new one.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // A null class skips the fragment check, as the invoice tabs do.
        if (fragment != null) assertEquals(fragment, f.getClass());
        // The list id is resolved by its name in the app's package.
        return texts(f.getView().findViewById(f.getResources().getIdentifier(list, "id", "com.dalbevik")));
    }

    /** The first row of a list (also one scrolled away) whose texts have this text. */
    private int row(String list, String text) {
        AdapterView<?> v = (AdapterView<?>) p.find(list);
        // getCount together with getView and no recycled view covers rows that are not laid out,
        // unlike getChildCount.
        for (int i = 0; i < v.getCount(); i++) if (texts(v.getAdapter().getView(i, null, v)).contains(text)) return i;
        throw new AssertionError("no row with " + text + ": " + texts(v));
    }

    private int yuan(String id) {
        // Only whole-yuan texts parse; a value such as 12.5, or one with a unit left on, makes
        // parseInt throw.
        return Integer.parseInt(p.text(id).replace("￥", ""));
    }

    private void pickDate(int days) {
        p.tap("select_date");
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month ends, and %tF gives the zero-padded year-month-day form
        // the date picker shows.
        c.add(Calendar.DAY_OF_MONTH, days);
        p.pick(0, String.format("%tF", c)).tap("button1");
    }

    /** The hours pop-up: start and end column, then its confirm button. */
    private void pickHours(int from, int to) {
        p.tap("select_time");
        // Each column is set by the hour's decimal string, start first and end second.
        p.pick(0, String.valueOf(from)).pick(1, String.valueOf(to)).tap("button1");
    }


}
