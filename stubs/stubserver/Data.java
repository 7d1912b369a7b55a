/*
 * Stand-in for the app's server (not the real one): its in-memory state. Seeded from data.json at
 * start (Gson fills the seed classes below), then changed by the calls the app makes. Money is kept
 * in cents (long); dates as java.time values, formatted the way the app shows or parses them.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Data {

    // ---- seeded shapes (field names as in data.json) ----
    static final class Area { int areaid; String areaname; }

    static final class OfficeType {
        int officeTypeId; String officeType; String img;
        int price, discountMonthPrice, discountReasonPrice, deposit, availableCount;
    }

    static final class Tower {
        int towerId, areaid; String name, addr, introduction, img, longitude, latitude;
        List<OfficeType> officeTypes = new ArrayList<>();
    }

    static final class Room { int meetRoomId, towerId, maxPerson, price; String meetRoomNum, meetRoomDesc, img; }

    static final class Enterprise {
        int enterpriseId, towerId, ordernum; String companyname, logo, introduction, address, phonenumber, url;
        List<String> images = new ArrayList<>();
    }

    static final class Promotion {
        int promotionId, towerId, startDays, endDays;
        String activityname, img, addr, activitycontext, contacts, url;
        List<String> imagesArray = new ArrayList<>();
        transient LocalDateTime start, end;
    }

    static final class Banner { int bannerId; String title, img, url; }
    static final class Faq { String question, answer; }
    static final class Service { String servicename, companyname, contact, content, img; }
    static final class Dinner { int open = 0, close = 24; }

    static final class User {
        int userId, enterpriseId; String phone, password, userName, isBoss, addr, userInfo, balance, deposit, show, ispay;
        String realName, gender, bornDate, occupation, email, img;
        transient long cents;
    }

    static final class Notice { int noticeId; String title, context; int daysAgo; transient LocalDateTime time; }

    /** A consumption record (written by each balance payment). */
    static final class Consume {
        int userId, daysAgo, towerId; double amount; String consumeType;
        transient long cents; transient LocalDateTime time; transient String towerName;
    }

    /** A top-up: seeded ones are paid; weixinPrePay adds an unpaid one that adds nothing until confirmed. */
    static final class TopUp {
        int userId, daysAgo; double amount; String chargingType;
        transient String sn; transient long cents; transient boolean paid; transient LocalDateTime time;
    }

    static final class Invoice { int userId, amount, daysAgo; String status, tilte, receive; }

    static final class SeedLine { int officeTypeId, stotal; }
    static final class SeedOffice {
        int userId, towerId, months, contractMonths, startDaysAgo; String rentType; boolean paid;
        List<SeedLine> lines = new ArrayList<>();
    }
    static final class SeedMeet { int userId, meetRoomId, dayOffset, start, end; boolean paid; }

    static final class Seed {
        List<Area> areas = new ArrayList<>(); List<Tower> towers = new ArrayList<>(); List<Room> meetRooms = new ArrayList<>();
        List<Enterprise> enterprises = new ArrayList<>(); List<Promotion> promotions = new ArrayList<>();
        List<Banner> banners = new ArrayList<>(); List<Faq> faqs = new ArrayList<>(); List<Service> services = new ArrayList<>();
        List<Notice> notices = new ArrayList<>(); Dinner dinner = new Dinner(); List<User> users = new ArrayList<>();
        List<SeedOffice> officeOrders = new ArrayList<>(); List<SeedMeet> meetOrders = new ArrayList<>();
        List<Consume> consumes = new ArrayList<>(); List<TopUp> chargings = new ArrayList<>(); List<Invoice> invoices = new ArrayList<>();
    }

    // ---- orders made through the app ----
    static final class Line { int subOrderId, officeTypeId, stotal, unitPrice, deposit, amount; }

    /** An office order: a lease, or a renewal of a lease (parentId) that moves the lease's expiry on once paid. */
    static final class OfficeOrder {
        int orderId, userId, towerId, parentId, months, weeks, contractMonths, totalMoney;
        String orderNum, rentType;
        LocalDate start, expiration, contractStart, contractEnd;
        LocalDateTime created; boolean paid;
        List<Line> lines = new ArrayList<>();
        boolean renewal() { return parentId != 0; }
    }

    static final class MeetOrder {
        int meetOrderId, userId, meetRoomId, start, hours, price, amount;
        String meetOrderNum; LocalDate date; LocalDateTime created; boolean paid;
        boolean covers(int h) { return h >= start && h < start + hours; }
    }

    // ---- state ----
    final Seed seed;
    final Map<Integer, OfficeOrder> officeOrders = new HashMap<>();
    final Map<Integer, MeetOrder> meetOrders = new HashMap<>();
    final List<Consume> consumes = new ArrayList<>();
    final List<TopUp> topUps = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> joins = new HashSet<>();       // promotionId|userId
    final Set<String> dinners = new HashSet<>();     // userId|yyyy-MM-dd
    final Map<String, List<Map<String, String>>> stored = new HashMap<>(); // visit / appointment / suggestion
    final SecureRandom random = new SecureRandom();
    int appCode; // the newest version code banner/appshouye reports (0: no update offered)
    int nextOfficeId = 1001, nextMeetId = 50001, nextSubId = 1, nextNoticeId = 1, nextUserId;

    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter YMD_HM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter YMD_HMS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    Data(File file) throws IOException {
        seed = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Seed.class);
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        LocalDate today = now.toLocalDate();
        int maxUser = 20000000;
        for (User u : seed.users) {
            u.cents = cents(u.balance);
            maxUser = Math.max(maxUser, u.userId);
        }
        nextUserId = maxUser + 1;
        for (Promotion p : seed.promotions) {
            p.start = today.plusDays(p.startDays).atTime(9, 0);
            p.end = today.plusDays(p.endDays).atTime(18, 0);
        }
        for (Notice n : seed.notices) addNotice(n.title, n.context, now.minusDays(n.daysAgo).withHour(10).withMinute(0));
        for (Consume c : seed.consumes) {
            Tower t = tower(c.towerId);
            addConsume(c.userId, Math.round(c.amount * 100), t == null ? "" : t.name, c.consumeType,
                    now.minusDays(c.daysAgo).withHour(11).withMinute(30));
        }
        for (TopUp t : seed.chargings) {
            t.cents = Math.round(t.amount * 100);
            t.paid = true;
            t.time = now.minusDays(t.daysAgo).withHour(15).withMinute(0);
            t.sn = "SEED" + topUps.size();
            topUps.add(t);
        }
        for (SeedOffice s : seed.officeOrders) {
            OfficeOrder o = new OfficeOrder();
            o.orderId = nextOfficeId++;
            o.orderNum = "GW" + now.minusDays(s.startDaysAgo + 2).format(STAMP) + o.orderId;
            o.userId = s.userId; o.towerId = s.towerId; o.rentType = s.rentType; o.months = s.months;
            o.contractMonths = s.contractMonths;
            o.start = today.minusDays(s.startDaysAgo);
            o.expiration = o.start.plusMonths(s.months);
            o.contractStart = o.start; o.contractEnd = o.start.plusMonths(s.contractMonths);
            o.created = now.minusDays(s.startDaysAgo + 2); o.paid = s.paid;
            Tower t = tower(s.towerId);
            for (SeedLine sl : s.lines) {
                OfficeType ot = officeType(t, sl.officeTypeId);
                Line l = line(ot, sl.stotal, "1".equals(s.rentType) ? ot.discountReasonPrice : ot.discountMonthPrice, s.months);
                o.lines.add(l);
                o.totalMoney += l.amount;
            }
            officeOrders.put(o.orderId, o);
        }
        for (SeedMeet s : seed.meetOrders) {
            Room r = room(s.meetRoomId);
            MeetOrder m = newMeetOrder(s.userId, r, today.plusDays(s.dayOffset), s.start, s.end - s.start, r.price);
            m.created = now.minusDays(1);
            m.paid = s.paid;
        }
    }

    // ---- look-ups ----
    User user(int id) { for (User u : seed.users) if (u.userId == id) return u; return null; }
    User userByPhone(String phone) { for (User u : seed.users) if (u.phone.equals(phone)) return u; return null; }
    Tower tower(int id) { for (Tower t : seed.towers) if (t.towerId == id) return t; return null; }
    Room room(int id) { for (Room r : seed.meetRooms) if (r.meetRoomId == id) return r; return null; }
    Enterprise enterprise(int id) { for (Enterprise e : seed.enterprises) if (e.enterpriseId == id) return e; return null; }
    Promotion promotion(int id) { for (Promotion p : seed.promotions) if (p.promotionId == id) return p; return null; }

    static OfficeType officeType(Tower t, int id) {
        if (t != null) for (OfficeType ot : t.officeTypes) if (ot.officeTypeId == id) return ot;
        return null;
    }

    OfficeType officeTypeAnywhere(int id) {
        for (Tower t : seed.towers) { OfficeType ot = officeType(t, id); if (ot != null) return ot; }
        return null;
    }

    String areaName(int areaid) {
        for (Area a : seed.areas) if (a.areaid == areaid) return a.areaname;
        return "";
    }

    String towerName(int id) { Tower t = tower(id); return t == null ? "" : t.name; }

    /** The user's company: every user with the same enterpriseId, or the user alone. */
    List<User> company(User u) {
        List<User> out = new ArrayList<>();
        if (u.enterpriseId == 0) { out.add(u); return out; }
        for (User x : seed.users) if (x.enterpriseId == u.enterpriseId) out.add(x);
        return out;
    }

    String companyName(User u) { Enterprise e = enterprise(u.enterpriseId); return e == null ? "" : e.companyname; }

    // ---- changes ----
    Line line(OfficeType ot, int count, int unitPrice, int months) {
        Line l = new Line();
        l.subOrderId = nextSubId++; l.officeTypeId = ot.officeTypeId; l.stotal = count; l.unitPrice = unitPrice;
        l.deposit = ot.deposit; l.amount = ot.deposit * count + unitPrice * count * months;
        return l;
    }

    MeetOrder newMeetOrder(int userId, Room r, LocalDate date, int start, int hours, int price) {
        MeetOrder m = new MeetOrder();
        m.meetOrderId = nextMeetId++;
        m.created = LocalDateTime.now().withNano(0);
        m.meetOrderNum = "HY" + m.created.format(STAMP) + m.meetOrderId;
        m.userId = userId; m.meetRoomId = r.meetRoomId; m.date = date; m.start = start; m.hours = hours;
        m.price = price; m.amount = price * hours;
        meetOrders.put(m.meetOrderId, m);
        return m;
    }

    void addConsume(int userId, long cents, String towerName, String type, LocalDateTime time) {
        Consume c = new Consume();
        c.userId = userId; c.cents = cents; c.towerName = towerName; c.consumeType = type; c.time = time;
        consumes.add(c);
    }

    void addNotice(String title, String context, LocalDateTime time) {
        Notice n = new Notice();
        n.noticeId = nextNoticeId++; n.title = title; n.context = context; n.time = time;
        notices.add(n);
    }

    void store(String kind, Map<String, String> params) {
        stored.computeIfAbsent(kind, k -> new ArrayList<>()).add(new HashMap<>(params));
        System.out.println("stored " + kind + ": " + params);
    }

    String smsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    // ---- formats ----
    /** Accepts yyyy-M-d with or without zero padding, with anything after it (a time); null if none. */
    static LocalDate date(String s) {
        if (s == null) return null;
        Matcher m = DATE.matcher(s.trim());
        if (!m.lookingAt()) return null;
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String ymd(LocalDate d) { return d == null ? "" : d.format(YMD); }

    static String week(LocalDate d) {
        String[] names = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
        return names[d.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue()];
    }

    static long cents(String yuan) {
        try { return Math.round(Double.parseDouble(yuan.trim()) * 100); } catch (RuntimeException e) { return 0; }
    }

    static String yuan(long cents) { return String.format("%d.%02d", cents / 100, Math.abs(cents % 100)); }

    /** Whole amounts without decimals ("100"), others with two ("12.50"). */
    static String shortYuan(long cents) { return cents % 100 == 0 ? Long.toString(cents / 100) : yuan(cents); }

    static double yuanDouble(long cents) { return cents / 100.0; }
}
