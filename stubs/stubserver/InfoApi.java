/*
 * Stand-in server (not the real one): the home page, promotions (joining shows on the next detail
 * fetch), enterprises (tenants), services, FAQ, and the stored forms (visit, appointment, suggestion).
 */
package stubserver;

import stubserver.Data.Enterprise;
import stubserver.Data.Promotion;
import stubserver.Data.User;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubserver.StubServer.l;
import static stubserver.StubServer.o;

final class InfoApi {
    private InfoApi() {}

    static void register(Map<String, Function<Req, Object>> r, Data d) {
        r.put("banner/appshouye.html", q -> home(d));
        r.put("promotion/getPromotionListForApp.html", q -> promotionList(d, q));
        r.put("promotion/getPromotionInfoForApp.html", q -> promotionDetail(d, q));
        r.put("promotionUserRef/userJoinPromotionByApp.html", q -> join(d, q, true));
        r.put("promotionUserRef/cancleJoinInfoByApp.html", q -> join(d, q, false));
        r.put("enterprise/findEnterpriseListForApp.html", q -> enterpriseList(d, q));
        r.put("enterprise/getEnterpriseInfoForApp.html", q -> enterpriseDetail(d, q));
        r.put("service/getServiceForApp.html", q -> services(d));
        r.put("faq/findFaqListForApp.html", q -> faqs(d));
        r.put("visit/saveVisitByApp.html", q -> visit(d, q));
        r.put("appointment/addAppointMentInfo.html", q -> appointment(d, q));
        r.put("appSuggestion/addSuggestion.html", q -> suggestion(d, q));
    }

    static List<Object> banners(Data d) {
        List<Object> rows = new ArrayList<>();
        for (Data.Banner b : d.seed.banners) rows.add(o("bannerId", b.bannerId, "title", b.title, "img", b.img, "url", b.url));
        return rows;
    }

    /** "1" not started, "2" ongoing, "3" ended, from the promotion's start and end and the clock. */
    static String status(Promotion p) {
        LocalDateTime now = LocalDateTime.now();
        return now.isBefore(p.start) ? "1" : now.isAfter(p.end) ? "3" : "2";
    }

    static Map<String, Object> promotionEntity(Data d, Promotion p) {
        return o("promotionId", p.promotionId, "img", p.img, "status", status(p), "activityname", p.activityname,
                "towerId", p.towerId, "towerName", d.towerName(p.towerId));
    }

    static Map<String, Object> enterpriseEntity(Enterprise e) {
        return o("enterpriseId", e.enterpriseId, "companyname", e.companyname, "logo", e.logo, "towerId", e.towerId);
    }

    /** MyHomeBean: code (the newest version code, StubServer.setAppCode; 0: no update offered), banners, enterprises, promotions, towers and the area list. */
    static Object home(Data d) {
        List<Object> enterprises = new ArrayList<>(), promotions = new ArrayList<>(), areas = new ArrayList<>(), areaTowers = new ArrayList<>();
        for (Enterprise e : d.seed.enterprises) enterprises.add(enterpriseEntity(e));
        for (Promotion p : d.seed.promotions) promotions.add(promotionEntity(d, p));
        for (Data.Area a : d.seed.areas) areas.add(o("areaid", a.areaid, "areaname", a.areaname));
        for (Data.Tower t : d.seed.towers) areaTowers.add(o("towerId", t.towerId, "name", t.name, "areaid", t.areaid));
        return o("code", d.appCode, "info", o("banners", banners(d), "enterprises", enterprises, "promotions", promotions,
                "towers", OfficeApi.towerEntities(d), "arealist", o("areas", areas, "towers", areaTowers)));
    }

    static Object promotionList(Data d, Req q) {
        int tower = q.i("promotion.towerid", 0), page = Math.max(1, q.i("pageNo", 1)), size = Math.max(1, q.i("pageSize", 10));
        List<Object> all = new ArrayList<>();
        for (Promotion p : d.seed.promotions) if (tower <= 0 || p.towerId == tower) all.add(promotionEntity(d, p));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        return o("code", 0, "info", o("promotions", new ArrayList<>(all.subList(from, to))));
    }

    static Object promotionDetail(Data d, Req q) {
        Promotion p = d.promotion(q.i("promotion.promotionId", -1));
        if (p == null) return o("code", 1, "info", o("promotion", null));
        boolean joined = d.joins.contains(p.promotionId + "|" + q.s("userid"));
        return o("code", 0, "info", o("promotion", o("promotionId", p.promotionId, "img", p.img, "activityname", p.activityname,
                "starttime", p.start.format(Data.YMD_HM), "overtime", p.end.format(Data.YMD_HM), "addr", p.addr,
                "activitycontext", p.activitycontext, "contacts", p.contacts == null ? "" : p.contacts,
                "imagesArray", p.imagesArray, "url", p.url == null ? "" : p.url, "isJoin", joined ? "1" : "0", "status", status(p))));
    }

    /** Join / cancel: "1" = done (the screen then shows the new state), "0" = refused, state unchanged. */
    static Object join(Data d, Req q, boolean join) {
        User u = d.user(q.i("promotionUserRef.userdid", -1));
        Promotion p = d.promotion(q.i("promotionUserRef.promotionid", -1));
        String msg = u == null ? "请先登录" : p == null ? "活动不存在" : !"2".equals(status(p)) ? "活动不在进行中" : null;
        if (msg != null) return o("result", o("status", "0", "msg", msg));
        String key = p.promotionId + "|" + u.userId;
        if (join) {
            boolean added = d.joins.add(key);
            return o("result", o("status", "1", "msg", added ? "报名成功" : "您已报名"));
        }
        d.joins.remove(key);
        return o("result", o("status", "1", "msg", "取消成功"));
    }

    static Object enterpriseList(Data d, Req q) {
        int tower = q.i("enterprise.towerid", 0);
        List<Object> rows = new ArrayList<>();
        for (Enterprise e : d.seed.enterprises) if (tower <= 0 || e.towerId == tower) rows.add(enterpriseEntity(e));
        return o("code", 0, "info", o("enterprises", rows));
    }

    static Object enterpriseDetail(Data d, Req q) {
        Enterprise e = d.enterprise(q.i("enterprise.enterpriseId", -1));
        if (e == null) return o("code", 1, "info", o("enterprise", null));
        return o("code", 0, "info", o("enterprise", o("address", e.address, "companyname", e.companyname, "enterpriseId", e.enterpriseId,
                "introduction", e.introduction, "isshow", 1, "logo", e.logo, "ordernum", e.ordernum,
                "phonenumber", e.phonenumber, "images", e.images)));
    }

    static Object services(Data d) {
        List<Object> rows = new ArrayList<>();
        for (Data.Service s : d.seed.services)
            rows.add(o("servicename", s.servicename, "companyname", s.companyname, "contact", s.contact, "content", s.content, "img", s.img));
        return o("code", 0, "info", o("service", rows));
    }

    static Object faqs(Data d) {
        List<Object> rows = new ArrayList<>();
        for (Data.Faq f : d.seed.faqs) rows.add(o("question", f.question, "answer", f.answer));
        return o("code", 0, "info", o("faqs", rows));
    }

    // ---- stored forms ----
    /** A visit needs a signed-in host user, the visitor's name, a date from today on and a known tower; "0" = refused. */
    static Object visit(Data d, Req q) {
        LocalDate day = Data.date(q.s("visit.visitordate"));
        String msg = d.user(q.i("visit.userid", -1)) == null ? "请先登录"
                : q.s("visit.visitorname").isEmpty() ? "请填写访客姓名"
                : day == null || day.isBefore(LocalDate.now()) ? "请选择到访时间"
                : d.tower(q.i("visit.towerid", -1)) == null ? "请选择到访楼宇" : null;
        if (msg != null) return o("result", o("status", "0", "msg", msg));
        d.store("visit", q.params);
        return o("result", o("status", "1", "msg", "登记成功"));
    }

    static Object appointment(Data d, Req q) {
        for (String k : Arrays.asList("visitName", "mobilePhoneNo", "appointDate"))
            if (q.s(k).isEmpty()) return o("appointMent", l(o("status", "1", "message", "请填写姓名、电话和日期")));
        d.store("appointment", q.params);
        return o("appointMent", l(o("status", "0", "message", "预约成功")));
    }

    static Object suggestion(Data d, Req q) {
        if (q.s("suggestionInfo").isEmpty()) return o("suggestion", l(o("status", "1", "message", "请填写反馈内容")));
        d.store("suggestion", q.params);
        return o("suggestion", l(o("status", "0", "message", "反馈成功")));
    }
}
