/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the shop
 * and checkout, products, order preview, orders and their list, coupons, the default address and
 * the payment calls (ProductAPI, MallAPI, CouponAPI, PayAPI, AddressAPI, BuyerShowAPI).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Data: "products" (name, img, cash, originalCash, memberCash, points, payType, productType,
 * entityType, entityId, inStockType, inStock, onSale, showInMall, priority, downloadUrl,
 * redeemPointsForCash), "orders" (userId, items [{productId, count}], payType, cash, couponDeduct,
 * redeemPoints, redeemPointDeduct, needPayCash, points, state, couponId, outTradeNo, cashType: the
 * cashier of its last prepay), "coupons" (userId, name, rule, deduct, minCash, expireDate,
 * orderId while an order holds it, used), "couponCodes" (code, name, rule, deduct, minCash,
 * validDays: the codes that bind a coupon), "buyerShows".
 * Payments stay unpaid here: an order is made NOT_PAY, and no cashier pays it (prepay hands out
 * the order's trade number, the payment query answers its state); only a test may set an order of
 * cash to PAYED in the store. An order of points (no cash to pay) is paid with the user's points, an
 * order of cash with nothing left to pay (a coupon or points cover it) by the cash-zero payment.
 * Points stand for cash (100 points a yuan) on a product with redeemPointsForCash, from 500 points
 * on and instead of a coupon; they are taken when the order is made and given back when it is
 * cancelled.
 */
final class MallRoutes {

    static final int PAGE_SIZE = 10;
    /** The points a user must hold before points stand for cash (the order screens' rule). */
    private static final int REDEEM_FROM_POINTS = 500;

    private MallRoutes() {
    }

    static void register(Router router) {
        router.get("/product/find/onSale", MallRoutes::products);
        router.get("/product/find/{id}", call -> productVo(call, product(call, call.longParam("id"))));
        router.get("/product/v2/find/{id}", call -> productVo(call, product(call, call.longParam("id"))));
        router.get("/product/v2/findWithCondition", MallRoutes::products);
        router.get("/product/find/youxuan", MallRoutes::youxuan);
        router.get("/mall/haveIBought", call -> bought(call.store(), Rows.id(call.user()), call.longParam("productId")));
        router.get("/buyerShow/findByProduct", MallRoutes::buyerShows);
        router.post("/mall/order/preview", call -> preview(call, call.body(), null));
        router.post("/mall/order/previewWithPreferedCoupon/{couponId}", call -> preview(call, call.body(), call.longParam("couponId")));
        router.post("/coupon/findValidByOrder", call -> preview(call, call.body(), null));
        router.post("/mall/order/new", MallRoutes::makeOrder);
        router.put("/mall/order/cancel/{id}", MallRoutes::cancelOrder);
        router.get("/mall/order/findByUser", call -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject order : Rows.page(ordersOf(call), call.intParam("page", 0), PAGE_SIZE)) {
                views.add(orderVo(call, order));
            }
            return views;
        });
        router.get("/mall/order/countByUser", call -> ordersOf(call).size());
        router.get("/mall/order/{id}", call -> orderVo(call, ownOrder(call, call.longParam("id"))));
        router.post("/mall/order/sendEProduct/{id}", MallRoutes::sendEProduct);
        router.post("/mall/pay/cashZero/{ordersId}", MallRoutes::payCashZero);
        router.post("/mall/pay/points/{id}", MallRoutes::payByPoints);
        router.post("/pay/prepay", MallRoutes::prepay);
        router.get("/pay/query", MallRoutes::payQuery);
        router.get("/coupon/findValid", call -> couponViews(call, coupons(call, true)));
        router.get("/coupon/countValid", call -> coupons(call, true).size());
        router.get("/coupon/findPast", call -> couponViews(call, Rows.page(coupons(call, false), call.intParam("page", 0), PAGE_SIZE)));
        router.get("/coupon/findMyPrompt", MallRoutes::couponPrompt);
        router.post("/coupon/bindByCode", call -> AccountRoutes.status(bindCoupon(call, Rows.text(call.body(), "code"))));
        router.get("/address/getDefaultAddress", call -> Rows.pick(call.user(), "province", "city", "district",
                "addressDetail", "phone", "zipcode"));
    }

    // ---------------------------------------------------------------- products

    private static JsonObject product(Call call, Long id) {
        return Rows.found(call.store().find("products", id), "product " + id);
    }

    /** The price the user pays for the product: the member price for a member whose membership runs, else the cash. */
    static BigDecimal price(JsonObject product, JsonObject user, long now) {
        BigDecimal cash = Rows.has(product, "cash") ? product.get("cash").getAsBigDecimal() : BigDecimal.ZERO;
        if (Views.isMember(user, now) && Rows.has(product, "memberCash")) {
            return product.get("memberCash").getAsBigDecimal();
        }
        return cash;
    }

    /** Whether the user has a paid order of the product. */
    static boolean bought(Store store, Long userId, Long productId) {
        if (userId == null || productId == null) {
            return false;
        }
        for (JsonObject order : store.where("orders", "userId", userId)) {
            String state = Rows.text(order, "state");
            if (("PAYED".equals(state) || "DELIVERED".equals(state)) && productIds(order).contains(productId)) {
                return true;
            }
        }
        return false;
    }

    static List<Long> productIds(JsonObject order) {
        List<Long> ids = new ArrayList<>();
        if (Rows.has(order, "items")) {
            for (JsonElement item : order.getAsJsonArray("items")) {
                ids.add(Rows.number(item.getAsJsonObject(), "productId", -1));
            }
        }
        return ids;
    }

    /** The count sold: the items of paid orders of the product. */
    static int saleTotal(Store store, Long productId) {
        int total = 0;
        for (JsonObject order : store.rows("orders")) {
            String state = Rows.text(order, "state");
            if (("PAYED".equals(state) || "DELIVERED".equals(state)) && Rows.has(order, "items")) {
                for (JsonElement item : order.getAsJsonArray("items")) {
                    if (productId != null && Rows.number(item.getAsJsonObject(), "productId", -1) == productId) {
                        total += Rows.number(item.getAsJsonObject(), "count", 1);
                    }
                }
            }
        }
        return total;
    }

    /** ProductVo; the download code and address go only to one who bought it. */
    static JsonObject productVo(Call call, JsonObject product) {
        JsonObject view = Rows.pick(product, "id", "ownerId", "name", "img", "points", "originalCash", "cash", "memberCash",
                "memberOnly", "groupMemberOnly", "inStock", "listCover", "content", "priority", "expressFeeType");
        view.addProperty("productType", Views.orDefault(Rows.text(product, "productType"), "VIRTUAL"));
        view.addProperty("payType", Views.orDefault(Rows.text(product, "payType"), "CASH"));
        view.addProperty("entityType", Views.orDefault(Rows.text(product, "entityType"), "DEFAULT"));
        view.addProperty("inStockType", Views.orDefault(Rows.text(product, "inStockType"), "INFINITE"));
        view.addProperty("saleType", "NORMAL");
        view.addProperty("onSale", !Rows.has(product, "onSale") || Rows.flag(product, "onSale"));
        view.addProperty("showInMall", Rows.flag(product, "showInMall"));
        view.addProperty("saleTotal", saleTotal(call.store(), Rows.id(product)));
        view.add("fakeSaleTotal", view.get("saleTotal"));
        Views.putTime(view, "createDate", product, "createDate");
        if (bought(call.store(), call.userId(), Rows.id(product))) {
            view.add("downloadUrl", product.get("downloadUrl"));
            view.add("downloadCode", product.get("downloadCode"));
        }
        return view;
    }

    /** ProductViewVo (the product of a feed), seen by the viewer. */
    static JsonObject productViewVo(Call call, JsonObject product) {
        JsonObject view = productVo(call, product);
        view.addProperty("bought", bought(call.store(), call.userId(), Rows.id(product)));
        view.addProperty("redeemPointsForCash", Rows.flag(product, "redeemPointsForCash"));
        return view;
    }

    /**
     * The products shown in the mall, of the productType, entityTypes[] and payTypes[] (none:
     * any; findWithCondition is the points mall's, so none there: the products paid with points),
     * by priority, or by sales with orderByHotIndex.
     */
    private static Object products(Call call) {
        String productType = call.param("productType");
        List<String> entityTypes = call.params("entityTypes[]");
        List<String> payTypes = call.params("payTypes[]").isEmpty() && call.path().endsWith("/findWithCondition")
                ? Arrays.asList("POINTS", "CASH_N_POINTS") : call.params("payTypes[]");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : call.store().rows("products")) {
            boolean fits = Rows.flag(product, "showInMall") && (!Rows.has(product, "onSale") || Rows.flag(product, "onSale"))
                    && (productType == null || productType.equals(Views.orDefault(Rows.text(product, "productType"), "VIRTUAL")))
                    && (entityTypes.isEmpty() || entityTypes.contains(Views.orDefault(Rows.text(product, "entityType"), "DEFAULT")))
                    && (payTypes.isEmpty() || payTypes.contains(Views.orDefault(Rows.text(product, "payType"), "CASH")));
            if (fits) {
                found.add(product);
            }
        }
        if ("true".equals(call.param("orderByHotIndex"))) {
            found.sort(Comparator.comparingInt((JsonObject product) -> saleTotal(call.store(), Rows.id(product))).reversed());
        } else {
            found.sort(Comparator.comparingLong(product -> Rows.number(product, "priority", 0)));
        }
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject product : Rows.page(found, call.intParam("page", 0), PAGE_SIZE)) {
            views.add(productVo(call, product));
        }
        return views;
    }

    /** KtYouxuanVo: the first three products of the mall by priority (id, cover). */
    private static Object youxuan(Call call) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject product : call.store().rows("products")) {
            if (Rows.flag(product, "showInMall")) {
                shown.add(product);
            }
        }
        shown.sort(Comparator.comparingLong(product -> Rows.number(product, "priority", 0)));
        JsonObject view = new JsonObject();
        for (int i = 0; i < Math.min(3, shown.size()); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Rows.id(shown.get(i)));
            item.addProperty("cover", Views.orDefault(Rows.text(shown.get(i), "listCover"), Rows.text(shown.get(i), "img")));
            view.add("product" + (i + 1), item);
        }
        return view;
    }

    /** The buyer shows of the product (of the buyerShowTypes[]) as BuyerShowViewVo. */
    private static Object buyerShows(Call call) {
        List<String> types = call.params("buyerShowTypes[]");
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject show : call.store().where("buyerShows", "productId", call.longParam("productId"))) {
            if (types.isEmpty() || types.contains(Rows.text(show, "buyerShowType"))) {
                JsonObject user = call.store().find("users", Rows.numberOrNull(show, "userId"));
                JsonObject view = Rows.pick(show, "buyerShowType", "title", "coverImg", "coverImgWidth", "coverImgHeight", "userId");
                view.addProperty("buyerShowId", Rows.id(show));
                view.addProperty("userName", Rows.text(user, "userName"));
                view.addProperty("userAvatar", Rows.text(user, "avatar"));
                views.add(view);
            }
        }
        return Rows.page(views, call.intParam("page", 0), PAGE_SIZE);
    }

    // ---------------------------------------------------------------- preview and orders

    /** The order's items priced for the user: their sum (cash), or for POINTS payment the points. */
    private static BigDecimal itemsCash(Call call, JsonObject order, JsonObject user) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : items(order)) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = product(call, Rows.numberOrNull(item, "productId"));
            total = total.add(price(product, user, call.now()).multiply(BigDecimal.valueOf(Math.max(1, Rows.number(item, "count", 1)))));
        }
        return total;
    }

    private static JsonArray items(JsonObject order) {
        if (!Rows.has(order, "items") || order.getAsJsonArray("items").size() == 0) {
            throw new Call.BadRequest("an order needs items");
        }
        return order.getAsJsonArray("items");
    }

    /** Whether the coupon fits an order of that cash: the user's, unused, unexpired, not held by another order, its minimum reached. */
    private static boolean couponFits(Call call, JsonObject coupon, BigDecimal cash) {
        BigDecimal minimum = Rows.has(coupon, "minCash") ? coupon.get("minCash").getAsBigDecimal() : BigDecimal.ZERO;
        return couponValid(call, coupon) && !Rows.has(coupon, "orderId") && cash.compareTo(minimum) >= 0;
    }

    private static boolean couponValid(Call call, JsonObject coupon) {
        Long expires = Rows.time(coupon, "expireDate");
        return !Rows.flag(coupon, "used") && (expires == null || expires > call.now());
    }

    private static BigDecimal deduct(JsonObject coupon) {
        return coupon == null ? BigDecimal.ZERO : coupon.get("deduct").getAsBigDecimal();
    }

    /**
     * OrderPreviewVo (also read as CouponForOrder): the price of the order's items for the user,
     * the user's coupons that fit it, the best of them (or the preferred one) deducted.
     */
    private static Object preview(Call call, JsonObject order, Long preferredCoupon) {
        JsonObject user = call.user();
        BigDecimal cash = itemsCash(call, order, user);
        List<JsonObject> fitting = new ArrayList<>();
        JsonObject best = null;
        for (JsonObject coupon : call.store().where("coupons", "userId", Rows.id(user))) {
            if (couponFits(call, coupon, cash)) {
                fitting.add(coupon);
                if (preferredCoupon != null ? Rows.id(coupon) == preferredCoupon : deduct(coupon).compareTo(deduct(best)) > 0) {
                    best = coupon;
                }
            }
        }
        BigDecimal discount = deduct(best).min(cash);
        JsonObject view = new JsonObject();
        view.add("coupons", Rows.array(couponViews(call, fitting)));
        if (best != null) {
            view.add("recommend", couponView(call, best));
        }
        view.addProperty("userPoints", Rows.number(user, "points", 0));
        view.addProperty("supportRedeem", redeemable(call, order));
        view.addProperty("pointRedeemMax", pointRedeemMax(call, order, user, cash));
        view.addProperty("orignalPrice", cash);
        view.addProperty("discountPrice", discount);
        view.addProperty("finalPrice", cash.subtract(discount));
        view.addProperty("expressFee", BigDecimal.ZERO);
        return view;
    }

    /** Whether points may stand for cash in the order: each of its products takes them (redeemPointsForCash). */
    private static boolean redeemable(Call call, JsonObject order) {
        for (JsonElement element : items(order)) {
            if (!Rows.flag(product(call, Rows.numberOrNull(element.getAsJsonObject(), "productId")), "redeemPointsForCash")) {
                return false;
            }
        }
        return true;
    }

    /** The most points the order may take for cash: the user's points (from 500 on), at most the cash in points. */
    private static int pointRedeemMax(Call call, JsonObject order, JsonObject user, BigDecimal cash) {
        int points = (int) Rows.number(user, "points", 0);
        if (!redeemable(call, order) || points < REDEEM_FROM_POINTS) {
            return 0;
        }
        return Math.min(points, cash.movePointRight(2).intValue());
    }

    /**
     * OrdersVo of the body (items, payType, couponForUseVos, redeemPoints): a NOT_PAY order of the session's
     * user; answers MallResult (code, orderId, needPayCash, ordersVo). A chosen coupon is held by
     * the order until it is cancelled; points for cash (not with a coupon) are taken from the user.
     */
    private static Object makeOrder(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        JsonObject result = new JsonObject();
        for (JsonElement element : items(body)) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = call.store().find("products", Rows.numberOrNull(item, "productId"));
            String refusal = product == null ? "MALL_NO_SUCH_PRODUCT"
                    : Rows.has(product, "onSale") && !Rows.flag(product, "onSale") ? "MALL_PRODUCT_NOT_ONSALE"
                    : "VIRTUAL".equals(Views.orDefault(Rows.text(product, "productType"), "VIRTUAL"))
                            && bought(call.store(), Rows.id(user), Rows.id(product)) ? "MALL_ITEM_DUPLICATE"
                    : "FINITE".equals(Rows.text(product, "inStockType"))
                            && Rows.number(product, "inStock", 0) < Rows.number(item, "count", 1) ? "MALL_NOT_ENOUGH_INSTOCK" : null;
            if (refusal != null) {
                result.addProperty("code", refusal);
                result.addProperty("productId", Rows.numberOrNull(item, "productId"));
                return result;
            }
        }
        JsonObject first = call.store().find("products", Rows.numberOrNull(items(body).get(0).getAsJsonObject(), "productId"));
        String payType = Views.orDefault(Rows.text(body, "payType"), Views.orDefault(Rows.text(first, "payType"), "CASH"));
        BigDecimal cash = itemsCash(call, body, user);
        JsonObject coupon = null;
        if (Rows.has(body, "couponForUseVos") && body.getAsJsonArray("couponForUseVos").size() > 0) {
            coupon = call.store().find("coupons", Rows.numberOrNull(body.getAsJsonArray("couponForUseVos").get(0).getAsJsonObject(), "id"));
            if (coupon == null || Rows.number(coupon, "userId", -1) != Rows.id(user) || !couponFits(call, coupon, cash)) {
                result.addProperty("code", "ILLEGAL_PARAM");
                return result;
            }
        }
        int redeemPoints = (int) Rows.number(body, "redeemPoints", 0);
        if (redeemPoints < 0 || redeemPoints > 0 && (coupon != null || redeemPoints > pointRedeemMax(call, body, user, cash))) {
            result.addProperty("code", "ILLEGAL_PARAM");
            return result;
        }
        BigDecimal redeemDeduct = BigDecimal.valueOf(redeemPoints).movePointLeft(2);
        int points = 0;
        for (JsonElement element : items(body)) {
            JsonObject product = call.store().find("products", Rows.numberOrNull(element.getAsJsonObject(), "productId"));
            points += (int) (Rows.number(product, "points", 0) * Math.max(1, Rows.number(element.getAsJsonObject(), "count", 1)));
        }
        BigDecimal discount = deduct(coupon).min(cash);
        JsonObject order = new JsonObject();
        order.addProperty("userId", Rows.id(user));
        order.add("items", items(body).deepCopy());
        order.addProperty("payType", payType);
        order.addProperty("cash", cash);
        order.addProperty("couponDeduct", discount);
        BigDecimal needPay = "POINTS".equals(payType) ? BigDecimal.ZERO : cash.subtract(discount).subtract(redeemDeduct);
        order.addProperty("needPayCash", needPay);
        order.addProperty("points", "POINTS".equals(payType) || "CASH_N_POINTS".equals(payType) ? points : 0);
        if (redeemPoints > 0) {
            order.addProperty("redeemPoints", redeemPoints);
        }
        order.addProperty("redeemPointDeduct", redeemDeduct);
        order.addProperty("state", "NOT_PAY");
        order.addProperty("outTradeNo", call.store().newToken());
        order.addProperty("createDate", call.now());
        if (Rows.has(body, "expressVo")) {
            order.add("expressVo", body.get("expressVo"));
        }
        call.store().insert("orders", order);
        if (coupon != null) {
            coupon.addProperty("orderId", Rows.id(order));
            order.addProperty("couponId", Rows.id(coupon));
        }
        if (redeemPoints > 0) {
            WelfareRoutes.addPoints(call.store(), user, "REDEEM_CASH", "积分抵现", -redeemPoints, call.now());
        }
        result.addProperty("code", "OK");
        result.addProperty("orderId", Rows.id(order));
        result.addProperty("needPayCash", needPay.signum() > 0);
        result.add("ordersVo", orderVo(call, order));
        return result;
    }

    private static JsonObject ownOrder(Call call, Long orderId) {
        JsonObject order = call.store().find("orders", orderId);
        if (order == null || Rows.number(order, "userId", -1) != Rows.id(call.user())) {
            throw new Call.NotFound("no order " + orderId + " of the user");
        }
        return order;
    }

    /** Cancels an unpaid order of the user (its coupon is free again, its points for cash given back): MallResult. */
    private static Object cancelOrder(Call call) {
        JsonObject order = ownOrder(call, call.longParam("id"));
        JsonObject result = new JsonObject();
        result.addProperty("orderId", Rows.id(order));
        if (!"NOT_PAY".equals(Rows.text(order, "state"))) {
            result.addProperty("code", "CANCEL".equals(Rows.text(order, "state")) ? "MALL_ORDER_ALREADY_CANCELED" : "MALL_ORDER_STATE_ERROR");
            return result;
        }
        order.addProperty("state", "CANCEL");
        order.addProperty("prcDate", call.now());
        JsonObject coupon = call.store().find("coupons", Rows.numberOrNull(order, "couponId"));
        if (coupon != null) {
            coupon.remove("orderId");
        }
        int redeemed = (int) Rows.number(order, "redeemPoints", 0);
        if (redeemed > 0) {
            WelfareRoutes.addPoints(call.store(), call.user(), "CANCEL_ORDER_RETURN", "取消订单返还积分", redeemed, call.now());
        }
        result.addProperty("code", "OK");
        result.add("ordersVo", orderVo(call, order));
        return result;
    }

    /** The user's orders of the payTypes[] and orderStates[] (none: any), newest first. */
    private static List<JsonObject> ordersOf(Call call) {
        List<String> payTypes = call.params("payTypes[]");
        List<String> states = call.params("orderStates[]");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : call.store().where("orders", "userId", Rows.id(call.user()))) {
            if ((payTypes.isEmpty() || payTypes.contains(Rows.text(order, "payType")))
                    && (states.isEmpty() || states.contains(Rows.text(order, "state")))) {
                orders.add(order);
            }
        }
        orders.sort(HomeRoutes.NEWEST_FIRST);
        return orders;
    }

    static JsonObject orderVo(Call call, JsonObject order) {
        JsonObject view = Rows.pick(order, "id", "userId", "payType", "cashType", "cash", "couponDeduct", "needPayCash", "points",
                "state", "outTradeNo", "ballance", "expressFee", "redeemPoints");
        view.add("redeemPointDeduct", Rows.has(order, "redeemPointDeduct") ? order.get("redeemPointDeduct") : new com.google.gson.JsonPrimitive(0));
        Views.putTime(view, "createDate", order, "createDate");
        Views.putTime(view, "prcDate", order, "prcDate");
        JsonArray items = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("items")) {
            JsonObject item = Rows.pick(element.getAsJsonObject(), "productId", "count", "scheduleId");
            JsonObject product = call.store().find("products", Rows.numberOrNull(item, "productId"));
            if (product != null) {
                item.add("productVo", productVo(call, product));
            }
            item.add("state", order.get("state"));
            items.add(item);
        }
        view.add("items", items);
        view.add("userVo", Views.userBasicInfo(call.store(), call.store().find("users", Rows.numberOrNull(order, "userId"))));
        JsonObject coupon = call.store().find("coupons", Rows.numberOrNull(order, "couponId"));
        if (coupon != null) {
            JsonArray coupons = new JsonArray();
            coupons.add(couponView(call, coupon));
            view.add("couponForUseVos", coupons);
        }
        return view;
    }

    /** An electronic product is sent only for a paid order. */
    private static Object sendEProduct(Call call) {
        JsonObject order = ownOrder(call, call.longParam("id"));
        JsonObject result = new JsonObject();
        result.addProperty("orderId", Rows.id(order));
        result.addProperty("code", "PAYED".equals(Rows.text(order, "state")) ? "OK" : "MALL_ORDER_STATE_ERROR");
        return result;
    }

    // ---------------------------------------------------------------- payment (no cashier pays)

    /** A payment call that cannot settle the order answers that it stays unpaid. */
    private static Object refusePayment(Call call, Long orderId) {
        JsonObject order = ownOrder(call, orderId);
        JsonObject result = new JsonObject();
        result.addProperty("code", "NOT_SUPPORT");
        result.addProperty("orderId", Rows.id(order));
        result.addProperty("needPayCash", true);
        result.add("ordersVo", orderVo(call, order));
        return result;
    }

    /**
     * Pays an unpaid order of cash that has nothing left to pay (a coupon or points cover it): the
     * order is PAYED, its coupon used, a finite stock goes down. An order with cash to pay, or of
     * points, stays unpaid.
     */
    private static Object payCashZero(Call call) {
        JsonObject order = ownOrder(call, call.longParam("ordersId"));
        if ("POINTS".equals(Rows.text(order, "payType")) || order.get("needPayCash").getAsBigDecimal().signum() > 0) {
            return refusePayment(call, Rows.id(order));
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderId", Rows.id(order));
        if (!"NOT_PAY".equals(Rows.text(order, "state"))) {
            result.addProperty("code", "MALL_ORDER_STATE_ERROR");
            return result;
        }
        JsonObject coupon = call.store().find("coupons", Rows.numberOrNull(order, "couponId"));
        if (coupon != null) {
            coupon.addProperty("used", true);
        }
        settle(call, order);
        result.addProperty("code", "OK");
        result.addProperty("needPayCash", false);
        result.add("ordersVo", orderVo(call, order));
        return result;
    }

    /** The order is paid: a finite stock of its products goes down, its state is PAYED. */
    private static void settle(Call call, JsonObject order) {
        for (JsonElement element : items(order)) {
            JsonObject product = call.store().find("products", Rows.numberOrNull(element.getAsJsonObject(), "productId"));
            if (product != null && "FINITE".equals(Rows.text(product, "inStockType"))) {
                product.addProperty("inStock", Rows.number(product, "inStock", 0) - Rows.number(element.getAsJsonObject(), "count", 1));
            }
        }
        order.addProperty("state", "PAYED");
        order.addProperty("prcDate", call.now());
    }

    /**
     * Pays an unpaid order of points (no cash to pay) with the user's points, which go down with a
     * log line; a finite stock goes down too. Orders with cash to pay stay unpaid.
     */
    private static Object payByPoints(Call call) {
        JsonObject order = ownOrder(call, call.longParam("id"));
        if (!"POINTS".equals(Rows.text(order, "payType")) || order.get("needPayCash").getAsBigDecimal().signum() > 0) {
            return refusePayment(call, Rows.id(order));
        }
        JsonObject user = call.user();
        int points = (int) Rows.number(order, "points", 0);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", Rows.id(order));
        if (!"NOT_PAY".equals(Rows.text(order, "state")) || Rows.number(user, "points", 0) < points) {
            result.addProperty("code", "NOT_PAY".equals(Rows.text(order, "state")) ? "MALL_NOT_ENOUGH_POINTS" : "MALL_ORDER_STATE_ERROR");
            return result;
        }
        WelfareRoutes.addPoints(call.store(), user, "BUY", "积分兑换", -points, call.now());
        settle(call, order);
        result.addProperty("code", "OK");
        result.add("ordersVo", orderVo(call, order));
        return result;
    }

    /** PayPrepayVo (entityId: the order): PayResultVo naming the order's trade number; nothing is paid. */
    private static Object prepay(Call call) {
        JsonObject body = call.body();
        JsonObject order = ownOrder(call, Rows.numberOrNull(body, "entityId"));
        JsonObject result = new JsonObject();
        if (!"NOT_PAY".equals(Rows.text(order, "state"))) {
            result.addProperty("statusCode", "MALL_ORDER_STATE_ERROR");
            return result;
        }
        order.add("cashType", body.get("cashType"));
        result.addProperty("statusCode", "OK");
        result.addProperty("needPayCash", Rows.has(order, "needPayCash") && order.get("needPayCash").getAsBigDecimal().signum() > 0);
        String tradeNo = Rows.text(order, "outTradeNo");
        if ("ALIPAY".equals(Rows.text(body, "cashType"))) {
            result.addProperty("aliOrderInfo", "out_trade_no=" + tradeNo + "&total_amount=" + order.get("needPayCash").getAsString());
        } else {
            result.addProperty("wxPrepayId", tradeNo);
            result.addProperty("wxNonceStr", Rows.id(order) + "-" + tradeNo.substring(0, 8));
            result.addProperty("wxPackageValue", "Sign=WXPay");
            result.addProperty("wxTimestamp", String.valueOf(call.now() / 1000));
        }
        return result;
    }

    /** PayQueryVo: the order's state as it stands (NOT_PAY unless a test set it). */
    private static Object payQuery(Call call) {
        JsonObject order = ownOrder(call, call.longParam("entityId"));
        JsonObject result = new JsonObject();
        result.addProperty("result", "OK");
        result.add("state", order.get("state"));
        return result;
    }

    // ---------------------------------------------------------------- coupons

    /** The user's coupons: valid ones (soonest to expire first), or used/expired ones. */
    private static List<JsonObject> coupons(Call call, boolean valid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject coupon : call.store().where("coupons", "userId", Rows.id(call.user()))) {
            if (couponValid(call, coupon) == valid) {
                found.add(coupon);
            }
        }
        found.sort(Comparator.comparingLong(coupon -> Rows.has(coupon, "expireDate") ? Rows.time(coupon, "expireDate") : Long.MAX_VALUE));
        return found;
    }

    private static List<JsonObject> couponViews(Call call, List<JsonObject> coupons) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject coupon : coupons) {
            views.add(couponView(call, coupon));
        }
        return views;
    }

    /** CouponForUseVo. */
    private static JsonObject couponView(Call call, JsonObject coupon) {
        JsonObject view = Rows.pick(coupon, "id", "name", "rule", "deduct", "discountType");
        Views.putTime(view, "createDate", coupon, "createDate");
        Views.putTime(view, "expireDate", coupon, "expireDate");
        Long expires = Rows.time(coupon, "expireDate");
        view.addProperty("nearExpire", expires != null && expires > call.now() && expires - call.now() < 3L * 24 * 3600 * 1000);
        if (Rows.flag(coupon, "used")) {
            view.addProperty("invalidStatus", "USED");
        } else if (expires != null && expires <= call.now()) {
            view.addProperty("invalidStatus", "EXPIRED");
        }
        return view;
    }

    /** A line about the user's coupons that expire within three days, or an empty text. */
    private static Object couponPrompt(Call call) {
        int near = 0;
        for (JsonObject coupon : coupons(call, true)) {
            Long expires = Rows.time(coupon, "expireDate");
            near += expires != null && expires - call.now() < 3L * 24 * 3600 * 1000 ? 1 : 0;
        }
        return near == 0 ? "" : "你有" + near + "张优惠券即将过期";
    }

    /** Binds the coupon of a seeded code to the user, once per user: a StatusCode name. */
    static String bindCoupon(Call call, String code) {
        JsonObject user = call.user();
        for (JsonObject known : call.store().where("couponCodes", "code", String.valueOf(code).trim())) {
            for (JsonObject coupon : call.store().where("coupons", "userId", Rows.id(user))) {
                if (known.get("code").getAsString().equals(Rows.text(coupon, "code"))) {
                    return "COUPON_VIOLATE_ACCOUNT_UNIQUE";
                }
            }
            JsonObject coupon = Rows.pick(known, "code", "name", "rule", "deduct", "minCash", "discountType");
            coupon.addProperty("userId", Rows.id(user));
            coupon.addProperty("createDate", call.now());
            coupon.addProperty("expireDate", call.now() + Rows.number(known, "validDays", 30) * 24 * 3600 * 1000);
            call.store().insert("coupons", coupon);
            return "OK";
        }
        return "COUPON_NOT_EXIST";
    }
}
