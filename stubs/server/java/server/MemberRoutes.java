/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * membership job, the membership on offer, the exchange code, the member gift, the kindergarten
 * membership intention, the trial check, the member centre pages and member materials (MemberAPI,
 * CouponAPI.exchangeByCode, KtTrailApi, KtMemberRightAPI, KtEMaterialAPI, KtMemberDiscountProductAPI).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data: "members" (role MEMBER_P1 or MEMBER_G1, name, productId: the membership on offer and the
 * product an order buys it with), "exchangeCodes" (code, role, days, usedBy: a code that the seed
 * holds opens the membership once), "giftApplies", "memberIntentions", "memberDiscountProducts",
 * "users" role, memberDueDate and tagNames (the common services the user keeps in the member
 * centre). Buying a membership is an unpaid order (MallRoutes) and grants nothing; the trial is
 * never granted here; a membership runs only while its due date lies ahead.
 */
final class MemberRoutes {

    private static final long DAY = 24L * 3600 * 1000;

    private MemberRoutes() {
    }

    static void register(Router router) {
        router.get("/member/findPersonalMember", call -> memberView(call, "MEMBER_P1"));
        router.get("/member/findGroupMember", call -> memberView(call, "MEMBER_G1"));
        router.post("/coupon/exchangeByCode", MemberRoutes::exchangeByCode);
        router.post("/member/applyForGift/v2", MemberRoutes::applyForGift);
        router.post("/memberGroupIntention/apply", MemberRoutes::applyIntention);
        router.post("/memberGroupIntention/apply/attach", MemberRoutes::attachIntention);
        router.get("/member/canTrail", call -> Rows.flag(call.user(), "canTrail") && !Views.isMember(call.user(), call.now()));
        router.post("/member/trail", call -> {
            call.user();
            JsonObject result = new JsonObject();
            result.addProperty("code", "NOT_SUPPORT");
            result.addProperty("msg", "试用暂不可用");
            return result;
        });
        router.get("/memberRightPage/v2/getMemberCenter", MemberRoutes::memberCenter);
        router.get("/memberRightPage/getMemberCenter/v4", MemberRoutes::memberCenter);
        router.get("/memberRightPage/getMemberCenter/v2", MemberRoutes::memberCenter);
        router.get("/memberRightPage/v2/updateTagNames", call -> {
            call.user().add("tagNames", Rows.strings(call.params("tagName[]")));
            return true;
        });
        router.get("/eMaterial/findSelected", call -> eMaterials(call, null, 0));
        router.get("/eMaterial/findByTag", call -> eMaterials(call, call.param("tag"), call.intParam("page", 0)));
        router.get("/eMaterial/findAll", call -> eMaterials(call, null, call.intParam("page", 0)));
        router.get("/memberDiscountProduct/findAll", call -> Rows.page(discountProducts(call), call.intParam("page", 0), 10));
        router.get("/memberDiscountProduct/findSelected", call -> discountProducts(call));
    }

    /** KtMemberViewVo of the membership of the role on offer; "bought": the user's membership of that role runs. */
    private static Object memberView(Call call, String role) {
        for (JsonObject member : call.store().where("members", "role", role)) {
            JsonObject view = Rows.pick(member, "id", "role", "name", "productId");
            JsonObject product = call.store().find("products", Rows.numberOrNull(member, "productId"));
            if (product != null) {
                view.add("cash", product.get("cash"));
                view.add("originalCash", product.get("originalCash"));
                view.add("img", product.get("img"));
            }
            JsonObject user = call.userOrNull();
            view.addProperty("bought", user != null && role.equals(Rows.text(user, "role")) && Views.isMember(user, call.now()));
            return view;
        }
        return null;
    }

    /**
     * CouponExchangeVo (code, suggestTarget): a membership code of the seed opens its membership
     * (or lengthens a running one of the same role) once; a coupon code binds its coupon; a
     * StatusCode.
     */
    private static Object exchangeByCode(Call call) {
        JsonObject user = call.user();
        String code = String.valueOf(Rows.text(call.body(), "code")).trim();
        for (JsonObject exchange : call.store().where("exchangeCodes", "code", code)) {
            String role = Rows.text(exchange, "role");
            String target = Rows.text(call.body(), "suggestTarget");
            if (Rows.has(exchange, "usedBy")) {
                return AccountRoutes.status("COUPON_ILLEGAL_STATUS");
            }
            if ((target != null && !target.equals(role)) || (Views.isMember(user, call.now()) && !role.equals(Rows.text(user, "role")))) {
                return AccountRoutes.status("COUPON_ILLEGAL_USE");
            }
            Long due = Views.isMember(user, call.now()) ? Rows.time(user, "memberDueDate") : null;
            user.addProperty("role", role);
            user.addProperty("memberDueDate", (due != null ? due : call.now()) + Rows.number(exchange, "days", 0) * DAY);
            exchange.addProperty("usedBy", Rows.id(user));
            exchange.addProperty("usedDate", call.now());
            return AccountRoutes.status("OK");
        }
        String bound = MallRoutes.bindCoupon(call, code);
        return AccountRoutes.status("COUPON_VIOLATE_ACCOUNT_UNIQUE".equals(bound) ? "COUPON_ILLEGAL_STATUS" : bound);
    }

    /** KtMemberGiftApplyVo: a running member's one request for the member gift; KtCommonAPIResultVo. */
    private static Object applyForGift(Call call) {
        JsonObject user = call.user();
        JsonObject result = new JsonObject();
        if (!Views.isMember(user, call.now())) {
            result.addProperty("code", "NOT_A_MEMBER");
            result.addProperty("msg", "会员才能领取礼品");
        } else if (!call.store().where("giftApplies", "userId", Rows.id(user)).isEmpty()) {
            result.addProperty("code", "MEMBER_GIFT_ALREADY_GOT");
            result.addProperty("msg", "已经领取过礼品");
        } else {
            JsonObject apply = call.body().deepCopy();
            apply.addProperty("userId", Rows.id(user));
            apply.addProperty("createDate", call.now());
            result.addProperty("code", "OK");
            result.addProperty("msg", "");
            result.addProperty("data", Rows.id(call.store().insert("giftApplies", apply)));
        }
        return result;
    }

    private static Object applyIntention(Call call) {
        JsonObject apply = call.body().deepCopy();
        apply.addProperty("userId", Rows.id(call.user()));
        apply.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("memberIntentions", apply));
    }

    /** MemberGroupIntentionApplyAttachVo adds the answers to the user's own intention. */
    private static Object attachIntention(Call call) {
        JsonObject body = call.body();
        JsonObject apply = call.store().find("memberIntentions", Rows.numberOrNull(body, "applyId"));
        if (apply == null || Rows.number(apply, "userId", -1) != Rows.id(call.user())) {
            return false;
        }
        for (String key : new String[]{"recentConcerns", "offlineTraining"}) {
            if (Rows.has(body, key)) {
                apply.add(key, body.get(key).deepCopy());
            }
        }
        return true;
    }

    /**
     * The member centre (MemberCenterPageV5/V3/V2ViewVo share these fields): the user, the
     * membership's due date, the kindergarten, the credit of the user's certificates, the user's
     * courses as recommended ones, the role in the kindergarten.
     */
    private static Object memberCenter(Call call) {
        Store store = call.store();
        JsonObject user = call.user();
        JsonObject page = Rows.pick(user, "avatar", "userName", "kindergartenId", "planType");
        page.addProperty("userId", Rows.id(user));
        if (Views.isMember(user, call.now())) {
            Views.putTime(page, "memberDueDate", user, "memberDueDate");
        }
        JsonObject kindergarten = store.find("kindergartens", Rows.numberOrNull(user, "kindergartenId"));
        page.addProperty("kindergartenName", Rows.text(kindergarten, "name"));
        page.addProperty("role", FolderRoutes.managedKindergarten(store, user) >= 0 ? "ADMIN"
                : "MEMBER_G1".equals(Views.role(user, call.now())) ? "MEMBER" : "NONE");
        int credit = 0;
        for (JsonObject cert : store.where("certs", "userId", Rows.id(user))) {
            credit += Rows.number(cert, "credit", 0);
        }
        page.addProperty("credit", credit);
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : store.rows("courses")) {
            JsonObject view = Rows.pick(course, "id", "title", "coverImg");
            view.addProperty("descs", Rows.text(course, "description"));
            courses.add(view);
        }
        page.add("recommendCourses", Rows.array(courses));
        page.add("userTagNames", Rows.strings(Rows.texts(user, "tagNames")));
        return page;
    }

    /** KtEMaterialViewVo (pinId, coverImg) of the feeds of category EMATERIAL (of the tag), newest first. */
    static List<JsonObject> eMaterials(Call call, String tag, int page) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject pin : HomeRoutes.newestAuthorPins(call.store())) {
            JsonObject feed = Views.feedOfPin(call.store(), pin);
            if ("EMATERIAL".equals(Rows.text(feed, "feedCategory")) && (tag == null || Rows.texts(feed, "tags").contains(tag))) {
                JsonObject view = new JsonObject();
                view.addProperty("pinId", Rows.id(pin));
                view.addProperty("coverImg", Views.coverImg(feed));
                views.add(view);
            }
        }
        return Rows.page(views, page, 10);
    }

    private static List<JsonObject> discountProducts(Call call) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject product : call.store().rows("memberDiscountProducts")) {
            views.add(Rows.pick(product, "url", "coverImg", "title"));
        }
        return views;
    }
}
