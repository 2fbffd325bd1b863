/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of what
 * users say about a course, its comments and discussions (with replies), and course shares
 * (CourseCommentAPI, CourseDiscussionAPI, CourseAPI.increaseLessonShareCount).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data: "courseComments" (courseId, userId, content), "discussions" (courseId, userId, content;
 * a reply: discussionId, the discussion it is under, and replyToId, the reply it answers), "courseShares", "likes" of type COURSE_COMMENT and DISCUSSION. A
 * discussion goes with its replies; its writer or an admin may delete it.
 */
final class CourseTalkRoutes {

    static final int PAGE_SIZE = 10;

    private CourseTalkRoutes() {
    }

    static void register(Router router) {
        router.get("/courseComment/findByCourse/{courseId}", CourseTalkRoutes::courseComments);
        router.get("/courseComment/countByCourse/{courseId}", call -> call.store().where("courseComments", "courseId", call.longParam("courseId")).size());
        router.post("/courseComment/add", CourseTalkRoutes::addCourseComment);
        router.get("/discussion/loadByCourse", call -> discussions(call, "courseId", call.longParam("courseId")));
        router.get("/discussion/loadByDiscussion", call -> discussions(call, "discussionId", call.longParam("discussionId")));
        router.get("/discussion/find", call -> discussionVo(call, Rows.found(call.store().find("discussions", call.longParam("id")), "discussion")));
        router.get("/discussion/countByCourse", call -> call.store().where("discussions", "courseId", call.longParam("courseId")).size());
        router.post("/discussion/add", CourseTalkRoutes::addDiscussion);
        router.post("/discussion/delete", CourseTalkRoutes::deleteDiscussion);
        router.post("/courseShare/addCourseShare", CourseTalkRoutes::addShare);
    }

    private static Object courseComments(Call call) {
        List<JsonObject> comments = new ArrayList<>(call.store().where("courseComments", "courseId", call.longParam("courseId")));
        comments.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject comment : Rows.page(comments, call.intParam("page", 0), PAGE_SIZE)) {
            JsonObject view = Rows.pick(comment, "id", "content");
            view.add("userVo", Views.userBasicInfo(call.store(), call.store().find("users", Rows.numberOrNull(comment, "userId"))));
            view.addProperty("likeCnt", Views.entityLikes(call.store(), "COURSE_COMMENT", Rows.id(comment)).size());
            views.add(view);
        }
        return views;
    }

    /** CourseCommentCreateVo (content, typeEntityId: the course, replyToCommentId); answers the id. */
    private static Object addCourseComment(Call call) {
        JsonObject body = call.body();
        JsonObject course = CourseRoutes.course(call, Rows.numberOrNull(body, "typeEntityId"));
        String content = Rows.text(body, "content");
        if (content == null || content.trim().isEmpty()) {
            throw new Call.BadRequest("empty comment");
        }
        JsonObject comment = Rows.pick(body, "replyToCommentId", "commentType");
        comment.addProperty("courseId", Rows.id(course));
        comment.addProperty("userId", Rows.id(call.user()));
        comment.addProperty("content", content.trim());
        comment.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("courseComments", comment));
    }

    /** The discussions of a course (top level) or the replies to one, newest first, as DiscussionVo. */
    private static Object discussions(Call call, String field, Long id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject discussion : call.store().where("discussions", field, id == null ? -1 : id)) {
            if (!"courseId".equals(field) || !Rows.has(discussion, "discussionId")) {
                found.add(discussion);
            }
        }
        found.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject discussion : Rows.page(found, call.intParam("page", 0), PAGE_SIZE)) {
            views.add(discussionVo(call, discussion));
        }
        return views;
    }

    private static JsonObject discussionVo(Call call, JsonObject discussion) {
        Store store = call.store();
        long id = Rows.id(discussion);
        JsonObject view = Rows.pick(discussion, "id", "content", "replyToId", "top");
        view.addProperty("entityId", Rows.number(discussion, "discussionId", Rows.number(discussion, "courseId", 0)));
        view.addProperty("entityType", Rows.has(discussion, "discussionId") ? "DISCUSSION" : "COURSE");
        long writer = Rows.number(discussion, "userId", -1);
        view.addProperty("submitterId", writer);
        view.add("submitterUserVo", Views.userVo(store, store.find("users", writer), call.userId()));
        view.addProperty("self", call.userId() != null && call.userId() == writer);
        view.addProperty("discussionCount", store.where("discussions", "discussionId", id).size());
        view.addProperty("likeCount", Views.entityLikes(store, "DISCUSSION", id).size());
        view.addProperty("liked", call.userId() != null && Views.likesEntity(store, call.userId(), "DISCUSSION", id));
        JsonObject answered = store.find("discussions", Rows.numberOrNull(discussion, "replyToId"));
        if (answered != null) {
            JsonObject answeredUser = store.find("users", Rows.numberOrNull(answered, "userId"));
            view.addProperty("replyToUserId", Rows.id(answeredUser));
            view.addProperty("replyToUserName", Rows.text(answeredUser, "userName"));
        }
        Views.putTime(view, "createDate", discussion, "createDate");
        return view;
    }

    /** DiscussionVo (entityType, entityId: the course or the discussion replied under, content, replyToId); answers the id. */
    private static Object addDiscussion(Call call) {
        JsonObject body = call.body();
        String content = Rows.text(body, "content");
        if (content == null || content.trim().isEmpty()) {
            throw new Call.BadRequest("empty discussion");
        }
        JsonObject answered = call.store().find("discussions", Rows.numberOrNull(body, "replyToId"));
        JsonObject parent = "DISCUSSION".equals(Rows.text(body, "entityType"))
                ? Rows.found(call.store().find("discussions", Rows.numberOrNull(body, "entityId")), "discussion") : null;
        JsonObject course = CourseRoutes.course(call, parent != null ? Rows.numberOrNull(parent, "courseId") : Rows.numberOrNull(body, "entityId"));
        JsonObject discussion = new JsonObject();
        discussion.addProperty("courseId", Rows.id(course));
        discussion.addProperty("userId", Rows.id(call.user()));
        discussion.addProperty("content", content.trim());
        if (parent != null) {
            discussion.addProperty("discussionId", Rows.id(parent));
        }
        if (answered != null) {
            discussion.addProperty("replyToId", Rows.id(answered));
        }
        discussion.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("discussions", discussion));
    }

    private static Object deleteDiscussion(Call call) {
        JsonObject user = call.user();
        JsonObject discussion = call.store().find("discussions", call.longParam("id"));
        if (discussion == null || (Rows.number(discussion, "userId", -1) != Rows.id(user) && !"ADMIN".equals(Rows.text(user, "role")))) {
            return false;
        }
        for (JsonObject reply : call.store().where("discussions", "discussionId", Rows.id(discussion))) {
            call.store().remove("discussions", reply);
        }
        return call.store().remove("discussions", discussion);
    }

    private static Object addShare(Call call) {
        JsonObject share = Rows.pick(call.body(), "courseId", "lessonId", "lessonIndex");
        share.addProperty("userId", Rows.id(call.user()));
        share.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("courseShares", share));
    }
}
