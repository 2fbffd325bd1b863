/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the endpoints of the
 * evaluation job, growth records of a class's children, corner-activity records with the
 * children they show, and the evaluation of the children against a corner scheme's targets
 * (KtGrowRecordApi, KtCornerSchemeEvaluationApi, KtCornerApi.addRecord).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Data: "classes" (teacherId, name, type), "students" (classId, name, pinyin, avatar),
 * "growModules" (realm, modules), "growRecords" (userId, kid, classId, content, modules, hashNames,
 * recordDate, studentIds, syncWithParent), "cornerSchemes" (name, descs, coverImg, schemeType,
 * classType, cornerType, targets: targetId, schemeTargetDesc, achievedDesc, inProgressDesc,
 * notAchievedDesc, majorTarget), "cornerRecords" (schemeId, classId, userId, content, files,
 * studentIds, accessControl, showInReportForParent), "evaluations" (schemeId, classId, studentId,
 * targetId, resultType, userId). A teacher records and evaluates the children of the teacher's
 * own classes.
 */
final class RecordRoutes {

    private RecordRoutes() {
    }

    static void register(Router router) {
        router.get("/growRecord/loadAllModules", call -> {
            List<JsonObject> realms = new ArrayList<>();
            for (JsonObject row : call.store().rows("growModules")) {
                realms.add(Rows.pick(row, "realm", "modules"));
            }
            return realms;
        });
        router.get("/growEvaluation/listKindergartenClass", call -> KindergartenRoutes.result("OK", Rows.array(classVos(call, myClasses(call)))));
        router.get("/growRecord/loadStudentList", call -> KindergartenRoutes.result("OK", withLetters(call, ownClass(call, call.longParam("classId")), null)));
        router.post("/growRecord/add", call -> saveGrowRecord(call, new JsonObject()));
        router.post("/growRecord/update", call -> saveGrowRecord(call, ownRecord(call, "growRecords", Rows.numberOrNull(call.body(), "id"))));
        router.get("/growRecord/load/{id}", RecordRoutes::growRecordVo);
        router.get("/cornerSchemeEvaluation/loadUserClassBySchemeId", call -> KindergartenRoutes.result("OK", Rows.array(classVos(call, myClasses(call)))));
        router.get("/cornerSchemeEvaluation/checkAuthority", call -> KindergartenRoutes.result(myClasses(call).isEmpty() ? "NO_AUTHORITY" : "OK", null));
        router.get("/cornerSchemeEvaluation/loadStudentList", call -> KindergartenRoutes.result("OK",
                withLetters(call, ownClass(call, call.longParam("classId")), scheme(call, call.longParam("schemeId")))));
        router.get("/cornerSchemeEvaluation/loadStudentListByIds", RecordRoutes::studentsByIds);
        router.post("/cornerSchemeEvaluation/addEvaluationWithStudent", RecordRoutes::addEvaluations);
        router.delete("/cornerSchemeEvaluation/deleteEvaluation", call -> {
            JsonObject evaluation = ownRecord(call, "evaluations", call.longParam("evaluationId"));
            return call.store().remove("evaluations", evaluation);
        });
        router.get("/cornerScheme/loadCornerSchemeWithTarget", RecordRoutes::schemeVo);
        router.get("/cornerScheme/findRecord/{id}", RecordRoutes::cornerRecordVo);
        router.post("/cornerScheme/addRecordWithStudent", call -> KindergartenRoutes.result("OK", recordResult(addCornerRecord(call))));
        router.post("/cornerScheme/addRecord", call -> Rows.id(addCornerRecord(call)));
        router.post("/cornerScheme/updateRecordWithStudent", RecordRoutes::updateCornerRecord);
        router.delete("/cornerScheme/deleteRecord/{id}", call -> call.store().remove("cornerRecords", ownRecord(call, "cornerRecords", call.longParam("id"))));
    }

    // ---------------------------------------------------------------- classes and children

    private static List<JsonObject> myClasses(Call call) {
        return call.store().where("classes", "teacherId", Rows.id(call.user()));
    }

    private static JsonObject ownClass(Call call, Long classId) {
        for (JsonObject row : myClasses(call)) {
            if (classId != null && Rows.id(row) == classId) {
                return row;
            }
        }
        throw new Call.NotFound("no class " + classId + " of the user");
    }

    /** A row of the table that the session's user made, or not found. */
    private static JsonObject ownRecord(Call call, String table, Long id) {
        JsonObject row = call.store().find(table, id);
        if (row == null || Rows.number(row, "userId", -1) != Rows.id(call.user())) {
            throw new Call.NotFound("no " + table + " " + id + " of the user");
        }
        return row;
    }

    private static boolean inMonth(JsonObject row, long now) {
        return Rows.formatDay(Rows.createdAt(row)).substring(0, 7).equals(Rows.formatDay(now).substring(0, 7));
    }

    /** MiniprogClassVo of the classes with this month's counts. */
    private static List<JsonObject> classVos(Call call, List<JsonObject> classes) {
        Store store = call.store();
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject row : classes) {
            long classId = Rows.id(row);
            JsonObject view = Rows.pick(row, "id", "name", "type");
            view.addProperty("className", Rows.text(row, "name"));
            view.addProperty("kid", Rows.numberOrNull(store.find("users", Rows.numberOrNull(row, "teacherId")), "kindergartenId"));
            view.addProperty("studentCount", store.where("students", "classId", classId).size());
            List<Long> schemes = new ArrayList<>();
            int records = 0;
            for (JsonObject record : store.where("cornerRecords", "classId", classId)) {
                if (inMonth(record, call.now())) {
                    records++;
                    if (!schemes.contains(Rows.number(record, "schemeId", -1))) {
                        schemes.add(Rows.number(record, "schemeId", -1));
                    }
                }
            }
            int evaluations = 0;
            for (JsonObject evaluation : store.where("evaluations", "classId", classId)) {
                evaluations += inMonth(evaluation, call.now()) ? 1 : 0;
            }
            view.addProperty("usedSchemeCountOfCurrentMonth", schemes.size());
            view.addProperty("schemeRecordCountOfCurrentMonth", records);
            view.addProperty("evaluationCountOfCurrentMonth", evaluations);
            view.addProperty("lastItem", views.size() == classes.size() - 1);
            views.add(view);
        }
        return views;
    }

    /** EvaluationStudentViewVo of a child: with the scheme, the child's latest result and its date per target. */
    private static JsonObject studentVo(Call call, JsonObject student, JsonObject scheme) {
        JsonObject view = new JsonObject();
        view.addProperty("studentId", Rows.id(student));
        view.addProperty("studentName", Rows.text(student, "name"));
        view.addProperty("studentAvatar", Rows.text(student, "avatar"));
        if (scheme != null) {
            JsonObject results = new JsonObject();
            JsonObject dates = new JsonObject();
            List<JsonObject> evaluations = new ArrayList<>(call.store().where("evaluations", "studentId", Rows.id(student)));
            evaluations.sort(HomeRoutes.NEWEST_FIRST.reversed());
            for (JsonObject evaluation : evaluations) {
                if (Rows.number(evaluation, "schemeId", -1) == Rows.id(scheme)) {
                    String target = String.valueOf(Rows.number(evaluation, "targetId", 0));
                    results.addProperty(target, Rows.text(evaluation, "resultType"));
                    dates.addProperty(target, Rows.createdAt(evaluation));
                }
            }
            view.add("evaluationResultMap", results);
            view.add("evaluationDateMap", dates);
        }
        return view;
    }

    /** EvaluationStudentsWithLetterVo: the class's children grouped by the first letter of their pinyin ("#" without one). */
    private static JsonArray withLetters(Call call, JsonObject row, JsonObject scheme) {
        Map<String, JsonArray> groups = new TreeMap<>();
        List<JsonObject> students = new ArrayList<>(call.store().where("students", "classId", Rows.id(row)));
        students.sort(Comparator.comparing((JsonObject student) -> Views.orDefault(Rows.text(student, "pinyin"), "~")));
        for (JsonObject student : students) {
            String pinyin = Rows.text(student, "pinyin");
            String letter = pinyin == null || pinyin.isEmpty() || !Character.isLetter(pinyin.charAt(0)) ? "#" : pinyin.substring(0, 1).toUpperCase();
            groups.computeIfAbsent(letter, key -> new JsonArray()).add(studentVo(call, student, scheme));
        }
        JsonArray letters = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject view = new JsonObject();
            view.addProperty("letter", group.getKey());
            view.add("list", group.getValue());
            letters.add(view);
        }
        return letters;
    }

    /** The children (student[]) of the user's classes with their results in the scheme; of the record (recordId) its content. */
    private static Object studentsByIds(Call call) {
        JsonObject scheme = scheme(call, call.longParam("schemeId"));
        JsonObject record = call.longParam("recordId") == null ? null : ownRecord(call, "cornerRecords", call.longParam("recordId"));
        List<JsonObject> views = new ArrayList<>();
        for (String id : call.params("student[]")) {
            JsonObject student = call.store().find("students", Long.parseLong(id.trim()));
            if (student != null && Rows.number(call.store().find("classes", Rows.numberOrNull(student, "classId")), "teacherId", -1) == Rows.id(call.user())) {
                JsonObject view = studentVo(call, student, scheme);
                if (record != null) {
                    view.addProperty("recordId", Rows.id(record));
                    view.addProperty("recordContent", Rows.text(record, "content"));
                    JsonArray files = record.getAsJsonArray("files");
                    if (files != null && files.size() > 0) {
                        view.addProperty("recordCoverImg", Views.coverImg(record));
                    }
                }
                views.add(view);
            }
        }
        return KindergartenRoutes.result("OK", Rows.array(views));
    }

    // ---------------------------------------------------------------- growth records

    /** GrowRecordVo (classId, content, modules, hashNames, recordDate, studentIds, syncWithParent) into the row; KtCommonAPIResultVo with its id. */
    private static Object saveGrowRecord(Call call, JsonObject record) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        JsonObject row = ownClass(call, Rows.numberOrNull(Rows.has(body, "classId") ? body : record, "classId"));
        if (Rows.texts(body, "modules").isEmpty() || Rows.longs(body, "studentIds").isEmpty()) {
            return KindergartenRoutes.result("ILLEGAL_PARAM", null);
        }
        for (Long studentId : Rows.longs(body, "studentIds")) {
            if (Rows.number(call.store().find("students", studentId), "classId", -1) != Rows.id(row)) {
                return KindergartenRoutes.result("ILLEGAL_PARAM", null);
            }
        }
        for (String key : new String[]{"content", "modules", "hashNames", "recordDate", "studentIds", "syncWithParent"}) {
            if (Rows.has(body, key)) {
                record.add(key, body.get(key).deepCopy());
            }
        }
        record.addProperty("classId", Rows.id(row));
        record.addProperty("kid", Rows.number(user, "kindergartenId", -1));
        if (!Rows.has(record, "id")) {
            record.addProperty("userId", Rows.id(user));
            record.addProperty("createDate", call.now());
            call.store().insert("growRecords", record);
        }
        return KindergartenRoutes.result("OK", Rows.id(record));
    }

    private static Object growRecordVo(Call call) {
        JsonObject record = ownRecord(call, "growRecords", call.longParam("id"));
        JsonObject view = Rows.pick(record, "id", "kid", "classId", "content", "modules", "hashNames", "recordDate", "studentIds", "syncWithParent");
        JsonArray files = new JsonArray();
        for (String name : Rows.texts(record, "hashNames")) {
            JsonObject file = new JsonObject();
            file.addProperty("fileName", name);
            file.addProperty("hashName", name);
            file.addProperty("fileType", String.valueOf(name).endsWith(".mp4") ? "VIDEO" : "IMAGE");
            files.add(file);
        }
        view.add("fileVos", files);
        JsonArray students = new JsonArray();
        for (Long id : Rows.longs(record, "studentIds")) {
            JsonObject student = call.store().find("students", id);
            if (student != null) {
                students.add(studentVo(call, student, null));
            }
        }
        view.add("evaluationStudentVos", students);
        return view;
    }

    // ---------------------------------------------------------------- corner schemes

    private static JsonObject scheme(Call call, Long id) {
        return Rows.found(call.store().find("cornerSchemes", id), "corner scheme " + id);
    }

    /** CornerSchemeVo with its targets (TargetOfCornerSchemeVo). */
    private static Object schemeVo(Call call) {
        call.user();
        JsonObject scheme = scheme(call, call.longParam("schemeId"));
        JsonObject view = Views.pickWithTimes(scheme, new String[]{"id", "name", "descs", "coverImg", "tag", "schemeType", "classType", "cornerType",
                "priority", "noTheme", "attachmentFileHash", "attachmentFileName"}, "createDate", "prcDate");
        JsonArray targets = new JsonArray();
        if (Rows.has(scheme, "targets")) {
            for (JsonElement element : scheme.getAsJsonArray("targets")) {
                JsonObject target = element.getAsJsonObject().deepCopy();
                target.addProperty("schemeId", Rows.id(scheme));
                target.addProperty("id", Rows.number(target, "targetId", 0));
                targets.add(target);
            }
        }
        view.add("targetList", targets);
        view.addProperty("canAddTargetNumber", Math.max(0, 5 - targets.size()));
        return view;
    }

    /** EvaluationRequestVo: each child's result per target (evaluationResultMap), kept; KtCommonAPIResultVo with the new ids. */
    private static Object addEvaluations(Call call) {
        JsonObject user = call.user();
        JsonObject body = call.body();
        JsonObject scheme = scheme(call, Rows.numberOrNull(body, "schemeId"));
        JsonObject row = ownClass(call, Rows.numberOrNull(body, "classId"));
        JsonArray ids = new JsonArray();
        if (!Rows.has(body, "evaluationStudentList")) {
            return KindergartenRoutes.result("ILLEGAL_PARAM", null);
        }
        for (JsonElement element : body.getAsJsonArray("evaluationStudentList")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject student = call.store().find("students", Rows.numberOrNull(entry, "studentId"));
            if (student == null || Rows.number(student, "classId", -1) != Rows.id(row)) {
                continue;
            }
            JsonObject results = Rows.has(entry, "evaluationResultMap") ? entry.getAsJsonObject("evaluationResultMap")
                    : Rows.has(entry, "resultTypeMap") ? entry.getAsJsonObject("resultTypeMap") : new JsonObject();
            for (Map.Entry<String, JsonElement> result : results.entrySet()) {
                JsonObject evaluation = new JsonObject();
                evaluation.addProperty("schemeId", Rows.id(scheme));
                evaluation.addProperty("classId", Rows.id(row));
                evaluation.addProperty("studentId", Rows.id(student));
                evaluation.addProperty("targetId", Long.parseLong(result.getKey()));
                evaluation.addProperty("resultType", result.getValue().getAsString());
                evaluation.addProperty("userId", Rows.id(user));
                evaluation.addProperty("createDate", call.now());
                ids.add(Rows.id(call.store().insert("evaluations", evaluation)));
            }
        }
        return KindergartenRoutes.result("OK", ids);
    }

    /** A corner record of the parts (files, videoCovers, content, width[], height[], schemeId, classId, student[], accessControl). */
    private static JsonObject addCornerRecord(Call call) {
        JsonObject user = call.user();
        JsonObject scheme = scheme(call, call.longParam("schemeId"));
        JsonObject record = new JsonObject();
        record.addProperty("schemeId", Rows.id(scheme));
        if (call.longParam("classId") != null) {
            record.addProperty("classId", Rows.id(ownClass(call, call.longParam("classId"))));
        }
        List<String> types = new ArrayList<>();
        Integer videoIndex = call.param("videoIdx") == null ? null : call.intParam("videoIdx", -1);
        for (int i = 0; i < call.filesNamed("files").size(); i++) {
            types.add(videoIndex != null && videoIndex == i ? "VIDEO" : "IMAGE");
        }
        record.add("files", PublishRoutes.savedParts(call, "record-" + Rows.id(user), videoIndex == null ? new ArrayList<>() : types,
                call.params("width[]"), call.params("height[]")));
        record.addProperty("content", Views.orDefault(call.param("content"), ""));
        JsonArray students = new JsonArray();
        for (String id : call.params("student[]")) {
            JsonObject student = call.store().find("students", Long.parseLong(id.trim()));
            if (student != null && Rows.number(student, "classId", -1) == Rows.number(record, "classId", -2)) {
                students.add(Rows.id(student));
            }
        }
        record.add("studentIds", students);
        record.addProperty("accessControl", Views.orDefault(call.param("accessControl"), "PUBLIC"));
        record.addProperty("showInReportForParent", "true".equals(call.param("showInReportForParent")));
        record.addProperty("userId", Rows.id(user));
        record.addProperty("createDate", call.now());
        return call.store().insert("cornerRecords", record);
    }

    /** EvaluationRecordResultVo: the record's id and its children's ids ("1,2"). */
    private static JsonObject recordResult(JsonObject record) {
        JsonObject result = new JsonObject();
        result.addProperty("recordId", Rows.id(record));
        List<String> ids = new ArrayList<>();
        for (Long id : Rows.longs(record, "studentIds")) {
            ids.add(String.valueOf(id));
        }
        result.addProperty("studentIds", String.join(",", ids));
        return result;
    }

    /** CornerSchemeRecordViewVo of the user's record. */
    private static Object cornerRecordVo(Call call) {
        JsonObject record = ownRecord(call, "cornerRecords", call.longParam("id"));
        JsonObject view = Rows.pick(record, "schemeId", "classId", "content", "accessControl");
        view.add("fileViewVos", Views.fileViewVos(record, "files"));
        JsonArray students = new JsonArray();
        for (Long id : Rows.longs(record, "studentIds")) {
            JsonObject student = call.store().find("students", id);
            JsonObject entry = new JsonObject();
            entry.addProperty("recordId", Rows.id(record));
            entry.addProperty("studentId", id);
            entry.addProperty("studentName", Rows.text(student, "name"));
            students.add(entry);
        }
        view.add("studentList", students);
        return view;
    }

    /** id, content, hashName[] (the files kept), studentId[], accessControl, showInReportForParent; KtCommonAPIResultVo. */
    private static Object updateCornerRecord(Call call) {
        JsonObject record = ownRecord(call, "cornerRecords", call.longParam("id"));
        List<String> kept = call.params("hashName[]");
        JsonArray files = new JsonArray();
        if (Rows.has(record, "files")) {
            for (JsonElement file : record.getAsJsonArray("files")) {
                if (kept.contains(Rows.text(file.getAsJsonObject(), "name"))) {
                    files.add(file);
                }
            }
        }
        record.add("files", files);
        record.addProperty("content", Views.orDefault(call.param("content"), ""));
        JsonArray students = new JsonArray();
        for (String id : call.params("studentId[]")) {
            JsonObject student = call.store().find("students", Long.parseLong(id.trim()));
            if (student != null && Rows.number(student, "classId", -1) == Rows.number(record, "classId", -2)) {
                students.add(Rows.id(student));
            }
        }
        record.add("studentIds", students);
        record.addProperty("accessControl", Views.orDefault(call.param("accessControl"), "PUBLIC"));
        record.addProperty("showInReportForParent", "true".equals(call.param("showInReportForParent")));
        return KindergartenRoutes.result("OK", null);
    }
}
