/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * crowdfunding ("free gift by bargaining") job and of the user's delivery addresses
 * (KtCrowdfundingApi), and the crowdfunding's page that its detail screen shows in a web view
 * (/1bPlus-web/activity/groupBargainProduct/{id}).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Data: "groupBargains" (productId, name, outerImg, cash, inStock, expirationTime in hours,
 * dispDate, pv, media: its pictures), "userBargains" (userId, groupBargainProductId, addressId, expireDate,
 * needBargainAmount, bargainLogs: what friends cut, through the mini program), "userAddresses"
 * (userId, realName, phone, province, city, district, addressDetail, lastSelected). Answers of the
 * KtCommonAPIResultVo form carry code, msg and data.
 */
final class CrowdfundingRoutes {

    private static final long HOUR = 3600L * 1000;

    private CrowdfundingRoutes() {
    }

    static void register(Router router) {
        router.get("/groupBargainProduct/findValid", call -> bargainViews(call, true));
        router.get("/groupBargainProduct/admin/findAll/app", call -> bargainViews(call, false));
        router.get("/groupBargainProduct/find/{id}", CrowdfundingRoutes::bargainDetail);
        router.add("GET", "/1bPlus-web/activity/groupBargainProduct/{id}", CrowdfundingRoutes::bargainPage);
        router.put("/groupBargainProduct/incPV/{id}", call -> {
            JsonObject bargain = bargain(call, call.longParam("id"));
            bargain.addProperty("pv", Rows.number(bargain, "pv", 0) + 1);
            return null;
        });
        router.post("/userGroupBargain/preAdd", call -> join(call, call.jsonBody() == null ? null : call.jsonBody().getAsLong(), null, false));
        router.post("/userGroupBargain/add", call -> join(call, Rows.numberOrNull(call.body(), "groupBargainProductId"),
                Rows.numberOrNull(call.body(), "addressId"), true));
        router.get("/userGroupBargain/findInApp/{id}", call -> result("OK", userBargainView(call,
                own(call, call.store().find("userBargains", call.longParam("id"))))));
        router.get("/userGroupBargain/findMyBargains", CrowdfundingRoutes::myBargains);
        router.post("/userAddress/add", CrowdfundingRoutes::addAddress);
        router.get("/userAddress/findAddressList", call -> {
            JsonArray addresses = new JsonArray();
            for (JsonObject address : call.store().where("userAddresses", "userId", Rows.id(call.user()))) {
                addresses.add(addressView(address));
            }
            return result("OK", addresses);
        });
        router.get("/userAddress/find/{id}", call -> result("OK", addressView(own(call, call.store().find("userAddresses", call.longParam("id"))))));
        router.get("/userAddress/findLastSelect", call -> {
            JsonObject last = null;
            for (JsonObject address : call.store().where("userAddresses", "userId", Rows.id(call.user()))) {
                last = Rows.flag(address, "lastSelected") || last == null ? address : last;
            }
            return result("OK", last == null ? null : addressView(last));
        });
    }

    static JsonObject result(String code, com.google.gson.JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", "OK".equals(code) ? "" : code);
        result.add("data", data);
        return result;
    }

    private static JsonObject own(Call call, JsonObject row) {
        if (row == null || Rows.number(row, "userId", -1) != Rows.id(call.user())) {
            throw new Call.NotFound("not the user's");
        }
        return row;
    }

    private static JsonObject bargain(Call call, Long id) {
        return Rows.found(call.store().find("groupBargains", id), "crowdfunding " + id);
    }

    private static JsonObject bargainView(JsonObject bargain) {
        return Views.pickWithTimes(bargain, new String[]{"id", "name", "outerImg", "cash", "inStock"}, "dispDate");
    }

    /** The crowdfundings shown now (valid: those in stock), newest first. */
    private static Object bargainViews(Call call, boolean valid) {
        List<JsonObject> bargains = new ArrayList<>();
        for (JsonObject bargain : call.store().rows("groupBargains")) {
            if (!valid || Rows.number(bargain, "inStock", 0) > 0) {
                bargains.add(bargain);
            }
        }
        bargains.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject bargain : Rows.page(bargains, call.intParam("page", 0), 10)) {
            views.add(bargainView(bargain));
        }
        return views;
    }

    /** KtGroupBargainProductVo with the count of who joined and who finished. */
    private static Object bargainDetail(Call call) {
        JsonObject bargain = bargain(call, call.longParam("id"));
        JsonObject view = Views.pickWithTimes(bargain, new String[]{"id", "productId", "name", "outerImg", "expirationTime", "pv"},
                "dispDate", "createDate", "prcDate");
        List<JsonObject> joins = call.store().where("userBargains", "groupBargainProductId", Rows.id(bargain));
        int finished = 0;
        for (JsonObject join : joins) {
            finished += bargained(join).compareTo(need(join)) >= 0 ? 1 : 0;
        }
        view.addProperty("joinCount", joins.size());
        view.addProperty("finishCount", finished);
        view.add("mediaHashs", Rows.strings(Rows.texts(bargain, "media")));
        JsonObject product = call.store().find("products", Rows.numberOrNull(bargain, "productId"));
        if (product != null) {
            view.add("productVo", MallRoutes.productVo(call, product));
        }
        return view;
    }

    /** The crowdfunding's page (HTML): its name, the product, the amount to bargain, the stock, the time to do it, its pictures. */
    private static Object bargainPage(Call call) {
        JsonObject bargain = bargain(call, call.longParam("id"));
        JsonObject product = call.store().find("products", Rows.numberOrNull(bargain, "productId"));
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + html(Rows.text(bargain, "name")) + "</title></head><body>");
        page.append("<h1>").append(html(Rows.text(bargain, "name"))).append("</h1>");
        page.append("<p>").append(html(Rows.text(product, "name"))).append("</p>");
        page.append("<p>好友帮砍 ¥").append(bargain.get("cash").getAsBigDecimal().toPlainString()).append(" 即可免费拿，")
                .append(Rows.number(bargain, "expirationTime", 24)).append(" 小时内有效</p>");
        page.append("<p>剩余 ").append(Rows.number(bargain, "inStock", 0)).append(" 件</p>");
        for (String media : Rows.texts(bargain, "media")) {
            page.append("<img src=\"/files/").append(html(media)).append("\" style=\"width:100%\">");
        }
        call.addHeader("Content-Type", "text/html;charset=UTF-8");
        return page.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static BigDecimal need(JsonObject join) {
        return join.get("needBargainAmount").getAsBigDecimal();
    }

    private static BigDecimal bargained(JsonObject join) {
        BigDecimal total = BigDecimal.ZERO;
        if (Rows.has(join, "bargainLogs")) {
            for (com.google.gson.JsonElement log : join.getAsJsonArray("bargainLogs")) {
                total = total.add(log.getAsJsonObject().get("amount").getAsBigDecimal());
            }
        }
        return total;
    }

    /** Joins the crowdfunding (once, while in stock; with the user's address), or (preAdd) only checks it may. */
    private static Object join(Call call, Long bargainId, Long addressId, boolean create) {
        JsonObject user = call.user();
        JsonObject bargain = bargain(call, bargainId);
        for (JsonObject join : call.store().where("userBargains", "userId", Rows.id(user))) {
            if (Rows.number(join, "groupBargainProductId", -1) == Rows.id(bargain)) {
                return result(bargained(join).compareTo(need(join)) >= 0 ? "BARGAIN_SUCCESS_WITH_SAME_PRODUCT"
                        : "ACTIVE_BARGAIN_EXIST_WITH_SAME_PRODUCT", new com.google.gson.JsonPrimitive(Rows.id(join)));
            }
        }
        if (Rows.number(bargain, "inStock", 0) <= 0) {
            JsonObject result = result(create ? "START_GROUP_BARGAIN_ERROR" : "MALL_NOT_ENOUGH_INSTOCK", null);
            result.addProperty("msg", "MALL_NOT_ENOUGH_INSTOCK(-1002)");
            return result;
        }
        if (!create) {
            return result("OK", null);
        }
        own(call, call.store().find("userAddresses", addressId));
        JsonObject join = new JsonObject();
        join.addProperty("userId", Rows.id(user));
        join.addProperty("groupBargainProductId", Rows.id(bargain));
        join.addProperty("addressId", addressId);
        join.add("needBargainAmount", bargain.get("cash"));
        join.addProperty("createDate", call.now());
        join.addProperty("expireDate", call.now() + Rows.number(bargain, "expirationTime", 24) * HOUR);
        call.store().insert("userBargains", join);
        return result("OK", new com.google.gson.JsonPrimitive(Rows.id(join)));
    }

    /** KtUserGroupBargainViewVo of the user's bargain. */
    private static JsonObject userBargainView(Call call, JsonObject join) {
        JsonObject user = call.store().find("users", Rows.numberOrNull(join, "userId"));
        JsonObject view = Views.pickWithTimes(join, new String[]{"id", "userId", "groupBargainProductId", "addressId", "orderId",
                "needBargainAmount"}, "createDate", "expireDate", "prcDate");
        BigDecimal bargained = bargained(join);
        view.addProperty("currentBargainAmount", bargained);
        view.addProperty("currentBargainCount", Rows.has(join, "bargainLogs") ? join.getAsJsonArray("bargainLogs").size() : 0);
        view.addProperty("finished", bargained.compareTo(need(join)) >= 0);
        view.addProperty("userName", Rows.text(user, "userName"));
        view.addProperty("userAvatar", Rows.text(user, "avatar"));
        view.addProperty("self", true);
        view.addProperty("joined", true);
        Long expires = Rows.time(join, "expireDate");
        view.addProperty("timeLeft", expires == null ? 0 : Math.max(0, expires - call.now()));
        JsonObject bargain = call.store().find("groupBargains", Rows.numberOrNull(join, "groupBargainProductId"));
        if (bargain != null) {
            view.add("groupBargainProductViewVo", bargainView(bargain));
        }
        return view;
    }

    private static Object myBargains(Call call) {
        List<JsonObject> joins = new ArrayList<>(call.store().where("userBargains", "userId", Rows.id(call.user())));
        joins.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject join : Rows.page(joins, call.intParam("page", 0), 10)) {
            views.add(userBargainView(call, join));
        }
        return views;
    }

    /** KtUserAddressVo: a new address of the user, the one last selected. */
    private static Object addAddress(Call call) {
        JsonObject user = call.user();
        JsonObject address = Rows.pick(call.body(), "realName", "country", "province", "city", "district", "addressDetail",
                "zipcode", "phone", "comment", "defaultSelected");
        if (!Rows.has(address, "realName") || !Rows.has(address, "phone") || !Rows.has(address, "addressDetail")) {
            return result("ILLEGAL_PARAM", null);
        }
        for (JsonObject other : call.store().where("userAddresses", "userId", Rows.id(user))) {
            other.addProperty("lastSelected", false);
        }
        address.addProperty("userId", Rows.id(user));
        address.addProperty("lastSelected", true);
        address.addProperty("createDate", call.now());
        return result("OK", addressView(call.store().insert("userAddresses", address)));
    }

    /** KtUserAddressVo (also read as UserAddressViewVo). */
    private static JsonObject addressView(JsonObject address) {
        return Views.pickWithTimes(address, new String[]{"id", "userId", "realName", "country", "province", "city", "district",
                "addressDetail", "zipcode", "phone", "comment", "defaultSelected", "lastSelected"}, "createDate", "prcDate");
    }
}
