/*
 * Stand-in server (not the real one): towers, office types and office orders (leases and their
 * renewals). A lease takes its stations from the free counts when it is ordered; a renewal, once
 * paid, moves its lease's expirationDate on.
 */
package stubserver;

import stubserver.Data.Line;
import stubserver.Data.OfficeOrder;
import stubserver.Data.OfficeType;
import stubserver.Data.Tower;
import stubserver.Data.User;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubserver.StubServer.l;
import static stubserver.StubServer.o;

final class OfficeApi {
    private OfficeApi() {}

    static void register(Map<String, Function<Req, Object>> r, Data d) {
        r.put("appTower/listAllTower.html", q -> allTowers(d));
        r.put("tower/findTowerListForApp.html", q -> o("code", 0, "info", o("towers", towerEntities(d))));
        r.put("appTower/list4TowerPic.html", q -> towerPics(d));
        r.put("appTower/getTowerDetailById.html", q -> towerDetail(d, q));
        r.put("appOrder/addAppOrderImm.html", q -> addOrder(d, q, false));
        r.put("appOrder/addAppOrder.html", q -> addOrder(d, q, true));
        r.put("appOrder/renewOfficeOrderImm.html", q -> renew(d, q));
        r.put("appOrder/listOrderDetailByOrderId.html", q -> orderDetail(d, q));
        r.put("appOrder/listMyOfficeOrderByUserId.html", q -> myOfficeOrders(d, q));
        r.put("appOrder/listOrderAndSubOrder.html", q -> orderAndSubOrders(d, q));
        r.put("appOrder/listMyOfficeByUserId.html", q -> myOffices(d, q));
    }

    // ---- towers ----
    static Object allTowers(Data d) {
        List<Object> rows = new ArrayList<>();
        for (Tower t : d.seed.towers) rows.add(o("towerId", t.towerId, "towerName", t.name));
        return o("status", "0", "message", "查询成功", "allTower", rows);
    }

    /** MyHomeBean towers[]: every tower, with its area's name. */
    static List<Object> towerEntities(Data d) {
        List<Object> rows = new ArrayList<>();
        for (Tower t : d.seed.towers)
            rows.add(o("towerId", t.towerId, "name", t.name, "img", t.img, "addr", t.addr, "areaName", d.areaName(t.areaid), "areaid", t.areaid));
        return rows;
    }

    static Object towerPics(Data d) {
        List<Object> content = new ArrayList<>();
        for (Tower t : d.seed.towers)
            content.add(o("areaName", d.areaName(t.areaid), "towerName", t.name, "img", t.img, "towerId", t.towerId));
        return o("status", "0", "banner", InfoApi.banners(d), "content", content);
    }

    /** The weekly price of the older version's screens (LeaseOfficeActivity): a quarter of the month price, rounded up. */
    static int weekPrice(OfficeType ot) { return (ot.discountMonthPrice + 3) / 4; }

    static Map<String, Object> officeTypeEntity(Tower t, OfficeType ot) {
        return o("officeTypeId", ot.officeTypeId, "officeType", ot.officeType, "towerId", t.towerId, "img", ot.img,
                "price", ot.price, "discountMonthPrice", ot.discountMonthPrice, "discountReasonPrice", ot.discountReasonPrice,
                "discountPrice", weekPrice(ot), "deposit", ot.deposit, "availableCount", ot.availableCount);
    }

    static Object towerDetail(Data d, Req q) {
        Tower t = d.tower(q.i("towerId", -1));
        if (t == null) return o("towerInfo", l(o("status", "1", "message", "大厦不存在")), "officeType", l());
        List<Object> types = new ArrayList<>();
        for (OfficeType ot : t.officeTypes) types.add(officeTypeEntity(t, ot));
        return o("towerInfo", l(o("status", "0", "message", "查询成功", "towerId", t.towerId, "name", t.name,
                "intrduce", t.introduction, "img", t.img, "areaName", d.areaName(t.areaid), "longitude", t.longitude,
                "dimension", t.latitude, "addr", t.addr)), "officeType", types);
    }

    // ---- ordering ----
    static Object result(String status, String message, int orderId) {
        return o("addOrder", l(o("status", status, "message", message, "orderId", orderId)));
    }

    /** "1,2," / "1,0,2" → [1, 0, 2] (blank entries dropped); null if an entry is not a number. */
    static List<Integer> ints(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (s.trim().isEmpty()) continue;
            try { out.add(Integer.parseInt(s.trim())); } catch (NumberFormatException e) { return null; }
        }
        return out;
    }

    static int leadingInt(String s, int def) {
        String digits = s.replaceAll("^\\D*(\\d*).*$", "$1");
        try { return digits.isEmpty() ? def : Integer.parseInt(digits); } catch (NumberFormatException e) { return def; }
    }

    /**
     * addAppOrderImm (monthly "rentType" 0 / quarterly 1: months 1 / 3, priced at discountMonthPrice /
     * discountReasonPrice per station and month, plus each station's deposit) and addAppOrder (weekly,
     * "weeks", priced at the weekly discountPrice, plus each station's deposit).
     */
    static Object addOrder(Data d, Req q, boolean weekly) {
        User u = d.user(q.i("userId", -1));
        Tower t = d.tower(q.i("towerId", -1));
        if (u == null) return result("1", "用户不存在", 0);
        if (t == null) return result("1", "大厦不存在", 0);
        List<Integer> ids = ints(q.s("typeId")), counts = ints(q.s("stotal"));
        if (ids == null || counts == null || ids.size() != counts.size()) return result("1", "工位参数错误", 0);
        Map<OfficeType, Integer> wanted = new LinkedHashMap<>();
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == 0 || counts.get(i) <= 0) continue;
            OfficeType ot = Data.officeType(t, ids.get(i));
            if (ot == null) return result("1", "工位类型不存在", 0);
            wanted.merge(ot, counts.get(i), Integer::sum);
        }
        if (wanted.isEmpty()) return result("1", "请选择工位", 0);
        for (Map.Entry<OfficeType, Integer> e : wanted.entrySet())
            if (e.getValue() > e.getKey().availableCount)
                return result("1", e.getKey().officeType + "剩余不足（剩余" + e.getKey().availableCount + "）", 0);

        OfficeOrder o = new OfficeOrder();
        boolean quarterly = "1".equals(q.s("rentType"));
        o.rentType = weekly ? "2" : quarterly ? "1" : "0";
        o.weeks = weekly ? Math.max(1, q.i("weeks", 1)) : 0;
        o.months = weekly ? 0 : quarterly ? 3 : 1;
        LocalDate today = LocalDate.now();
        o.start = first(Data.date(q.s("startDate")), Data.date(q.s("contractStartDate")), today);
        o.expiration = first(Data.date(q.s("expirationDate")),
                weekly ? o.start.plusWeeks(o.weeks) : o.start.plusMonths(o.months), null);
        o.contractMonths = Math.max(o.months, leadingInt(q.s("contractMonths"), o.months));
        o.contractStart = first(Data.date(q.s("contractStartDate")), o.start, null);
        o.contractEnd = first(Data.date(q.s("contractEndDate")),
                weekly ? o.expiration : o.contractStart.plusMonths(o.contractMonths), null);
        for (Map.Entry<OfficeType, Integer> e : wanted.entrySet()) {
            OfficeType ot = e.getKey();
            int unit = weekly ? weekPrice(ot) : quarterly ? ot.discountReasonPrice : ot.discountMonthPrice;
            Line line = d.line(ot, e.getValue(), unit, weekly ? o.weeks : o.months);
            o.lines.add(line);
            o.totalMoney += line.amount;
        }
        if (q.i("totalMoney", -1) >= 0 && q.i("totalMoney", -1) != o.totalMoney)
            System.out.println("note: the screen's total " + q.s("totalMoney") + " differs from the order's " + o.totalMoney);
        for (Map.Entry<OfficeType, Integer> e : wanted.entrySet()) e.getKey().availableCount -= e.getValue();
        save(d, o, u, t);
        return result("0", "下单成功", o.orderId);
    }

    static LocalDate first(LocalDate a, LocalDate b, LocalDate c) { return a != null ? a : b != null ? b : c; }

    static void save(Data d, OfficeOrder o, User u, Tower t) {
        o.orderId = d.nextOfficeId++;
        o.userId = u.userId;
        o.towerId = t.towerId;
        o.created = LocalDateTime.now().withNano(0);
        o.orderNum = "GW" + o.created.format(Data.STAMP) + o.orderId;
        d.officeOrders.put(o.orderId, o);
        System.out.println((o.renewal() ? "renewal " : "office order ") + o.orderId + " for user " + u.userId + ": " + o.totalMoney + " yuan");
    }

    /**
     * renewOfficeOrderImm: the screen sends no order id, so the lease is the user's paid lease in that
     * tower holding that office type (preferring the one with the same contract start; an "orderId"
     * param, if sent, names it directly). Priced as the renewal screen shows it: stotal × months (1 or
     * 3) × discountMonthPrice (monthly) or discountReasonPrice (quarterly).
     */
    static Object renew(Data d, Req q) {
        User u = d.user(q.i("userId", -1));
        if (u == null) return result("1", "用户不存在", 0);
        int typeId = q.i("typeId", leadingInt(q.s("typeId"), -1));
        OfficeOrder lease = d.officeOrders.get(q.i("orderId", -1));
        if (lease == null || lease.userId != u.userId || lease.renewal()) {
            lease = null;
            LocalDate contractStart = Data.date(q.s("contractStartDate"));
            for (OfficeOrder o : d.officeOrders.values()) {
                if (o.renewal() || !o.paid || o.userId != u.userId || o.towerId != q.i("towerId", -1) || lineOf(o, typeId) == null) continue;
                if (lease == null || (contractStart != null && contractStart.equals(o.contractStart) && !contractStart.equals(lease.contractStart)))
                    lease = o;
            }
        }
        if (lease == null) return result("1", "未找到可续租的订单", 0);
        Line old = lineOf(lease, typeId) != null ? lineOf(lease, typeId) : lease.lines.get(0);
        OfficeType ot = d.officeTypeAnywhere(old.officeTypeId);
        OfficeOrder o = new OfficeOrder();
        o.parentId = lease.orderId;
        o.rentType = "1".equals(q.s("rentType")) ? "1" : "0";
        o.months = "1".equals(o.rentType) ? 3 : 1;
        if (lease.months + o.months > lease.contractMonths) return result("1", "续租超出合同期限", 0);
        o.contractMonths = lease.contractMonths;
        o.contractStart = lease.contractStart;
        o.contractEnd = lease.contractEnd;
        o.start = lease.expiration.plusDays(1);
        o.expiration = o.start.plusMonths(o.months);
        int count = Math.max(1, q.i("stotal", old.stotal));
        Line line = new Line();
        line.subOrderId = d.nextSubId++; line.officeTypeId = old.officeTypeId; line.stotal = count;
        line.unitPrice = ot == null ? old.unitPrice : "1".equals(o.rentType) ? ot.discountReasonPrice : ot.discountMonthPrice;
        line.amount = line.unitPrice * count * o.months;
        o.lines.add(line);
        o.totalMoney = line.amount;
        save(d, o, u, d.tower(lease.towerId));
        return result("0", "续租订单已生成", o.orderId);
    }

    static Line lineOf(OfficeOrder o, int typeId) {
        for (Line l : o.lines) if (l.officeTypeId == typeId) return l;
        return null;
    }

    /** Why a renewal can't be paid now (null = it can). */
    static String renewalProblem(Data d, OfficeOrder renewal) {
        OfficeOrder lease = d.officeOrders.get(renewal.parentId);
        if (lease == null) return "原订单不存在";
        if (lease.months + renewal.months > lease.contractMonths) return "续租超出合同期限";
        return null;
    }

    /** A paid renewal moves its lease on: the new period starts the day after the current expiry. */
    static void applyRenewal(Data d, OfficeOrder renewal) {
        OfficeOrder lease = d.officeOrders.get(renewal.parentId);
        renewal.start = lease.expiration.plusDays(1);
        renewal.expiration = renewal.start.plusMonths(renewal.months);
        lease.expiration = renewal.expiration;
        lease.months += renewal.months;
        System.out.println("lease " + lease.orderId + " now runs to " + Data.ymd(lease.expiration));
    }

    // ---- reading orders ----
    static String orderName(Data d, OfficeOrder o) {
        return d.towerName(o.towerId) + (o.renewal() ? " 工位续租" : " 工位租赁");
    }

    static Object orderDetail(Data d, Req q) {
        OfficeOrder o = d.officeOrders.get(q.i("orderId", -1));
        if (o == null) return o("orderDetail", l());
        int deposit = 0, price = 0;
        for (Line line : o.lines) {
            if (!o.renewal()) deposit += line.deposit * line.stotal;
            price += line.unitPrice * line.stotal;
        }
        return o("orderDetail", l(o("orderId", o.orderId, "orderName", orderName(d, o), "orderNum", o.orderNum,
                "createDate", o.created.format(Data.YMD_HMS), "status", o.paid ? "1" : "0", "deposit", deposit,
                "totalMoney", o.totalMoney, "price", price)));
    }

    static List<OfficeOrder> ordersOf(Data d, int userId, boolean leasesOnly) {
        List<OfficeOrder> out = new ArrayList<>();
        for (OfficeOrder o : d.officeOrders.values())
            if (o.userId == userId && (!leasesOnly || (!o.renewal() && o.paid))) out.add(o);
        out.sort(Comparator.comparing((OfficeOrder o) -> o.orderId).reversed());
        return out;
    }

    static String imgOf(Data d, Line line) {
        OfficeType ot = d.officeTypeAnywhere(line.officeTypeId);
        return ot == null ? "" : ot.img;
    }

    static String typeName(Data d, Line line) {
        OfficeType ot = d.officeTypeAnywhere(line.officeTypeId);
        return ot == null ? "" : ot.officeType;
    }

    static Object myOfficeOrders(Data d, Req q) {
        List<Object> rows = new ArrayList<>();
        for (OfficeOrder o : ordersOf(d, q.i("userId", -1), false)) {
            List<Object> subs = new ArrayList<>();
            int months = o.months;
            for (Line line : o.lines)
                subs.add(o("subOrderId", line.subOrderId, "amount", line.amount, "officeTypeId", line.officeTypeId,
                        "officeType", typeName(d, line), "stotal", line.stotal, "price", line.unitPrice, "months", months,
                        "status", o.paid ? 1 : 0, "img", imgOf(d, line)));
            rows.add(o("suberOrder", subs, "order", l(o("orderId", o.orderId, "name", orderName(d, o), "status", o.paid ? "1" : "0",
                    "settledTime", Data.ymd(o.start), "expirationDate", Data.ymd(o.expiration), "months", months,
                    "contractStartDate", Data.ymd(o.contractStart), "contractEndDate", Data.ymd(o.contractEnd)))));
        }
        return o("orderDetail", rows);
    }

    /** One lease with its lines (a renewal's id answers with its lease). */
    static Object orderAndSubOrders(Data d, Req q) {
        OfficeOrder o = d.officeOrders.get(q.i("orderId", -1));
        if (o != null && o.renewal()) o = d.officeOrders.get(o.parentId);
        if (o == null) return o("order", l(), "suberOrder", l());
        List<Object> subs = new ArrayList<>();
        for (Line line : o.lines) {
            OfficeType ot = d.officeTypeAnywhere(line.officeTypeId);
            subs.add(o("subOrderId", line.subOrderId, "amount", line.amount, "officeTypeId", line.officeTypeId,
                    "officeType", typeName(d, line), "deposit", line.deposit,
                    "discountMonthPrice", ot == null ? line.unitPrice : ot.discountMonthPrice,
                    "discountReasonPrice", ot == null ? line.unitPrice : ot.discountReasonPrice,
                    "stotal", line.stotal, "price", ot == null ? line.unitPrice : ot.price, "status", o.paid ? 1 : 0, "img", imgOf(d, line)));
        }
        return o("order", l(o("buildName", d.towerName(o.towerId), "towerId", o.towerId, "orderId", o.orderId,
                "settledTime", Data.ymd(o.start), "expirationDate", Data.ymd(o.expiration), "months", o.months,
                "contractMonths", o.contractMonths, "contractStartDate", Data.ymd(o.contractStart),
                "contractEndDate", Data.ymd(o.contractEnd), "totalMoney", o.totalMoney)), "suberOrder", subs);
    }

    /** The user's offices: paid leases (renewals are folded into their lease's expirationDate). */
    static Object myOffices(Data d, Req q) {
        List<Object> rows = new ArrayList<>();
        for (OfficeOrder o : ordersOf(d, q.i("userId", -1), true)) {
            Tower t = d.tower(o.towerId);
            rows.add(o("status", "0", "message", "查询成功", "orderId", o.orderId, "buildName", t == null ? "" : t.name,
                    "img", t == null ? "" : t.img, "settledTime", Data.ymd(o.start), "expirationDate", Data.ymd(o.expiration)));
        }
        return o("order", rows);
    }
}
