/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the class
 * jobs that the WeChat mini program shares with the app, the class album, the class and its
 * notices with their templates, and the file uploads they use (KtAlbumPublishApi, KtMiniNoticeAPI).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Data: "albums" (title, authorId, password, coverImg), "albumMembers" (albumId, userId: who joined
 * through the mini program), "albumFeeds" (albumId, userId, descs, type IMAGE or VIDEO, images,
 * videoFile), "classes" (teacherId, name), "students" (classId, name, avatar), "classNotices"
 * (authorId, classId, type, title, content, images, templateId, studentNumber), "noticeReceipts"
 * (noticeId, studentId: a parent confirmed), "noticeTemplates" (id, name, title, content).
 */
final class ClassRoutes {

    static final int PAGE_SIZE = 10;

    private ClassRoutes() {
    }

    static void register(Router router) {
        router.post("/file/uploadFiles", ClassRoutes::uploadFiles);
        router.post("/file/uploadVideo", call -> upload(call, "video", "mp4"));
        router.post("/videoSnapshot/generateSnapshot", ClassRoutes::videoSnapshot);
        router.post("/album/app/v2/add", ClassRoutes::createAlbum);
        router.post("/album/app/v2/update/{albumId}", ClassRoutes::updateAlbum);
        router.get("/album/app/v2/findMyAlbum", call -> albumVos(call, call.store().where("albums", "authorId", Rows.id(call.user())), false));
        router.get("/album/app/v2/findMyJoinAlbum", ClassRoutes::joinedAlbums);
        router.post("/album/app/v2/addFeed", ClassRoutes::addAlbumFeed);
        router.get("/album/app/v2/findByAlbum/{albumId}", ClassRoutes::albumPage);
        router.delete("/album/app/v2/deleteFeed/{albumFeedId}", ClassRoutes::deleteAlbumFeed);
        router.get("/miniprogTemplate/findAll", call -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject template : call.store().rows("noticeTemplates")) {
                views.add(Rows.pick(template, "id", "name", "img"));
            }
            return views;
        });
        router.get("/miniprogTemplate/findDefault", call -> call.store().rows("noticeTemplates").isEmpty() ? null
                : Rows.pick(call.store().rows("noticeTemplates").get(0), "id", "name"));
        router.get("/miniprogTemplate/loadContent", call -> {
            JsonObject template = Rows.found(call.store().find("noticeTemplates", call.longParam("tagTreeId")), "template");
            JsonObject view = Rows.pick(template, "title", "content");
            view.add("tagTreeVo", Rows.pick(template, "id", "name"));
            return view;
        });
        router.get("/miniprogClass/app/loadMyClass", call -> classVo(call, myClass(call)));
        router.post("/miniprogClass/app/update", ClassRoutes::renameClass);
        router.post("/miniprogClass/app/delete", ClassRoutes::removeStudents);
        router.post("/miniNotice/app/v2/addNoticeWithImage", call -> addNotice(call, call.body()));
        router.post("/miniNotice/app/v1/addNotice", call -> {
            JsonObject notice = new JsonObject();
            notice.addProperty("title", call.param("title"));
            notice.addProperty("content", call.param("content"));
            notice.addProperty("studentNumber", call.intParam("studentNumber", 0));
            return addNotice(call, notice);
        });
        router.get("/miniNotice/app/v1/findNoticesByAuthor", ClassRoutes::myNotices);
        router.delete("/miniNotice/app/v1/delete/{id}", ClassRoutes::deleteNotice);
        router.get("/miniNotice/app/v2/loadNotice", ClassRoutes::noticeDetail);
    }

    // ---------------------------------------------------------------- uploads

    /** Every uploaded file part kept under /files/; answers their names in order. */
    private static Object uploadFiles(Call call) {
        JsonObject user = call.user();
        List<String> names = new ArrayList<>();
        for (byte[] file : call.filesNamed("files")) {
            names.add(FileRoutes.saveUpload(call.store(), "upload-" + Rows.id(user), "jpg", file));
        }
        return names;
    }

    private static Object upload(Call call, String prefix, String extension) {
        JsonObject user = call.user();
        if (call.files().isEmpty()) {
            throw new Call.BadRequest("no file");
        }
        String name = FileRoutes.saveUpload(call.store(), prefix + "-" + Rows.id(user), extension, call.files().values().iterator().next());
        for (JsonObject file : call.store().where("files", "name", name)) {
            for (String key : new String[]{"width", "height", "duration"}) {
                if (call.param(key) != null) {
                    file.addProperty(key, call.param(key));
                }
            }
        }
        return name;
    }

    /** KtVideoSnapshotVo: a cover picture for an uploaded video, of the video's size (a plain frame). */
    private static Object videoSnapshot(Call call) {
        call.user();
        String video = Rows.text(call.body(), "videoHashName");
        for (JsonObject file : call.store().where("files", "name", String.valueOf(video))) {
            JsonObject cover = new JsonObject();
            cover.addProperty("name", video + "-cover.jpg");
            cover.addProperty("width", Rows.number(file, "width", 720));
            cover.addProperty("height", Rows.number(file, "height", 1280));
            cover.addProperty("color", "#333333");
            call.store().insert("files", cover);
            return Rows.text(cover, "name");
        }
        throw new Call.NotFound("no video " + video);
    }

    // ---------------------------------------------------------------- album

    private static JsonObject album(Call call, Long id) {
        return Rows.found(call.store().find("albums", id), "album " + id);
    }

    private static boolean inAlbum(Call call, JsonObject album, long userId) {
        if (Rows.number(album, "authorId", -1) == userId) {
            return true;
        }
        for (JsonObject member : call.store().where("albumMembers", "albumId", Rows.id(album))) {
            if (Rows.number(member, "userId", -1) == userId) {
                return true;
            }
        }
        return false;
    }

    private static Object createAlbum(Call call) {
        JsonObject user = call.user();
        String title = Rows.text(call.body(), "title");
        if (title == null || title.trim().isEmpty()) {
            return CrowdfundingRoutes.result("ILLEGAL_PARAM", null);
        }
        JsonObject album = new JsonObject();
        album.addProperty("title", title.trim());
        album.addProperty("authorId", Rows.id(user));
        album.addProperty("password", Rows.text(call.body(), "password"));
        album.addProperty("createDate", call.now());
        return CrowdfundingRoutes.result("OK", new JsonPrimitive(Rows.id(call.store().insert("albums", album))));
    }

    private static Object updateAlbum(Call call) {
        JsonObject album = album(call, call.longParam("albumId"));
        if (Rows.number(album, "authorId", -1) != Rows.id(call.user())) {
            return CrowdfundingRoutes.result("ILLEGAL_USER", new JsonPrimitive(false));
        }
        for (String key : new String[]{"title", "password"}) {
            if (Rows.has(call.body(), key)) {
                album.add(key, call.body().get(key).deepCopy());
            }
        }
        return CrowdfundingRoutes.result("OK", new JsonPrimitive(true));
    }

    /** KtAlbumVo; the password only to its author; the cover is the newest picture. */
    private static Object albumVos(Call call, List<JsonObject> albums, boolean joined) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject album : albums) {
            JsonObject view = Rows.pick(album, "id", "title", "authorId");
            view.addProperty("isMyJoin", joined);
            if (Rows.number(album, "authorId", -1) == Rows.id(call.user())) {
                view.add("password", album.get("password"));
            }
            List<String> pictures = pictures(call, album);
            view.addProperty("coverImg", pictures.isEmpty() ? Rows.text(album, "coverImg") : pictures.get(0));
            views.add(view);
        }
        return views;
    }

    private static Object joinedAlbums(Call call) {
        List<JsonObject> albums = new ArrayList<>();
        for (JsonObject member : call.store().where("albumMembers", "userId", Rows.id(call.user()))) {
            JsonObject album = call.store().find("albums", Rows.numberOrNull(member, "albumId"));
            if (album != null) {
                albums.add(album);
            }
        }
        return albumVos(call, albums, true);
    }

    private static List<JsonObject> albumFeeds(Call call, JsonObject album) {
        List<JsonObject> feeds = new ArrayList<>(call.store().where("albumFeeds", "albumId", Rows.id(album)));
        feeds.sort(HomeRoutes.NEWEST_FIRST);
        return feeds;
    }

    private static List<String> pictures(Call call, JsonObject album) {
        List<String> pictures = new ArrayList<>();
        for (JsonObject feed : albumFeeds(call, album)) {
            pictures.addAll(Rows.texts(feed, "images"));
        }
        return pictures;
    }

    /** KtAlbumFeedCreateVo (albumId, descs, imgFiles or videoFile, type): a post of one in the album; its id. */
    private static Object addAlbumFeed(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        JsonObject album = album(call, Rows.numberOrNull(body, "albumId"));
        if (!inAlbum(call, album, Rows.id(user))) {
            throw new Call.NotFound("not in album " + Rows.id(album));
        }
        for (String image : Rows.texts(body, "imgFiles")) {
            if (call.store().where("files", "name", image).isEmpty()) {
                throw new Call.BadRequest("no uploaded file " + image);
            }
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("albumId", Rows.id(album));
        feed.addProperty("userId", Rows.id(user));
        feed.addProperty("descs", Rows.text(body, "descs"));
        feed.addProperty("type", Views.orDefault(Rows.text(body, "type"), "IMAGE"));
        feed.add("images", Rows.has(body, "imgFiles") ? body.get("imgFiles").deepCopy() : new JsonArray());
        if (Rows.has(body, "videoFile")) {
            feed.add("videoFile", body.get("videoFile").deepCopy());
        }
        feed.addProperty("createDate", call.now());
        return Rows.id(call.store().insert("albumFeeds", feed));
    }

    /** KtAlbumViewVo: the album, a page of its posts (KtAlbumFeedVo) and the wall of all its pictures. */
    private static Object albumPage(Call call) {
        JsonObject user = call.user();
        JsonObject album = album(call, call.longParam("albumId"));
        if (!inAlbum(call, album, Rows.id(user))) {
            return CrowdfundingRoutes.result("ILLEGAL_USER", null);
        }
        boolean self = Rows.number(album, "authorId", -1) == Rows.id(user);
        JsonObject view = Rows.pick(album, "id", "title", "authorId");
        view.addProperty("self", self);
        view.addProperty("subscribe", !self);
        if (self) {
            view.add("password", album.get("password"));
        }
        JsonArray feeds = new JsonArray();
        JsonArray wall = new JsonArray();
        for (JsonObject feed : albumFeeds(call, album)) {
            for (String image : Rows.texts(feed, "images")) {
                JsonObject photo = new JsonObject();
                JsonObject file = new JsonObject();
                file.addProperty("hashName", image);
                file.addProperty("fileName", image);
                file.addProperty("fileType", "IMAGE");
                photo.add("fileVo", file);
                Views.putTime(photo, "createDate", feed, "createDate");
                wall.add(photo);
            }
        }
        for (JsonObject feed : Rows.page(albumFeeds(call, album), call.intParam("page", 0), PAGE_SIZE)) {
            JsonObject feedView = Views.pickWithTimes(feed, new String[]{"id", "userId", "albumId", "descs", "type", "images"}, "createDate");
            if (Rows.has(feed, "videoFile")) {
                JsonObject video = new JsonObject();
                video.add("hashName", feed.get("videoFile"));
                video.add("fileName", feed.get("videoFile"));
                video.addProperty("fileType", "VIDEO");
                feedView.add("videoFileVo", video);
            }
            feeds.add(feedView);
        }
        view.add("feedVos", feeds);
        view.add("photoWall", wall);
        return CrowdfundingRoutes.result("OK", view);
    }

    private static Object deleteAlbumFeed(Call call) {
        JsonObject user = call.user();
        JsonObject feed = call.store().find("albumFeeds", call.longParam("albumFeedId"));
        JsonObject album = feed == null ? null : call.store().find("albums", Rows.numberOrNull(feed, "albumId"));
        if (feed == null || (Rows.number(feed, "userId", -1) != Rows.id(user) && Rows.number(album, "authorId", -1) != Rows.id(user))) {
            return false;
        }
        return call.store().remove("albumFeeds", feed);
    }

    // ---------------------------------------------------------------- class and notices

    private static JsonObject myClass(Call call) {
        Long userId = call.longParam("userId");
        long me = Rows.id(call.user());
        for (JsonObject row : call.store().where("classes", "teacherId", userId == null ? me : userId)) {
            return row;
        }
        return null;
    }

    /** KtMiniprogClassVo with its students. */
    private static Object classVo(Call call, JsonObject row) {
        if (row == null) {
            return null;
        }
        JsonObject view = Rows.pick(row, "id", "name");
        JsonArray students = new JsonArray();
        for (JsonObject student : call.store().where("students", "classId", Rows.id(row))) {
            JsonObject studentView = Views.pickWithTimes(student, new String[]{"id", "classId", "name", "avatar"}, "createDate");
            studentView.addProperty("confirmed", true);
            students.add(studentView);
        }
        view.add("students", students);
        return view;
    }

    private static JsonObject ownClass(Call call, Long classId) {
        JsonObject row = call.store().find("classes", classId);
        if (row == null || Rows.number(row, "teacherId", -1) != Rows.id(call.user())) {
            throw new Call.NotFound("no class " + classId + " of the user");
        }
        return row;
    }

    private static Object renameClass(Call call) {
        String name = Rows.text(call.body(), "name");
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        ownClass(call, Rows.numberOrNull(call.body(), "id")).addProperty("name", name.trim());
        return true;
    }

    /** KtMiniprogStudentDeleteVo: takes the students out of the user's class. */
    private static Object removeStudents(Call call) {
        JsonObject row = ownClass(call, Rows.numberOrNull(call.body(), "classId"));
        for (Long studentId : Rows.longs(call.body(), "studentIds")) {
            JsonObject student = call.store().find("students", studentId);
            if (student != null && Rows.number(student, "classId", -1) == Rows.id(row)) {
                call.store().remove("students", student);
            }
        }
        return null;
    }

    /** A notice to the user's class (KtMiniprogNoticeVo: type, title, content, images, templateId); answers it. */
    private static Object addNotice(Call call, JsonObject body) {
        JsonObject user = call.user();
        JsonObject row = myClass(call);
        String title = Rows.text(body, "title");
        if (row == null || title == null || title.trim().isEmpty()) {
            throw new Call.BadRequest("a notice needs a class and a title");
        }
        JsonObject notice = Rows.pick(body, "content", "images", "templateId", "canForward", "withExtraInfo", "publicResult", "requireKeys");
        notice.addProperty("title", title.trim());
        notice.addProperty("type", Views.orDefault(Rows.text(body, "type"), "CONFIRM"));
        notice.addProperty("authorId", Rows.id(user));
        notice.addProperty("classId", Rows.id(row));
        notice.addProperty("studentNumber", call.store().where("students", "classId", Rows.id(row)).size());
        notice.addProperty("createDate", call.now());
        return noticeVo(call, call.store().insert("classNotices", notice));
    }

    private static List<JsonObject> receipts(Call call, JsonObject notice) {
        return call.store().where("noticeReceipts", "noticeId", Rows.id(notice));
    }

    private static JsonObject noticeVo(Call call, JsonObject notice) {
        JsonObject view = Views.pickWithTimes(notice, new String[]{"id", "authorId", "classId", "type", "title", "content",
                "studentNumber", "canForward", "withExtraInfo", "publicResult", "requireKeys", "templateId", "images"}, "createDate", "prcDate");
        view.addProperty("authorName", Rows.text(call.store().find("users", Rows.numberOrNull(notice, "authorId")), "userName"));
        view.addProperty("receivedNumber", receipts(call, notice).size());
        return view;
    }

    private static Object myNotices(Call call) {
        List<JsonObject> notices = new ArrayList<>(call.store().where("classNotices", "authorId", Rows.id(call.user())));
        notices.sort(HomeRoutes.NEWEST_FIRST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject notice : notices) {
            views.add(noticeVo(call, notice));
        }
        return views;
    }

    private static Object deleteNotice(Call call) {
        JsonObject notice = call.store().find("classNotices", call.longParam("id"));
        if (notice == null || Rows.number(notice, "authorId", -1) != Rows.id(call.user())) {
            return false;
        }
        for (JsonObject receipt : receipts(call, notice)) {
            call.store().remove("noticeReceipts", receipt);
        }
        return call.store().remove("classNotices", notice);
    }

    /** KtMiniprogNoticeDetailVo: the notice, who of the class confirmed it (nameSet) and who not yet. */
    private static Object noticeDetail(Call call) {
        call.user();
        JsonObject notice = Rows.found(call.store().find("classNotices", call.longParam("noticeId")), "notice");
        JsonObject view = noticeVo(call, notice);
        List<Long> confirmed = new ArrayList<>();
        for (JsonObject receipt : receipts(call, notice)) {
            confirmed.add(Rows.number(receipt, "studentId", -1));
        }
        JsonArray names = new JsonArray();
        JsonArray students = new JsonArray();
        for (JsonObject student : call.store().where("students", "classId", Rows.number(notice, "classId", -1))) {
            JsonObject studentView = Rows.pick(student, "id", "classId", "name", "avatar");
            boolean done = confirmed.contains(Rows.id(student));
            studentView.addProperty("confirmed", done);
            students.add(studentView);
            if (done) {
                names.add(Rows.text(student, "name"));
            }
        }
        view.addProperty("unReceivedNumber", students.size() - names.size());
        view.add("nameSet", names);
        view.add("studentVos", students);
        view.addProperty("self", Rows.number(notice, "authorId", -1) == Rows.id(call.user()));
        JsonObject template = call.store().find("noticeTemplates", Rows.numberOrNull(notice, "templateId"));
        if (template != null) {
            view.add("templateVo", Rows.pick(template, "id", "name"));
        }
        return view;
    }
}
