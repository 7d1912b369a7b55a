/*
 * Robolectric tests that drive the app through its account screens: signing in, registering,
 * resetting and changing passwords, settings, the Mine tab and personal details. Each test works
 * through one Phone instance and checks what the app shows: the current activity, the last toast,
 * view texts, stored preferences and the records Phone.server() keeps. The private helpers
 * register, sign in and assert outcomes so tests can chain steps. close() runs after every test.
 */
package com.dalbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import com.dalbevik.activity.AboutUsActivity;
import com.dalbevik.activity.ActivityManager;
import com.dalbevik.activity.ChangeSecretActivity;
import com.dalbevik.activity.FeedbackActivity;
import com.dalbevik.activity.FindSecretActivity;
import com.dalbevik.activity.H5RegisterActivity;
import com.dalbevik.activity.InvoiceHistoryActivity;
import com.dalbevik.activity.LoginActivity;
import com.dalbevik.activity.MainActivity;
import com.dalbevik.activity.MessageActivity;
import com.dalbevik.activity.MyAccountActivity;
import com.dalbevik.activity.MyOrderActivity;
import com.dalbevik.activity.MyRegisterAcitivity;
import com.dalbevik.activity.OfficeRoomActivity;
import com.dalbevik.activity.SetActivity;
import com.dalbevik.activity.SetNewSecret;
import com.dalbevik.activity.SingleCenterActivity;
import com.dalbevik.activity.SingleMessageActivity;
import com.dalbevik.application.MyApplication;
import com.dalbevik.fragment.MineFragment;
import com.dalbevik.fragment.WorkFragment;
import java.time.Duration;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in, registration, passwords, settings, the Mine tab and the personal information. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Phone p = new Phone();

    @After
    public void close() {
        p.close();
    }

    /**
     * The app's own SharedPreferences, where a successful sign-in is expected to leave userId,
     * isBoss and phoneNum.
     */
    private static SharedPreferences prefs() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getSharedPreferences();
    }

    /** A new account through the sign-in screen's 注册新用户, as a user makes one. */
    private void register(String phone, String password) {
        // The verification code is read back from Phone.server() rather than an SMS, and the
        // agreement box must be ticked before the final tap.
        p.start(LoginActivity.class, null).settle().tap("register");
        p.type("phoneNum", phone).tap("getVerification");
        p.type("verification", Phone.server().lastSmsCode(phone)).type("secret", password).type("reSecret", password);
        p.tap("agree_box").tap("register");
        assertEquals("注册成功", p.toast());
    }

    /**
     * A refusal must both show the given toast and leave the app on LoginActivity.
     */
    private void assertSignInRefused(String phone, String password, String message) {
        p.signIn(phone, password);
        assertEquals(message, p.toast());
        assertEquals(LoginActivity.class, p.current().getClass());
    }

    private void assertSignsIn(String phone, String password) {
        p.signIn(phone, password);
        // The screen dump is the failure message, so a failed sign-in reports what was on screen
        // instead.
        assertEquals(p.screen(), MainActivity.class, p.current().getClass());
    }

    private Object fragment() {
        // The fragment now in R.id.content, used to tell which bottom tab is showing.
        return ((MainActivity) p.current()).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void signInRefusesWrongInputThenStoresTheUserAndOpensWorkAndMine() {
        // The refusals cover an empty phone, an unregistered number and a wrong password, each
        // with its own message.
        assertSignInRefused("", "123456", "请输入手机号和密码");
        assertSignInRefused("13700000009", "123456", "该手机号未注册");
        assertSignInRefused("13800000002", "654321", "密码错误");
        assertSignsIn("13800000002", "123456");
        // These stored values belong to the signed-in account and are read back only after
        // success.
        assertEquals("20000061", prefs().getString("userId", null));
        assertEquals("1", prefs().getString("isBoss", null));
        assertEquals("13800000002", prefs().getString("phoneNum", null));
        p.tap("work");
        assertTrue(fragment() instanceof WorkFragment);
        p.tap("mine");
        assertTrue(fragment() instanceof MineFragment);
    }

    @Test
    public void registerChecksPhoneCodePasswordAndAgreementThenTheAccountSignsIn() {
        String phone = "13712340001";
        p.start(LoginActivity.class, null).settle().tap("register");
        assertEquals(MyRegisterAcitivity.class, p.current().getClass());
        // An already registered number is refused, and the server records no code sent to it.
        p.type("phoneNum", "13800000003").tap("getVerification");
        assertEquals("该手机号已注册", p.toast());
        // Going back and tapping register again reopens registration, this time with a new number.
        p.back().tap("register").type("phoneNum", phone).tap("getVerification");
        assertNull(Phone.server().lastSmsCode("13800000003"));
        String code = Phone.server().lastSmsCode(phone);
        assertNotNull(code);
        p.tap("xieyi");
        assertEquals(H5RegisterActivity.class, p.current().getClass());
        p.back();
        // Picks a code certain to differ from the real one: if the real code is 000000 it types
        // 111111, otherwise 000000.
        p.type("verification", code.equals("000000") ? "111111" : "000000");
        // Each following tap yields exactly one error, which fixes the order the screen checks in:
        // password format, then the agreement box, then the code. "abc123" fails the format for
        // lacking an uppercase letter.
        p.type("secret", "abc123").type("reSecret", "abc123").tap("register");
        assertEquals("请输入正确的密码格式，首位为字母，密码必须含大写", p.toast());
        p.type("secret", "Abc123").type("reSecret", "Abc123").tap("register");
        assertEquals("是否同意注册星河馆协议", p.toast());
        p.tap("agree_box").tap("register");
        assertEquals("请输入正确的验证码", p.toast());
        p.type("verification", code).tap("register");
        assertEquals("注册成功", p.toast());
        // Successful registration returns to the sign-in screen, where the new account works at
        // once.
        assertEquals(LoginActivity.class, p.current().getClass());
        assertSignsIn(phone, "Abc123");
    }

    @Test
    public void forgottenPasswordSetsANewOneAndOnlyThatSignsIn() {
        String phone = "13712340002";
        register(phone, "Abc123");
        p.start(LoginActivity.class, null).settle().tap("find_secret").back().tap("find_secret");
        assertEquals(FindSecretActivity.class, p.current().getClass());
        p.type("phoneNum", phone).tap("getVerification");
        String code = Phone.server().lastSmsCode(phone);
        // The same guaranteed-wrong code as in the registration test, so the reset cannot proceed
        // until the real code is typed.
        p.type("verification", code.equals("000000") ? "111111" : "000000").tap("proving");
        assertEquals("请输入正确的验证码", p.toast());
        p.type("verification", code).tap("proving");
        assertEquals(SetNewSecret.class, p.current().getClass());
        p.type("secret", "Xyz789").type("reSecret", "Xyz789").tap("makeSure");
        assertEquals(View.VISIBLE, p.find("find_success").getVisibility());
        // Three seconds of looper time let the success view's delayed return to LoginActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        p.settle();
        assertEquals(LoginActivity.class, p.current().getClass());
        assertEquals(LoginActivity.class, p.back().current().getClass()); // the reset screens have closed
        assertNull(ActivityManager.getActivity("SetNewSecret")); // and the stack has let them go
        // Afterwards only the new password signs in.
        assertSignInRefused(phone, "Abc123", "密码错误");
        assertSignsIn(phone, "Xyz789");
    }

    @Test
    public void changePasswordNeedsTheOldOneThenSignInAgain() {
        String phone = "13712340003";
        register(phone, "Abc123");
        assertSignsIn(phone, "Abc123");
        p.tap("mine").tap("set").tap("change_secret").back().tap("change_secret");
        assertEquals(ChangeSecretActivity.class, p.current().getClass());
        // The screen fills in the signed-in number itself.
        assertEquals(phone, p.text("phoneNum"));
        p.type("new_secret", "Def456").type("re_new_secret", "Def456").tap("complete");
        // With the old password left empty the screen refuses with a generic message; a wrong old
        // password is refused next.
        assertEquals("输入内容不能为空", p.toast());
        p.type("old_secret", "Abc999").tap("complete");
        assertEquals("旧密码输入错误", p.toast());
        p.type("old_secret", "Abc123").tap("complete");
        // A correct change sends the app to LoginActivity, and from then on only the new password
        // is accepted.
        assertEquals(LoginActivity.class, p.current().getClass());
        assertEquals(SetActivity.class, p.back().current().getClass()); // one sign-in screen
        assertSignInRefused(phone, "Abc123", "密码错误");
        assertSignsIn(phone, "Def456");
    }

    @Test
    public void settingsShowVersionAboutFeedbackAndSignOut() {
        assertSignsIn("13800000004", "123456");
        MainActivity main = (MainActivity) p.current();
        p.tap("mine").tap("set");
        assertEquals("V1.0", p.text("tv_setting_versions"));
        p.tap("about_us");
        assertEquals(AboutUsActivity.class, p.current().getClass());
        p.back().tap("suggest");
        assertEquals(FeedbackActivity.class, p.current().getClass());
        p.type("feedback_content", "会议室投影仪坏了").type("feedback_phone", "13800000004").tap("complete");
        assertEquals("反馈成功", p.toast());
        // The newest stored suggestion is the last entry of the server's list.
        Map<String, String> last = Phone.server().stored("suggestion").get(Phone.server().stored("suggestion").size() - 1);
        assertEquals("会议室投影仪坏了", last.get("suggestionInfo"));
        assertEquals(SetActivity.class, p.current().getClass());
        // exit opens a confirmation dialog; confirming must open LoginActivity, finish
        // MainActivity and clear every preference.
        p.tap("exit");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        p.settle();
        assertEquals(LoginActivity.class, p.current().getClass());
        assertTrue(main.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void mineShowsTheBalanceOrNoCardAndItsRowsOpenTheirScreens() {
        assertSignsIn("13800000001", "123456");
        p.tap("mine");
        String balance = p.text("account_balance");
        // Each row pairs a Mine view id with the screen it must open; the id doubles as the
        // failure message.
        Object[][] rows = {
            {"this_month_consume", MyAccountActivity.class}, {"myOrder", MyOrderActivity.class}, {"message", MessageActivity.class},
            {"account", OfficeRoomActivity.class}, {"invoice", InvoiceHistoryActivity.class}, {"set", SetActivity.class},
        };
        for (Object[] row : rows) {
            p.tap((String) row[0]);
            assertEquals((String) row[0], row[1], p.current().getClass());
            // The account screen repeats the Mine balance with 元 appended.
            if (row[1] == MyAccountActivity.class) assertEquals(balance + "元", p.text("account_balance"));
            p.back();
        }
        // A second account, signed in without a bound card, gets a toast and the placeholder
        // balance.
        assertSignsIn("13800000003", "123456");
        p.tap("mine");
        assertEquals("暂未绑卡", p.toast());
        assertEquals("00.0", p.text("account_balance"));
    }

    @Test
    public void personalInformationLoadsAndTakesBackEachEditedField() {
        // Signed out, personal information redirects to LoginActivity without any toast.
        p.start(SingleCenterActivity.class, null).settle();
        assertEquals(LoginActivity.class, p.current().getClass());
        assertNull(p.toast());
        assertSignsIn("13800000004", "123456");
        p.start(SingleCenterActivity.class, null).settle();
        assertEquals("赵敏", p.text("user_name"));
        assertEquals("zhaomin@beichen.example", p.text("input_email"));
        assertEquals("北辰设计工作室", p.text("input_company"));
        // Each pair is the row to tap and the text view that must show the edited value on return.
        String[][] fields = {
            {"add_profession", "input_profession"}, {"add_mobile", "input_mobile"}, {"add_email", "input_email"},
            {"add_company", "input_company"}, {"add_company_mobile", "input_company_mobile"},
            {"add_company_address", "input_company_address"}, {"add_company_url", "input_company_url"},
        };
        for (String[] f : fields) {
            p.tap(f[0]);
            assertEquals(SingleMessageActivity.class, p.current().getClass());
            // The value typed is 新 plus the view id, so each field's expected text is distinct.
            p.type("input", "新" + f[1]).tap("complete");
            assertEquals(SingleCenterActivity.class, p.current().getClass());
            assertEquals("新" + f[1], p.text(f[1]));
        }
    }
}
