/*
 * Robolectric tests of the information screens. They cover activity lists filtered by tower and
 * signing up for one, tenant companies by tower, visitor registration with its field checks, and
 * services and FAQ. They also cover the message list with its refreshes and push messages being
 * received and opened. Checks read the top screen's text, view texts, toasts and the records
 * Phone.server() stores.
 */
package com.dalbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import com.dalbevik.activity.ActivityDatailsActivity;
import com.dalbevik.activity.CompanyDatailsActivity;
import com.dalbevik.activity.FAQActivity;
import com.dalbevik.activity.LoginActivity;
import com.dalbevik.activity.MainActivity;
import com.dalbevik.activity.MessageActivity;
import com.dalbevik.activity.ServicesListActivity;
import com.dalbevik.activity.SpecialServicesActivity;
import com.dalbevik.activity.VisitorRecordActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.time.LocalDate;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Activities, tenants, visitors, services and FAQ, messages and push. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    private final Phone p = new Phone();

    @After
    public void close() {
        p.close();
    }

    /** The top screen's dump, without the windows below it. */
    private String top() {
        // A dump holding the list screen followed by a \nwindow: section keeps only the list, so
        // text on lower windows cannot satisfy a check.
        return p.screen().split("\nwindow:")[0];
    }

    private PullToRefreshListView ptr(String id) {
        return (PullToRefreshListView) p.find(id);
    }

    /**
     * Presses the positive button of the newest AlertDialog and lets the app settle, as a user
     * pressing OK would.
     */
    private void okOnDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        p.settle();
    }

    @Test
    public void activitiesByTowerThenJoinShowsOnNextVisit() {
        p.signIn("13800000004", "123456");
        p.tap("mgv_home_service", 2);
        // The list opens on one tower showing running and not-yet-started activities; the filter
        // popup's second tower holds only ended ones.
        assertEquals("国贸中心大厦", p.text("tv_hot_activity_tower"));
        assertTrue(top(), top().contains("活动进行中") && top().contains("活动未开始"));
        p.tap("ll_hotactivity_list_screen").tap("rv_pop_content", 1);
        assertEquals("中关村创业大厦", p.text("tv_hot_activity_tower"));
        assertTrue(top(), top().contains("活动已结束") && !top().contains("活动进行中"));
        p.tap("ll_hotactivity_list_screen").tap("rv_pop_content", 0);
        ListView list = ptr("ptrlv_hot_activity_content").getRefreshableView();
        // The row count is taken before a refresh and a pull-up, and must be unchanged after both
        // with the list no longer refreshing.
        int rows = list.getAdapter().getCount();
        ptr("ptrlv_hot_activity_content").setRefreshing();
        p.settle();
        p.pull("ptrlv_hot_activity_content", "up");
        assertFalse(ptr("ptrlv_hot_activity_content").isRefreshing());
        assertEquals(rows, list.getAdapter().getCount());

        p.tap("list", 0);
        assertEquals(ActivityDatailsActivity.class, p.current().getClass());
        assertEquals("创业沙龙：产品增长", p.text("tv_hotactivity_title"));
        // The join state is read, not assumed: the button must flip to the other label and keep it
        // when promotion 1 is reopened.
        String before = p.text("tv_hotactivity_bao"), after = before.equals("我要报名") ? "取消报名" : "我要报名";
        p.tap("tv_hotactivity_bao");
        assertEquals(after, p.text("tv_hotactivity_bao"));
        p.start(ActivityDatailsActivity.class, new Intent().putExtra("promotionId", 1)).settle();
        assertEquals(after, p.text("tv_hotactivity_bao"));
    }

    @Test
    public void activityDetailsAskSignedOutUserToSignIn() {
        p.start(MainActivity.class, null).settle();
        p.tap("ll_hotactivity_more").tap("list", 0);
        assertEquals(LoginActivity.class, p.current().getClass());
        // Signed out, opening an activity's details asks for sign-in instead.
        assertEquals("请先登录", p.toast());
    }

    @Test
    public void tenantsByTowerOpenCompany() {
        p.start(MainActivity.class, null).settle();
        p.tap("ll_home_company");
        // Each company is listed only under its own tower, so switching towers swaps the companies
        // shown.
        assertTrue(top(), top().contains("云启科技有限公司") && !top().contains("星火教育"));
        assertEquals("国贸中心大厦", p.text("tv_tenants_tower"));
        p.tap("ll_tenants_screen").tap("rv_pop_content", 1);
        assertEquals("中关村创业大厦", p.text("tv_tenants_tower"));
        assertTrue(top(), top().contains("星火教育") && !top().contains("云启科技有限公司"));
        p.tap("rv_tenants_content", 0);
        assertEquals(CompanyDatailsActivity.class, p.current().getClass());
        assertEquals("星火教育", p.text("tv_company_name"));
        assertEquals("010-62000001", p.text("tv_company_tell1"));
    }

    @Test
    public void visitorChecksEachFieldThenSaves() {
        p.signIn("13800000002", "123456");
        p.tap("mgv_home_service", 0);
        // The stored visit count before submitting shows that failed submits store nothing, and
        // indexes the new record afterwards.
        int saved = Phone.server().stored("visit").size();
        p.tap("tv_visit_submit");
        // Checks run name, then time, then tower; each failed submit keeps the button text and
        // stays on the screen.
        assertEquals("请填写访客姓名", p.toast());
        assertEquals("提交", p.text("tv_visit_submit"));
        p.type("et_visit_name", "张三");
        p.tap("tv_visit_submit");
        assertEquals("请选择到访时间", p.toast());
        LocalDate day = LocalDate.now().plusDays(1);
        // Tomorrow is picked in the date dialog, then the date dialog and the time dialog that
        // follows are each confirmed.
        p.tap("tv_visit_time").pick(0, day.toString());
        okOnDialog(); // the date
        okOnDialog(); // the time
        p.tap("tv_visit_submit");
        assertEquals("请选择到访楼宇", p.toast());
        assertEquals(VisitorRecordActivity.class, p.current().getClass());
        assertEquals(saved, Phone.server().stored("visit").size());

        // Position 1 in the tower list is the second tower, stored as towerid 2.
        p.tap("et_visit_tower").tap("select_dialog_listview", 1);
        assertEquals("中关村创业大厦", p.text("et_visit_tower"));
        p.tap("tv_visit_submit");
        assertEquals("登记成功", p.toast());
        assertEquals(MainActivity.class, p.current().getClass());
        Map<String, String> v = Phone.server().stored("visit").get(saved);
        assertEquals("张三", v.get("visit.visitorname"));
        assertEquals("2", v.get("visit.towerid"));
        assertEquals("20000061", v.get("visit.userid"));
        // Month and day are not zero-padded, since getMonthValue and getDayOfMonth are plain ints,
        // and the prefix ends with the space before the time.
        assertTrue(v.get("visit.visitordate"), v.get("visit.visitordate").startsWith(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth() + " "));
    }

    @Test
    public void servicesOpenDetailsAndFaqListsAnswers() {
        p.start(ServicesListActivity.class, null).settle();
        // The service list opens without sign-in and shows both service names and providers.
        assertTrue(top(), top().contains("工商注册") && top().contains("明德律师事务所"));
        p.tap("rv_service_list_content", 1);
        assertEquals(SpecialServicesActivity.class, p.current().getClass());
        // The second service opens its details with its own name and phone.
        assertEquals("法律咨询", p.text("tv_specil_service_name"));
        assertEquals("010-65005678", p.text("tv_specil_service_tell"));

        p.start(FAQActivity.class, null).settle();
        // The FAQ screen lists the questions from the server.
        assertTrue(top(), top().contains("如何充值？") && top().contains("押金何时退还？"));
    }

    @Test
    public void messagesListAndRefresh() {
        p.signIn("13800000003", "123456");
        p.tap("mine").tap("message");
        assertEquals(MessageActivity.class, p.current().getClass());
        assertTrue(top(), top().contains("欢迎使用会员服务"));
        p.pull("pull_to_list", "up"); // no pages: a pull-up reloads, and the list is not left refreshing
        assertFalse(ptr("pull_to_list").isRefreshing());
        // A pull-down refresh must also finish and keep the welcome message.
        ptr("pull_to_list").setRefreshing();
        p.settle();
        assertFalse(ptr("pull_to_list").isRefreshing());
        assertTrue(top(), top().contains("欢迎使用会员服务"));
    }

    @Test
    public void pushIsStoredAsMessageAndOpensItsScreen() {
        p.signIn("13800000001", "123456");
        p.tap("mine").tap("message");
        // nanoTime makes the pushed text unique, so finding it later proves this push was stored.
        String text = "推送" + System.nanoTime();
        p.push("received", text);

        // Opening a push aimed at an action with parameter 4 opens that activity's details.
        p.push("opened", "{\"target\":\"action\",\"parameter\":\"4\"}");
        assertEquals(ActivityDatailsActivity.class, p.current().getClass());
        assertEquals("陆家嘴读书会", p.text("tv_hotactivity_title"));
        while (p.current() instanceof ActivityDatailsActivity) p.tap("iv_hotactivity_back");
        // Back is tapped for as long as a details screen is on top, which must leave
        // MessageActivity below.
        assertEquals(MessageActivity.class, p.current().getClass());
        ptr("pull_to_list").setRefreshing(); // back on the messages: the refresh still completes
        p.settle();
        assertFalse(ptr("pull_to_list").isRefreshing());
        assertTrue(top(), top().contains(text));

        p.start(MainActivity.class, null).settle();
        // A push aimed at message opens MessageActivity, which lists the stored push.
        p.push("opened", "{\"target\":\"message\"}");
        assertEquals(MessageActivity.class, p.current().getClass());
        assertTrue(top(), top().contains(text));
    }
}
