/*
 * Stand-in server (not the real one): users, passwords and SMS codes; the card account (balance,
 * top-ups, balance payments, consumption and bills); invoices; messages.
 */
package stubserver;

import stubserver.Data.Consume;
import stubserver.Data.MeetOrder;
import stubserver.Data.OfficeOrder;
import stubserver.Data.TopUp;
import stubserver.Data.User;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubserver.StubServer.l;
import static stubserver.StubServer.o;

final class UserApi {
    private UserApi() {}

    static void register(Map<String, Function<Req, Object>> r, Data d) {
        r.put("appuserInterface/login.html", q -> login(d, q));
        r.put("appuserInterface/checkExistUser.html", q -> checkExistUser(d, q));
        r.put("appuserInterface/createVerfiy.html", q -> createVerify(d, q));
        r.put("appuserInterface/registerUser.html", q -> register(d, q));
        r.put("appuserInterface/findBackPassword.html", q -> findBackPassword(d, q));
        r.put("appuserInterface/savaBackPassword.html", q -> saveBackPassword(d, q));
        r.put("appuserInterface/changePassword.html", q -> changePassword(d, q));
        r.put("appUserInfo/listUserInfoDetailById.html", q -> userDetail(d, q));
        r.put("card/searchMyBalanceAndDeposit.html", q -> balance(d, q));
        r.put("appCharging/againCharging.html", q -> againCharging(d, q));
        r.put("appCharging/listChargingRecordByUserId.html", q -> chargingRecords(d, q));
        r.put("weixinNotifiy/weixinPrePay.html", q -> weixinPrePay(d, q));
        r.put("appPayMent/payConsumeByBlance.html", q -> payByBalance(d, q));
        r.put("card/listOfficeMoney.html", q -> officeMoney(d, q));
        r.put("card/searchSubAccountConsume.html", q -> subAccountConsume(d, q));
        r.put("card/listAllSubAccountConsume.html", q -> allSubAccountConsume(d, q));
        r.put("card/searchMyDailyCounsumeByUserId.html", q -> dailyConsume(d, q));
        r.put("appInvoice/listInvoiceStatusById.html", q -> invoices(d, q));
        r.put("appNotice/listNoticeByUserId.html", q -> notices(d, q));
        r.put("appNotice/addMessage.html", q -> addMessage(d, q));
    }

    static User user(Data d, Req q) { return d.user(q.i("userId", -1)); }

    // ---- sign-in, registration, passwords ----
    static Object login(Data d, Req q) {
        String phone = q.s("mobilePhoneNo"), pw = q.s("password");
        if (phone.isEmpty() || pw.isEmpty()) return o("status", "1", "message", "请输入手机号和密码");
        User u = d.userByPhone(phone);
        if (u == null) return o("status", "1", "message", "该手机号未注册");
        if (!u.password.equals(pw)) return o("status", "1", "message", "密码错误");
        return o("status", "0", "message", "登录成功", "userId", Integer.toString(u.userId), "isBoss", u.isBoss,
                "addr", u.addr == null ? "" : u.addr, "userInfo", u.userInfo, "mobilePhoneNo", u.phone);
    }

    static Object checkExistUser(Data d, Req q) {
        String phone = q.s("mobilePhoneNo");
        Object e;
        if (phone.isEmpty()) e = o("status", "1", "message", "请输入手机号");
        else if (d.userByPhone(phone) != null) e = o("status", "1", "message", "该手机号已注册");
        else e = o("status", "0", "message", "该手机号可以注册");
        return o("checkExistUser", l(e));
    }

    static Object createVerify(Data d, Req q) {
        String phone = q.s("mobilePhoneNo");
        if (phone.isEmpty()) return o("resiger", l(o("status", "1", "message", "请输入手机号", "verifyCode", "")));
        return o("resiger", l(o("status", "0", "message", "验证码已发送", "verifyCode", d.smsCode(phone))));
    }

    static Object register(Data d, Req q) {
        String phone = q.s("mobilePhoneNo"), pw = q.s("password"), code = q.s("verifyCode");
        String msg = null;
        if (phone.isEmpty() || pw.isEmpty()) msg = "请输入手机号和密码";
        else if (d.userByPhone(phone) != null) msg = "该手机号已注册";
        else if (code.isEmpty() || !code.equals(d.smsCodes.get(phone))) msg = "验证码错误";
        if (msg != null) return o("resiger", l(o("status", "1", "message", msg)));
        d.smsCodes.remove(phone);
        User u = new User();
        u.userId = d.nextUserId++;
        u.phone = phone; u.password = pw; u.userName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.isBoss = "1"; u.addr = ""; u.userInfo = "0"; u.deposit = "0.00"; u.show = "1"; u.ispay = "0";
        d.seed.users.add(u);
        System.out.println("registered " + phone + " as userId " + u.userId);
        return o("resiger", l(o("status", "0", "message", "注册成功")));
    }

    static Object findBackPassword(Data d, Req q) {
        String phone = q.s("mobilePhoneNo"), code = q.s("verifyCode");
        User u = d.userByPhone(phone);
        if (u == null) return o("findBackPassword", l(o("status", "1", "message", "该手机号未注册", "userId", 0)));
        if (code.isEmpty() || !code.equals(d.smsCodes.get(phone)))
            return o("findBackPassword", l(o("status", "1", "message", "验证码错误", "userId", 0)));
        d.smsCodes.remove(phone);
        return o("findBackPassword", l(o("status", "5", "message", "验证成功", "userId", u.userId)));
    }

    static Object saveBackPassword(Data d, Req q) {
        return setPassword(d, q, "findBackPassword", "0", "密码重置成功");
    }

    static Object changePassword(Data d, Req q) {
        return setPassword(d, q, "changePassword", "7", "密码修改成功");
    }

    /** Both password screens: the new password replaces the user's old one. */
    private static Object setPassword(Data d, Req q, String key, String okStatus, String okMessage) {
        User u = user(d, q);
        String pw = q.s("password");
        String msg = u == null ? "用户不存在" : pw.isEmpty() ? "请输入新密码" : null;
        if (msg != null) return o(key, l(o("status", "1", "message", msg)));
        u.password = pw;
        return o(key, l(o("status", okStatus, "message", okMessage)));
    }

    static Object userDetail(Data d, Req q) {
        User u = user(d, q);
        if (u == null) return o("userInfoDetail", l(o("status", "1", "message", "用户不存在，")));
        if (u.realName == null || u.realName.isEmpty()) return o("userInfoDetail", l(o("status", "1", "message", "资料不完整，")));
        Data.Enterprise e = d.enterprise(u.enterpriseId);
        String companyPhone = e == null || e.phonenumber == null ? "" : e.phonenumber.split("\\?")[0];
        return o("userInfoDetail", l(o("status", "0", "message", "查询成功", "img", nz(u.img), "realName", u.realName,
                "gender", nz(u.gender), "bornDate", nz(u.bornDate), "occupation", nz(u.occupation), "mobilePhoneNo", u.phone,
                "email", nz(u.email), "companyName", d.companyName(u), "logo", e == null ? "" : nz(e.logo),
                "companyPhoneNo", companyPhone, "address", e == null ? nz(u.addr) : nz(e.address), "url", e == null ? "" : nz(e.url))));
    }

    static String nz(String s) { return s == null ? "" : s; }

    // ---- card account ----
    static Object balance(Data d, Req q) {
        User u = user(d, q);
        if (u == null) return o("balanceAndDeposit", l(o("deposit", "0.00", "balance", "0.00", "status", "2", "messages", "用户不存在")));
        boolean pending = false; // a top-up started (weixinPrePay) whose outcome is not yet synced: status "1"
        for (TopUp t : d.topUps) pending |= t.userId == u.userId && !t.paid;
        return o("balanceAndDeposit", l(o("deposit", u.deposit == null ? "0.00" : u.deposit, "balance", Data.yuan(u.cents),
                "status", pending ? "1" : "0", "messages", pending ? "充值待同步" : "查询成功")));
    }

    /** Syncs the user's started top-ups: a paid one is already in the balance; an unpaid one is closed, adding nothing. */
    static Object againCharging(Data d, Req q) {
        User u = user(d, q);
        if (u == null || "0".equals(u.userInfo)) return o("charging", l(o("status", "1", "message", "暂未绑卡")));
        d.topUps.removeIf(t -> t.userId == u.userId && !t.paid);
        return o("charging", l(o("status", "0", "message", "数据同步成功")));
    }

    static Object chargingRecords(Data d, Req q) {
        User u = user(d, q);
        List<Object> groups = new ArrayList<>();
        if (u == null) return o("charging", groups);
        List<TopUp> mine = new ArrayList<>();
        for (TopUp t : d.topUps) if (t.userId == u.userId && t.paid) mine.add(t);
        mine.sort(Comparator.comparing((TopUp t) -> t.time).reversed());
        Map<YearMonth, List<Object>> byMonth = new LinkedHashMap<>();
        for (TopUp t : mine) {
            LocalDate day = t.time.toLocalDate();
            byMonth.computeIfAbsent(YearMonth.from(day), k -> new ArrayList<>()).add(o("month", day.getMonthValue() + "月",
                    "day", Integer.toString(day.getDayOfMonth()), "week", Data.week(day), "chargingType", t.chargingType,
                    "chargingAmount", Data.shortYuan(t.cents)));
        }
        groups.addAll(byMonth.values());
        return o("charging", groups);
    }

    static Object weixinPrePay(Data d, Req q) {
        User u = user(d, q);
        int amount = q.i("totalAmount", -1);
        long stamp = System.currentTimeMillis() / 1000;
        String nonce = Long.toHexString(d.random.nextLong() & Long.MAX_VALUE);
        String prepay = "";
        if (u != null && amount > 0) {
            TopUp t = new TopUp();
            t.userId = u.userId; t.cents = amount * 100L; t.chargingType = "微信"; t.paid = false;
            t.time = LocalDateTime.now().withNano(0);
            t.sn = q.s("sn").isEmpty() ? "WX" + stamp + d.topUps.size() : q.s("sn");
            d.topUps.add(t);
            // The prepay id is built locally from the seconds timestamp and the new count of
            // top-ups; WeChat Pay's own flow returns it from its unified-order API, which this
            // stub never calls, so the id means nothing to WeChat Pay.
            prepay = "wx" + stamp + d.topUps.size();
            System.out.println("top-up " + t.sn + " started (unpaid): user " + u.userId + ", " + amount + " yuan");
        }
        // The sign is the uppercase hex of String.hashCode over prepay id, nonce and timestamp,
        // where WeChat Pay signs the sorted parameters with MD5 or HMAC-SHA256 and the merchant
        // key. With the fixed appid and partnerid below, a client or SDK that checks these against
        // WeChat Pay will not accept them.
        String sign = Integer.toHexString((prepay + nonce + stamp).hashCode()).toUpperCase();
        return o("appid", "wx00000000stub", "partnerid", "1900000000", "prepayid", prepay, "noncestr", nonce,
                "timestamp", Long.toString(stamp), "sign", sign, "package", "Sign=WXPay");
    }

    /**
     * Pays a meeting order (meetOrderId) or an office order (orderId; type "1" = meeting) from the
     * balance. Meeting and office ids come from separate ranges, so an orderId alone names one order.
     */
    static Object payByBalance(Data d, Req q) {
        User u = user(d, q);
        MeetOrder m = null;
        OfficeOrder oo = null;
        int meetId = q.i("meetOrderId", -1), orderId = q.i("orderId", -1);
        if (meetId > 0) m = d.meetOrders.get(meetId);
        else if (orderId > 0 && "1".equals(q.s("type"))) m = d.meetOrders.get(orderId);
        else if (orderId > 0) {
            oo = d.officeOrders.get(orderId);
            if (oo == null) m = d.meetOrders.get(orderId);
        }
        String msg = null;
        if (u == null) msg = "用户不存在";
        else if ("0".equals(u.userInfo)) msg = "暂未绑卡";
        else if (m == null && oo == null) msg = "订单不存在";
        else if ((m != null ? m.userId : oo.userId) != u.userId) msg = "订单不存在";
        else if (m != null ? m.paid : oo.paid) msg = "订单已支付";
        else if (oo != null && oo.renewal()) msg = OfficeApi.renewalProblem(d, oo);
        if (msg == null) {
            long cost = 100L * (m != null ? m.amount : oo.totalMoney);
            if (u.cents < cost) msg = "余额不足，请先充值";
        }
        if (msg != null) return o("info", l(o("status", "1", "message", msg)));
        LocalDateTime now = LocalDateTime.now().withNano(0);
        if (m != null) {
            m.paid = true;
            u.cents -= 100L * m.amount;
            Data.Room room = d.room(m.meetRoomId);
            d.addConsume(u.userId, 100L * m.amount, room == null ? "" : d.towerName(room.towerId), "会议室", now);
        } else {
            oo.paid = true;
            u.cents -= 100L * oo.totalMoney;
            if (oo.renewal()) OfficeApi.applyRenewal(d, oo);
            d.addConsume(u.userId, 100L * oo.totalMoney, d.towerName(oo.towerId), oo.renewal() ? "工位续租" : "工位", now);
        }
        System.out.println("paid " + (m != null ? "meeting order " + m.meetOrderId : "office order " + oo.orderId)
                + " from the balance of " + u.userId + "; balance now " + Data.yuan(u.cents));
        return o("info", l(o("status", "0", "message", "支付成功")));
    }

    // ---- consumption ----
    static List<Consume> consumesOf(Data d, int userId) {
        List<Consume> out = new ArrayList<>();
        for (Consume c : d.consumes) if (c.userId == userId) out.add(c);
        out.sort(Comparator.comparing((Consume c) -> c.time).reversed());
        return out;
    }

    static Map<String, Object> consumeRow(Consume c) {
        return o("amount", Data.yuanDouble(c.cents), "placeddate", c.time.format(Data.YMD_HM), "towerName", c.towerName,
                "consumeType", c.consumeType);
    }

    static Object officeMoney(Data d, Req q) {
        User u = user(d, q);
        if (u == null) return o("consume", l(o("countMeet", 0, "otherAmount", 0)), "userInfo", l());
        long meet = 0, other = 0;
        List<Object> members = new ArrayList<>();
        for (User x : d.company(u)) {
            for (Consume c : d.consumes) {
                if (c.userId != x.userId) continue;
                if ("会议室".equals(c.consumeType)) meet += c.cents; else other += c.cents;
            }
            if (x.userId != u.userId)
                members.add(o("userId", Integer.toString(x.userId), "userName", x.userName, "img", nz(x.img)));
        }
        return o("consume", l(o("countMeet", (int) Math.round(meet / 100.0), "otherAmount", (int) Math.round(other / 100.0))),
                "userInfo", members);
    }

    static Object subAccountConsume(Data d, Req q) {
        User u = user(d, q);
        if (u == null) return o("userInfo", l(), "officeConsume", l());
        List<Object> rows = new ArrayList<>();
        for (Consume c : consumesOf(d, u.userId)) rows.add(consumeRow(c));
        return o("userInfo", l(o("userName", u.userName, "userNobilePhoneNo", u.phone, "companyName", d.companyName(u), "img", nz(u.img))),
                "officeConsume", rows);
    }

    /** type "0" this month, "1" last month, anything else ("3") all; one group per member of the company. */
    static Object allSubAccountConsume(Data d, Req q) {
        User u = user(d, q);
        List<Object> groups = new ArrayList<>();
        if (u == null) return o("consumeMony", groups);
        YearMonth now = YearMonth.now();
        YearMonth only = "0".equals(q.s("type")) ? now : "1".equals(q.s("type")) ? now.minusMonths(1) : null;
        for (User x : d.company(u)) {
            List<Object> rows = new ArrayList<>();
            for (Consume c : consumesOf(d, x.userId))
                if (only == null || YearMonth.from(c.time).equals(only)) rows.add(consumeRow(c));
            groups.add(o("userInfo", l(o("userName", x.userName)), "officeConsume", rows));
        }
        return o("consumeMony", groups);
    }

    static Object dailyConsume(Data d, Req q) {
        User u = user(d, q);
        List<Object> groups = new ArrayList<>();
        if (u == null) return o("dailyConsume", groups);
        Map<YearMonth, List<Object>> byMonth = new LinkedHashMap<>();
        for (Consume c : consumesOf(d, u.userId)) {
            LocalDate day = c.time.toLocalDate();
            String ym = day.getYear() + "年" + day.getMonthValue() + "月";
            byMonth.computeIfAbsent(YearMonth.from(day), k -> new ArrayList<>()).add(o("amount", (float) Data.yuanDouble(c.cents),
                    "placeddate", c.time.format(Data.YMD_HM), "towerName", c.towerName, "consumeType", c.consumeType,
                    "yearmonth", ym, "month", Integer.toString(day.getMonthValue()),
                    "day", String.format("%02d", day.getDayOfMonth()), "week", Data.week(day)));
        }
        for (Map.Entry<YearMonth, List<Object>> e : byMonth.entrySet())
            groups.add(o("yearmonth", e.getKey().getYear() + "年" + e.getKey().getMonthValue() + "月", "dataList", e.getValue()));
        return o("dailyConsume", groups);
    }

    // ---- invoices, messages ----
    static Object invoices(Data d, Req q) {
        User u = user(d, q);
        String status = q.s("status");
        List<Object> rows = new ArrayList<>();
        if (u != null) {
            for (Data.Invoice i : d.seed.invoices) {
                if (i.userId != u.userId || !i.status.equals(status)) continue;
                LocalDate day = LocalDate.now().minusDays(i.daysAgo);
                rows.add(o("tilte", i.tilte, "receive", i.receive, "amount", i.amount, "day", Data.week(day),
                        "monthday", String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth())));
            }
        }
        return o("invoiceInfoStatus", u == null ? o("status", "1", "message", "用户不存在") : o("status", "0", "message", "查询成功"),
                "invoiceInfo", rows);
    }

    static Object notices(Data d, Req q) {
        List<Object> rows = new ArrayList<>();
        if (user(d, q) == null) return o("notice", rows);
        List<Data.Notice> all = new ArrayList<>(d.notices);
        all.sort(Comparator.comparing((Data.Notice n) -> n.time).thenComparing(n -> n.noticeId).reversed());
        for (Data.Notice n : all)
            rows.add(o("noticeId", n.noticeId, "title", n.title, "context", n.context, "createDate", n.time.format(Data.YMD_HM)));
        return o("notice", rows);
    }

    /** What PushReceiver posts for each received push: kept as a message every user then sees. */
    static Object addMessage(Data d, Req q) {
        String text = q.s("context");
        if (text.isEmpty()) return o("status", "1", "message", "内容为空");
        d.addNotice("消息通知", text, LocalDateTime.now().withNano(0));
        return o("status", "0", "message", "保存成功");
    }
}
