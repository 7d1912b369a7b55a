/*
 * Stand-in server (not the real one): meeting rooms, meeting orders (a booked hour is taken for
 * everyone, paid or not) and the daily dinner order.
 */
package stubserver;

import stubserver.Data.MeetOrder;
import stubserver.Data.Room;
import stubserver.Data.User;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.l;
import static stubserver.StubServer.o;

final class MeetApi {
    private MeetApi() {}

    private static final Pattern SPAN = Pattern.compile("(\\d{1,2}):\\d{2}\\s*-\\s*(\\d{1,2}):\\d{2}");
    private static final Pattern HOUR = Pattern.compile("\\s(\\d{1,2}):");

    static void register(Map<String, Function<Req, Object>> r, Data d) {
        r.put("appMeetOrder/listMeetRoomByTowerId.html", q -> roomsOfTower(d, q));
        r.put("appMeetOrder/listMeetRoomByMeetRoomIdAndDate.html", q -> hoursOfRoom(d, q));
        r.put("appMeetOrder/createMeetOrder.html", q -> createOrder(d, q));
        r.put("appMeetOrder/listAvaiableMeetRoomByTime.html", q -> freeRooms(d, q));
        r.put("appMeetOrder/listMeetOrderByOrderId.html", q -> orderDetail(d, q));
        r.put("appMeetOrder/lsitMyMeetOrderByUserId.html", q -> myOrders(d, q));
        r.put("appMeetOrder/listMeetRoomByUserId.html", q -> myMeetings(d, q));
        r.put("appMeetOrder/isShowMeetingAndDinner.html", q -> buttons(d, q));
        r.put("newmeetorder/meeorderList.html", q -> timeline(d, q));
        r.put("appMeetOrder/ordering.html", q -> dinnerState(d, q));
        r.put("appMeetOrder/saveordering.html", q -> dinnerOrder(d, q));
    }

    static Map<String, Object> roomEntity(Data d, Room r) {
        return o("meetRoomId", r.meetRoomId, "meetRoomNum", r.meetRoomNum, "meetRoomDesc", r.meetRoomDesc, "maxPerson", r.maxPerson,
                "price", r.price, "towerId", r.towerId, "img", r.img, "towerName", d.towerName(r.towerId));
    }

    static String span(int start, int hours) { return start + ":00-" + (start + hours) + ":00"; }

    static boolean taken(Data d, int roomId, LocalDate date, int hour) {
        for (MeetOrder m : d.meetOrders.values())
            if (m.meetRoomId == roomId && m.date.equals(date) && m.covers(hour)) return true;
        return false;
    }

    static Object roomsOfTower(Data d, Req q) {
        Data.Tower t = d.tower(q.i("towerId", -1));
        if (t == null) return o("status", "1", "message", "大厦不存在", "meetRoom", l());
        List<Object> rows = new ArrayList<>();
        for (Room r : d.seed.meetRooms) if (r.towerId == t.towerId) rows.add(roomEntity(d, r));
        if (rows.isEmpty()) return o("status", "1", "message", "该大厦暂无会议室", "meetRoom", rows);
        return o("status", "0", "message", "查询成功", "meetRoom", rows);
    }

    /** TimeBean: the room's booked hours that day ("9,10,11"; "" if none) and the free ones. */
    static Object hoursOfRoom(Data d, Req q) {
        Room r = d.room(q.i("meetRoomId", -1));
        LocalDate date = Data.date(q.s("dateTime"));
        if (r == null || date == null) return o("dateTime", l(o("availableTime", "", "unAvailableTime", "")));
        StringBuilder free = new StringBuilder(), busy = new StringBuilder();
        for (int h = 0; h < 24; h++) {
            StringBuilder to = taken(d, r.meetRoomId, date, h) ? busy : free;
            if (to.length() > 0) to.append(',');
            to.append(h);
        }
        return o("dateTime", l(o("availableTime", free.toString(), "unAvailableTime", busy.toString())));
    }

    static Object orderResult(String status, String message, int id) {
        return o("meetOrder", l(o("meetOrderId", id, "status", status, "message", message)));
    }

    /**
     * createMeetOrder: booking.example GET (amountMoney, availableTime, unAvailableTime) and the
     * H10 POST ("price" "0" = free meeting). The hours are the dateSpan "H:00-H:00" [start, end);
     * the amount is the room's price per hour times the hours.
     */
    static Object createOrder(Data d, Req q) {
        User u = d.user(q.i("userId", -1));
        Room r = d.room(q.i("meetRoomId", -1));
        LocalDate date = Data.date(q.s("meetDate"));
        Matcher m = SPAN.matcher(q.s("dateSpan"));
        if (u == null) return orderResult("1", "用户不存在", 0);
        if (r == null) return orderResult("1", "会议室不存在", 0);
        if (date == null) return orderResult("1", "请选择日期", 0);
        if (!m.find()) return orderResult("1", "请选择时间段", 0);
        if (date.isBefore(LocalDate.now())) return orderResult("1", "不能预订已经过去的日期", 0);
        int start = Integer.parseInt(m.group(1)), end = Integer.parseInt(m.group(2));
        int hours = end > start ? end - start : Math.max(1, q.i("hour", 1));
        if (start < 0 || start + hours > 24) return orderResult("1", "时间段无效", 0);
        for (int h = start; h < start + hours; h++)
            if (taken(d, r.meetRoomId, date, h)) return orderResult("1", "该时段已被预订，请重新选择", 0);
        int price = "0".equals(q.s("price")) ? 0 : r.price;
        MeetOrder o = d.newMeetOrder(u.userId, r, date, start, hours, price);
        System.out.println("meeting order " + o.meetOrderId + ": room " + r.meetRoomNum + " " + Data.ymd(date) + " "
                + span(start, hours) + " for user " + u.userId + ", " + o.amount + " yuan");
        return orderResult("0", "预订成功", o.meetOrderId);
    }

    /** Rooms free for every hour of [starttime, endtime) ("yyyy-MM-dd HH:00:00"). */
    static Object freeRooms(Data d, Req q) {
        LocalDate date = Data.date(q.s("starttime"));
        Matcher ms = HOUR.matcher(q.s("starttime")), me = HOUR.matcher(q.s("endtime"));
        if (date == null || !ms.find()) return o("status", "1", "message", "请选择时间", "meetRoom", l());
        int start = Integer.parseInt(ms.group(1));
        int end = me.find() ? Integer.parseInt(me.group(1)) : start + 1;
        if (end <= start) end = start + 1;
        List<Object> rows = new ArrayList<>();
        for (Room r : d.seed.meetRooms) {
            boolean free = true;
            for (int h = start; h < end && free; h++) free = !taken(d, r.meetRoomId, date, h);
            if (free) rows.add(roomEntity(d, r));
        }
        return o("status", "0", "message", rows.isEmpty() ? "该时段暂无可预订的会议室" : "共有" + rows.size() + "间会议室可预订",
                "meetRoom", rows);
    }

    static Object orderDetail(Data d, Req q) {
        MeetOrder m = d.meetOrders.get(q.i("meetOrderId", -1));
        if (m == null) return o("meetOrder", l());
        Room r = d.room(m.meetRoomId);
        return o("meetOrder", l(o("meetOrderId", m.meetOrderId, "status", m.paid ? "1" : "0", "message", "查询成功",
                "meetDate", Data.ymd(m.date), "price", m.price, "amountMoney", m.amount, "dataSpan", span(m.start, m.hours),
                "meetOrderNum", m.meetOrderNum, "hour", m.hours, "meetRoomNum", r.meetRoomNum)));
    }

    static List<MeetOrder> ordersOf(Data d, int userId) {
        List<MeetOrder> out = new ArrayList<>();
        for (MeetOrder m : d.meetOrders.values()) if (m.userId == userId) out.add(m);
        return out;
    }

    static Object myOrders(Data d, Req q) {
        User u = d.user(q.i("userId", -1));
        if (u == null) return o("status", "1", "message", "用户不存在", "meetRoom", l());
        List<MeetOrder> mine = ordersOf(d, u.userId);
        mine.sort(Comparator.comparing((MeetOrder m) -> m.meetOrderId).reversed());
        List<Object> rows = new ArrayList<>();
        for (MeetOrder m : mine) {
            Room r = d.room(m.meetRoomId);
            rows.add(o("meetOrderId", m.meetOrderId, "meetRoomNum", r.meetRoomNum, "dateSpan", span(m.start, m.hours), "img", r.img,
                    "meetDate", Data.ymd(m.date), "status", m.paid ? "1" : "0", "amountMoney", m.amount,
                    "towerName", d.towerName(r.towerId), "hour", m.hours, "price", m.price));
        }
        return o("status", "0", "message", "查询成功", "meetRoom", rows);
    }

    /** MeetingBean: the user's paid meetings by date; status "1" = still to come (today or later). */
    static Object myMeetings(Data d, Req q) {
        User u = d.user(q.i("userId", -1));
        if (u == null) return o("status", "1", "message", "用户不存在", "meetRoom", l());
        List<MeetOrder> mine = new ArrayList<>();
        for (MeetOrder m : ordersOf(d, u.userId)) if (m.paid) mine.add(m);
        mine.sort(Comparator.comparing((MeetOrder m) -> m.date).thenComparing(m -> m.start));
        LocalDate today = LocalDate.now();
        List<Object> rows = new ArrayList<>();
        for (MeetOrder m : mine) {
            Room r = d.room(m.meetRoomId);
            rows.add(o("meetRoomId", r.meetRoomId, "meetRoomNum", r.meetRoomNum, "meetDate", Data.ymd(m.date),
                    "dateSpan", span(m.start, m.hours), "day", Data.week(m.date), "img", r.img, "towerName", d.towerName(r.towerId),
                    "status", m.date.isBefore(today) ? "0" : "1", "meetOrderId", m.meetOrderId));
        }
        return o("status", "0", "message", "查询成功", "meetRoom", rows);
    }

    static Object buttons(Data d, Req q) {
        User u = d.user(q.i("userId", -1));
        if (u == null) return o("status", "1", "message", "用户不存在", "show", l());
        return o("status", "0", "message", "查询成功",
                "show", l(o("isshow", u.show == null ? "1,2" : u.show, "ispay", u.ispay == null ? "0" : u.ispay)));
    }

    /**
     * TimeLineBean for one room and day: meetroom (name, image, tower) and one meetorder per booking
     * in hour order: sub = who booked it, datespan "H:00-H:00", companyName, separate = "start,end"
     * hours (ints 0-24, end exclusive), isself "1" when booked by the asking user.
     */
    static Object timeline(Data d, Req q) {
        Room r = d.room(q.i("meetOrder.meetofficeid", -1));
        LocalDate date = Data.date(q.s("meetOrder.meetdate"));
        int me = q.i("meetOrder.userid", -1);
        if (r == null) return o("meetroom", o("meetroomName", "", "meetroomImg", "", "belong", ""), "meetorder", l());
        List<MeetOrder> day = new ArrayList<>();
        if (date != null)
            for (MeetOrder m : d.meetOrders.values()) if (m.meetRoomId == r.meetRoomId && m.date.equals(date)) day.add(m);
        day.sort(Comparator.comparing((MeetOrder m) -> m.start));
        List<Object> rows = new ArrayList<>();
        for (MeetOrder m : day) {
            User u = d.user(m.userId);
            rows.add(o("sub", u == null ? "" : u.userName, "datespan", span(m.start, m.hours),
                    "companyName", u == null ? "" : d.companyName(u), "separate", m.start + "," + (m.start + m.hours),
                    "isself", m.userId == me ? "1" : "0"));
        }
        return o("meetroom", o("meetroomName", r.meetRoomNum, "meetroomImg", r.img, "belong", d.towerName(r.towerId)), "meetorder", rows);
    }

    // ---- dinner ----
    /** [status, message]: 0 open, 1 not yet open, 2 closed for today, 3 not possible, 4 already ordered today. */
    static String[] dinnerCheck(Data d, User u) {
        if (u == null) return new String[]{"3", "用户不存在"};
        if ("0".equals(u.userInfo)) return new String[]{"3", "暂未绑卡，无法订餐"};
        if (d.dinners.contains(u.userId + "|" + LocalDate.now())) return new String[]{"4", "今日已订餐"};
        int hour = LocalDateTime.now().getHour();
        if (hour < d.seed.dinner.open) return new String[]{"1", "订餐尚未开始"};
        if (hour >= d.seed.dinner.close) return new String[]{"2", "今日订餐已结束"};
        return new String[]{"0", "可以订餐"};
    }

    static Object dinnerState(Data d, Req q) {
        String[] c = dinnerCheck(d, d.user(q.i("userId", -1)));
        return o("info", l(o("status", c[0], "message", c[1], "ordertime", d.seed.dinner.open + "," + d.seed.dinner.close)));
    }

    static Object dinnerOrder(Data d, Req q) {
        User u = d.user(q.i("userId", -1));
        String[] c = dinnerCheck(d, u);
        if (!"0".equals(c[0])) return o("info", l(o("status", c[0], "message", c[1])));
        d.dinners.add(u.userId + "|" + LocalDate.now());
        System.out.println("dinner ordered for user " + u.userId);
        return o("info", l(o("status", "0", "message", "订餐成功")));
    }
}
