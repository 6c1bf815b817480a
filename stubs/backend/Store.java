/*
 * Stand-in for the product's backend (the real server is not part of this repo): the state it
 * keeps in memory (users, sessions, synced rows, notes, OSS objects, CD keys, shares, orders) and
 * the sync side of the API: the commit_* posts of the upload jobs and okr/pull_task_datas.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {

    /** An error answer: res != 200 with msg (-1 makes the app log out). */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int res;

        Fail(int res, String msg) {
            super(msg);
            this.res = res;
        }
    }

    static final class User {
        String id, mobile = "", mobileArea = "86", nickname = "", headimgurl = "", password = "", wxCode = "";
        String shareToken = uuid();
        // unpaid: the membership "ends" at sign-up (the app shows the first 10 characters, a date)
        String vipEndDate = now();
        // 0: regular member (unpaid); no request ever changes it
        int userType = 0, inviteCount = 0;
        boolean invited;
    }

    /** One synced row; a delete keeps it as a tombstone so that later pulls report it. */
    static final class Row {
        JsonObject data;
        long stamp;
        boolean deleted;
    }

    /** The Room tables as the pull returns them: table -> {list name, typed columns name[:i|:l][=default], key first}. */
    static final Map<String, String[]> TABLES = new LinkedHashMap<>();

    static {
        String[][] t = {
                {"node", "nodes", "node_uuid title image_url p_node_uuid create_time update_time is_share:i permissions:i=1 user_type:i=1 can_quit_share:i"},
                {"target", "targets", "target_uuid title node_uuid begin_date end_date remark files is_weight:i color is_share:i permissions:i=1 user_type:i=1 can_quit_share:i is_mark:i kr_order_by create_time update_time is_init:i"},
                {"kr", "krs", "kr_uuid target_uuid title start_score:i end_score:i remark files weight:i=1 evalu_type:i=1 create_time update_time"},
                {"todo", "todos", "todo_uuid title score:i kr_uuid is_finish:i begin_time end_time alarms is_recurrence:i remark create_time update_time"},
                {"score", "scores", "score_uuid belong_uuid kr_uuid score:i type:i belong_time create_time"},
                {"reflect", "reflects", "reflect_uuid target_uuid content content_h5 content_h5_noimg belong_time create_time update_time"},
                {"replay", "replays", "replay_uuid target_uuid stars:i kr_score brightened_dot deficiency law action belong_time create_time update_time"},
                {"label", "labels", "label_uuid name is_first_page:i create_time update_time"},
                {"file", "files", "file_uuid kr_uuid file_type:i url filename file_size:l create_time update_time"},
                {"calendar_event", "calendar_events", "event_uuid kr_uuid title begin_time end_time recurrence_rule=0 r_rule remark is_all_day:i begin_date end_date create_time update_time"},
                {"focus", "focus", "focus_uuid title create_time update_time"},
                {"attention", "attentions", "uuid create_time update_time title type:i turn:i score:i"}};
        for (String[] r : t) {
            TABLES.put(r[0], new String[]{r[1], r[2]});
        }
    }

    static String key(String table) {
        return TABLES.get(table)[1].split(" ")[0];
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** user id -> table -> uuid -> row; table "mind" holds the notes (not part of the pull). */
    final Map<String, Map<String, Map<String, Row>>> rows = new HashMap<>();
    final Map<String, String> attentionLogs = new HashMap<>();
    final Map<String, byte[]> objects = new LinkedHashMap<>();
    final Map<String, String> objectTypes = new HashMap<>();
    final List<JsonObject> cdkeys = new ArrayList<>(), orders = new ArrayList<>();
    /** "target:<uuid>" / "node:<uuid>" -> {kind, uuid, owner, members: {uid: {rw, del}}}; invites by token. */
    final Map<String, JsonObject> shares = new LinkedHashMap<>(), invites = new HashMap<>();
    JsonObject version = new JsonObject();
    /** The running campaign user_info reports (cac_data), or null for none. */
    JsonObject campaign;
    private int nextUserId = 10001;
    private long lastStamp;

    long nextStamp() {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return lastStamp;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String k, String def) {
        String s = str(o, k);
        return s == null ? def : s;
    }

    static int num(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A JSON array sent as a string inside a body (krs, labels, images, child, fail_list). */
    static JsonArray array(String json) {
        try {
            JsonElement e = json == null || json.isEmpty() ? null : JsonParser.parseString(json);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /************ users ************/

    User newUser(String mobile, String wxCode) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.wxCode = wxCode;
        u.nickname = mobile.isEmpty() ? "微信用户" + u.id : "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        users.put(u.id, u);
        return u;
    }

    User userByMobile(String mobile) {
        return users.values().stream().filter(u -> !u.mobile.isEmpty() && u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    User userByWx(String code) {
        return users.values().stream().filter(u -> !u.wxCode.isEmpty() && u.wxCode.equals(code)).findFirst().orElse(null);
    }

    User userBySession(String sessionId) {
        String id = sessionId == null ? null : sessions.get(sessionId);
        return id == null ? null : users.get(id);
    }

    String newSession(User u) {
        String s = uuid();
        sessions.put(s, u.id);
        return s;
    }

    /** Removes the user with every session, row and share of theirs. */
    void deleteUser(User u) {
        users.remove(u.id);
        sessions.values().removeIf(id -> id.equals(u.id));
        rows.remove(u.id);
        attentionLogs.remove(u.id);
        shares.values().removeIf(s -> str(s, "owner").equals(u.id));
        shares.values().forEach(s -> s.getAsJsonObject("members").remove(u.id));
    }

    /** The user fields UserInformationModel reads (plus wx_code and password_set for the test hooks). */
    JsonObject userJson(User u, String sessionId) {
        return obj("id", u.id, "mobile", u.mobile, "mobile_area", u.mobileArea, "nickname", u.nickname,
                "headimgurl", u.headimgurl, "session_id", sessionId, "share_token", u.shareToken,
                "user_type", u.userType, "is_vip", u.userType == 0 ? 0 : 1, "permanent_vip", 0, "vip_end_date", u.vipEndDate,
                "has_expired", 0, "has_wx", u.wxCode.isEmpty() ? 0 : 1, "has_mobile", u.mobile.isEmpty() ? 0 : 1,
                "status", "1", "total_score", "0", "default_clock", "", "my_invite_count", u.inviteCount,
                "is_need_invite_code", 0, "is_invite_code", u.invited ? 1 : 0, "is_exchange_active", 0,
                "is_black", false, "pm_status", false, "ac_status", false, "pf_status", false, "cac_status", campaign != null, "cac_data", campaign,
                "mr_status", false, "wx_code", u.wxCode, "password_set", !u.password.isEmpty());
    }

    /************ rows ************/

    Map<String, Row> table(String userId, String table) {
        return rows.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(table, k -> new LinkedHashMap<>());
    }

    JsonObject live(String userId, String table, String uuid) {
        Row r = uuid == null ? null : table(userId, table).get(uuid);
        return r == null || r.deleted ? null : r.data;
    }

    List<JsonObject> liveRows(String userId, String table) {
        List<JsonObject> list = new ArrayList<>();
        table(userId, table).values().stream().filter(r -> !r.deleted).forEach(r -> list.add(r.data));
        return list;
    }

    /** Writes src over the stored row (only the named fields when any are given) and types each column. */
    JsonObject upsert(String userId, String table, String uuid, JsonObject src, String... only) {
        if (uuid == null || uuid.isEmpty()) throw new Fail(400, "缺少" + table + "的uuid");
        Row row = table(userId, table).get(uuid);
        if (row == null || row.deleted) {
            if (only.length > 0) {
                return null; // a partial update of a row the server never had
            }
            row = new Row();
            row.data = new JsonObject();
            table(userId, table).put(uuid, row);
        }
        row.deleted = false;
        for (String k : src.keySet()) {
            if (!src.get(k).isJsonNull() && !k.equals("op_type") && (only.length == 0 || Arrays.asList(only).contains(k))) {
                row.data.add(k, src.get(k));
            }
        }
        if (TABLES.containsKey(table)) {
            JsonObject typed = new JsonObject();
            for (String col : TABLES.get(table)[1].split(" ")) {
                String[] p = col.split("=", 2), nt = p[0].split(":");
                String v = str(row.data, nt[0]);
                String def = p.length > 1 ? p[1] : nt[0].equals("create_time") ? now()
                        : nt[0].equals("update_time") ? str(typed, "create_time") : nt.length > 1 ? "0" : "";
                if (nt.length == 1) {
                    typed.addProperty(nt[0], v == null ? def : v);
                    continue;
                }
                long n;
                try {
                    n = Long.parseLong(v == null ? def : v.trim());
                } catch (NumberFormatException e) {
                    n = Long.parseLong(def);
                }
                typed.add(nt[0], nt[1].equals("i") ? new JsonPrimitive((int) n) : new JsonPrimitive(n));
            }
            for (String extra : new String[]{"labels", "reflect_images", "child"}) {
                if (row.data.has(extra)) {
                    typed.add(extra, row.data.get(extra));
                }
            }
            typed.addProperty(key(table), uuid);
            row.data = typed;
        }
        row.stamp = nextStamp();
        return row.data;
    }

    void delete(String userId, String table, String uuid) {
        Row row = uuid == null ? null : table(userId, table).get(uuid);
        if (row != null && !row.deleted) {
            row.deleted = true;
            row.stamp = nextStamp();
        }
    }

    /** Deletes a KR; with children its todos, events and files go too, else they are unlinked. Scores always go. */
    void deleteKr(String userId, String krUuid, boolean children) {
        delete(userId, "kr", krUuid);
        for (String t : new String[]{"todo", "calendar_event", "file", "score"}) {
            for (JsonObject r : liveRows(userId, t)) {
                if (krUuid.equals(str(r, "kr_uuid"))) {
                    if (children || t.equals("score")) {
                        delete(userId, t, str(r, key(t)));
                    } else {
                        upsert(userId, t, str(r, key(t)), obj("kr_uuid", ""), "kr_uuid");
                    }
                }
            }
        }
    }

    /************ sync posts (okr/commit_*, okr/reset_attention, label/*, mind/commit_mind*) ************/

    /** Posts that change only some fields of a row: path, table, fields. */
    private static final String[][] PARTIAL = {{"okr/commit_kr_detail", "kr", "title start_score end_score remark evalu_type files weight"},
            {"okr/commit_kr_files", "kr", "files"}, {"okr/commit_target_files", "target", "files"}, {"okr/commit_kr_order_by", "target", "kr_order_by"},
            {"okr/commit_mark", "target", "is_mark"}, {"label/set_label_firstpage", "label", "is_first_page"},
            {"okr/commit_attention_turn_score", "attention", "turn score"}};
    /** Posts with an op_type (add, update, del, union) on one table. */
    private static final String[][] COMMITS = {{"okr/commit_todo", "todo"}, {"okr/commit_calendar_event", "calendar_event"},
            {"okr/commit_file", "file"}, {"okr/commit_node", "node"}, {"okr/commit_focus", "focus"}, {"okr/commit_reflect", "reflect"},
            {"okr/commit_replay", "replay"}, {"label/commit", "label"}, {"okr/commit_attention", "attention"}};

    JsonElement sync(User u, String path, JsonObject b) {
        String id = u.id, op = str(b, "op_type", "");
        for (String[] p : PARTIAL) {
            if (p[0].equals(path)) {
                upsert(id, p[1], str(b, key(p[1])), b, p[2].split(" "));
                return new JsonObject();
            }
        }
        switch (path) {
            case "okr/commit_target": {
                String uuid = str(b, "target_uuid", "");
                if (op.equals("del")) {
                    delete(id, "target", uuid);
                    for (JsonObject kr : liveRows(id, "kr")) {
                        if (uuid.equals(str(kr, "target_uuid"))) {
                            deleteKr(id, str(kr, "kr_uuid"), "1".equals(str(b, "is_del_kr_child")));
                        }
                    }
                    for (String t : new String[]{"reflect", "replay"}) {
                        liveRows(id, t).stream().filter(r -> uuid.equals(str(r, "target_uuid")))
                                .forEach(r -> delete(id, t, str(r, key(t))));
                    }
                    return new JsonObject();
                }
                upsert(id, "target", uuid, b);
                for (JsonElement e : array(str(b, "krs"))) {
                    JsonObject kr = e.getAsJsonObject();
                    if (str(kr, "target_uuid", "").isEmpty()) {
                        kr.addProperty("target_uuid", uuid);
                    }
                    upsert(id, "kr", str(kr, "kr_uuid"), kr);
                }
                for (String kr : str(b, "del_krs", "").split(",")) {
                    if (!kr.trim().isEmpty()) {
                        deleteKr(id, kr.trim(), false);
                    }
                }
                for (JsonElement e : array(str(b, "del_krs_new"))) {
                    deleteKr(id, str(e.getAsJsonObject(), "kr_uuid"), "1".equals(str(e.getAsJsonObject(), "is_del_kr_child")));
                }
                return new JsonObject();
            }
            case "okr/commit_finish_todo":
            case "okr/commit_clock_in": {
                // type 1: a finished todo (belong_uuid is the todo), 2: a KR's hand score (belong_uuid is the KR)
                boolean todo = path.endsWith("finish_todo");
                String belong = str(b, "belong_uuid", "");
                JsonObject t = todo ? live(id, "todo", belong) : null;
                b.addProperty("kr_uuid", todo ? str(t, "kr_uuid", "") : belong);
                b.addProperty("type", todo ? 1 : 2);
                upsert(id, "score", str(b, "score_uuid"), b);
                if (t != null && num(str(t, "is_recurrence"), 0) == 0) {
                    upsert(id, "todo", belong, obj("is_finish", 1), "is_finish");
                }
                return new JsonObject();
            }
            case "okr/commit_unfinish_todo": {
                JsonObject sc = live(id, "score", str(b, "score_uuid"));
                JsonObject t = sc == null ? null : live(id, "todo", str(sc, "belong_uuid"));
                if (t != null && num(str(t, "is_recurrence"), 0) == 0) {
                    upsert(id, "todo", str(t, "todo_uuid"), obj("is_finish", 0), "is_finish");
                }
                delete(id, "score", str(b, "score_uuid"));
                return new JsonObject();
            }
            case "okr/reset_attention":
                liveRows(id, "attention").forEach(a -> upsert(id, "attention", str(a, "uuid"), obj("turn", 0, "score", 0), "turn", "score"));
                return new JsonObject();
            case "okr/commit_attention_log":
                attentionLogs.put(id, str(b, "uuids", ""));
                return new JsonObject();
            case "mind/commit_mind":
            case "mind/commit_mind_child":
                mind(id, path.endsWith("child"), op, b);
                return new JsonObject();
            case "okr/commit_todo":
                if (b.has("labels")) {
                    JsonArray labels = array(str(b, "labels"));
                    labels.forEach(e -> e.getAsJsonObject().addProperty("todo_uuid", str(b, "todo_uuid")));
                    b.add("labels", labels);
                }
                break;
            case "okr/commit_focus":
                if (b.has("child")) {
                    b.add("child", array(str(b, "child")));
                }
                break;
            case "okr/commit_reflect":
                b.add("reflect_images", array(str(b, "images")));
                b.getAsJsonArray("reflect_images").forEach(e -> e.getAsJsonObject().addProperty("reflect_uuid", str(b, "reflect_uuid")));
                break;
            case "okr/commit_replay":
                if (op.equals("del") && str(b, "replay_uuid") == null) {
                    b.addProperty("replay_uuid", str(b, "target_uuid")); // the app's delete sends the uuid in target_uuid
                }
                break;
            default:
                break;
        }
        for (String[] c : COMMITS) {
            if (c[0].equals(path)) {
                String uuid = str(b, key(c[1]));
                if (op.equals("del")) {
                    delete(id, c[1], uuid);
                } else {
                    // union relinks to another KR; add and update write the whole row
                    upsert(id, c[1], uuid, b, op.equals("union") ? new String[]{"kr_uuid"} : new String[0]);
                }
                return new JsonObject();
            }
        }
        throw new Fail(404, "未知的接口: " + path);
    }

    /** Notes live only here: add/union/del by MindParams; any other post is the editor's document or a child of it. */
    private void mind(String userId, boolean child, String op, JsonObject b) {
        String uuid = str(b, "mind_uuid", str(b, "uuid"));
        if (uuid == null) throw new Fail(400, "缺少mind_uuid");
        if (op.equals("del") && !child) {
            delete(userId, "mind", uuid);
            return;
        }
        JsonObject doc = live(userId, "mind", uuid);
        if (doc == null) {
            doc = obj("mind_uuid", uuid, "kr_uuid", "", "text", "", "create_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        if (child) {
            // a child node of the note, replaced by its own id when it has one
            JsonArray children = doc.has("children") ? doc.getAsJsonArray("children") : new JsonArray();
            String key = str(b, "child_uuid", str(b, "node_uuid", str(b, "id")));
            for (int i = 0; key != null && i < children.size(); i++) {
                JsonObject c = children.get(i).getAsJsonObject();
                if (key.equals(str(c, "child_uuid", str(c, "node_uuid", str(c, "id"))))) {
                    children.remove(i--);
                }
            }
            if (!op.equals("del")) {
                children.add(b);
            }
            doc.add("children", children);
        } else {
            for (String k : b.keySet()) {
                if (!b.get(k).isJsonNull() && !k.equals("op_type") && (!op.equals("union") || k.equals("kr_uuid"))) {
                    doc.add(k, b.get(k));
                }
            }
        }
        doc.addProperty("mind_uuid", uuid);
        Row row = new Row();
        row.data = doc;
        row.stamp = nextStamp();
        table(userId, "mind").put(uuid, row);
    }

    /************ pull ************/

    /** Rows changed after last_time (all rows when it is 0 or missing), plus the targets and nodes shared with the user. */
    JsonObject pull(User u, String lastTime) {
        long since;
        try {
            since = lastTime == null ? 0 : Long.parseLong(lastTime.trim());
        } catch (NumberFormatException e) {
            since = 0;
        }
        JsonObject data = new JsonObject();
        JsonArray focusChilds = new JsonArray();
        for (String t : TABLES.keySet()) {
            JsonArray list = new JsonArray(), del = new JsonArray();
            for (Map.Entry<String, Row> e : table(u.id, t).entrySet()) {
                Row r = e.getValue();
                if (r.stamp > since && r.deleted) {
                    del.add(e.getKey());
                } else if (r.stamp > since) {
                    list.add(r.data);
                    if (r.data.has("child")) {
                        focusChilds.addAll(r.data.getAsJsonArray("child"));
                    }
                }
            }
            for (JsonObject s : shares.values()) {
                JsonObject m = s.getAsJsonObject("members").getAsJsonObject(u.id);
                String owner = str(s, "owner"), kind = str(s, "kind"), uuid = str(s, "uuid");
                if (m == null || !(kind.equals(t) || (t.equals("kr") && kind.equals("target")))) continue;
                for (JsonObject row : liveRows(owner, t)) {
                    if (uuid.equals(str(row, t.equals("kr") ? "target_uuid" : key(t)))) {
                        JsonObject c = row.deepCopy();
                        if (!t.equals("kr")) {
                            // the member's copy: shared, not the creator, editable when rw is 1
                            c.add("is_share", new JsonPrimitive(1));
                            c.add("user_type", new JsonPrimitive(2));
                            c.add("permissions", new JsonPrimitive("1".equals(str(m, "rw")) ? 1 : 2));
                            c.add("can_quit_share", new JsonPrimitive(1));
                        }
                        list.add(c);
                    }
                }
            }
            if (list.size() > 0) {
                data.add(TABLES.get(t)[0], list);
            }
            if (del.size() > 0 && since > 0) {
                data.add("del_" + TABLES.get(t)[0], del);
            }
        }
        if (focusChilds.size() > 0) {
            data.add("focus_childs", focusChilds);
        }
        data.addProperty("attention_logs", attentionLogs.getOrDefault(u.id, ""));
        data.addProperty("last_time", String.valueOf(nextStamp()));
        return data;
    }
}
