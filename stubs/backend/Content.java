/*
 * Stand-in for the product's backend (the real server is not part of this repo): note queries,
 * target copies, dream pictures and the AI calls. The AI answers are a plain stand-in computed from
 * the request and the user's synced rows (KRs from the phrases of the goal, top dreams by score,
 * pictures drawn from the titles), not a model.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

final class Content {

    private static final String[] QUOTES = {"千里之行，始于足下。——老子", "不积跬步，无以至千里。——荀子",
            "锲而不舍，金石可镂。——荀子", "业精于勤，荒于嬉。——韩愈", "路漫漫其修远兮，吾将上下而求索。——屈原"};

    private final Store s;

    Content(Store store) {
        this.s = store;
    }

    /** Calls of the mind/ (queries), ai/ and attention/ modules and okr/copy_target; root is the server's URL. */
    JsonElement call(String path, JsonObject b, Store.User u, String root) {
        switch (path) {
            case "mind/note_count":
                return notes(u, null);
            case "mind/mind_detail": {
                JsonObject doc = s.live(u.id, "mind", str(b, "mind_uuid"));
                if (doc == null) throw Accounts.fail("笔记不存在或已删除");
                return doc;
            }
            case "mind/filtered_notes_list":
            case "mind/kr_notes_list": {
                Set<String> keys = new LinkedHashSet<>();
                for (String k : new String[]{"kr_uuid", "target_uuid", "kr_uuids", "target_uuids"}) {
                    if (b.has(k) && b.get(k).isJsonArray()) {
                        b.getAsJsonArray(k).forEach(e -> keys.add(e.getAsString()));
                    } else if (str(b, k) != null) {
                        keys.add(str(b, k));
                    }
                }
                // a target also stands for the notes of its KRs
                s.liveRows(u.id, "kr").stream().filter(kr -> keys.contains(str(kr, "target_uuid"))).forEach(kr -> keys.add(str(kr, "kr_uuid")));
                return notes(u, b.keySet().isEmpty() ? null : keys);
            }
            case "okr/copy_target": {
                JsonObject t = s.live(u.id, "target", str(b, "target_uuid"));
                if (t == null) throw Accounts.fail("目标不存在或尚未同步");
                String uuid = UUID.randomUUID().toString();
                List<String> order = new ArrayList<>();
                for (JsonObject kr : s.liveRows(u.id, "kr")) {
                    if (str(t, "target_uuid").equals(str(kr, "target_uuid"))) {
                        order.add(UUID.randomUUID().toString());
                        JsonObject k = kr.deepCopy();
                        k.addProperty("target_uuid", uuid);
                        s.upsert(u.id, "kr", order.get(order.size() - 1), k);
                    }
                }
                JsonObject copy = t.deepCopy();
                copy.remove("create_time");
                copy.remove("update_time");
                copy.addProperty("title", str(t, "title") + "（副本）");
                copy.addProperty("is_share", 0);
                copy.addProperty("is_mark", 0);
                copy.addProperty("kr_order_by", String.join(",", order));
                s.upsert(u.id, "target", uuid, copy);
                return obj("target_uuid", uuid);
            }
            case "attention/dream_famous":
                return obj("content", QUOTES[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % QUOTES.length]);
            case "attention/dream_image": {
                List<String> titles = titles(u, str(b, "uuids", ""));
                if (titles.isEmpty()) {
                    topDreams(u).forEach(d -> titles.add(str(d, "title")));
                }
                return obj("url", picture(root, titles, 750, 1334));
            }
            case "ai/ai_dream_data": {
                List<JsonObject> top = topDreams(u);
                if (top.isEmpty()) return obj("status", 500, "error_title", "还没有梦想", "error_msg", "先在梦想池里写下几个梦想，再来试试");
                StringBuilder text = new StringBuilder();
                JsonArray uuids = new JsonArray();
                for (int i = 0; i < top.size(); i++) {
                    text.append(i + 1).append(". ").append(str(top.get(i), "title")).append("（").append(str(top.get(i), "score")).append("分）\n");
                    uuids.add(str(top.get(i), "uuid"));
                }
                return obj("status", 200, "list", text.toString().trim(), "uuids", uuids, "link", "");
            }
            case "ai/create_ai_image":
            case "ai/create_ai_image_by_target": {
                List<String> titles = titles(u, str(b, "uuids", ""));
                if (!str(b, "propmt", "").trim().isEmpty()) {
                    titles.add(0, str(b, "propmt").trim());
                }
                if (titles.isEmpty()) return obj("status", "500", "error_title", "没有可用的内容", "error_msg", "请先选择梦想或目标，或写下描述");
                int w = Math.min(Math.max(num(str(b, "screen_width"), 750), 64), 1440);
                int h = Math.min(Math.max(num(str(b, "screen_height"), 1334), 64), 2560);
                return obj("status", "200", "title", String.join("、", titles), "url", picture(root, titles, w, h), "link", "");
            }
            case "ai/chat_data":
                return chat(str(b, "content", "").trim());
            case "ai/example_questions":
            case "ai/problems": {
                // questions about the user's own targets and dreams
                JsonArray list = new JsonArray();
                s.liveRows(u.id, "target").forEach(t -> list.add("怎样把「" + str(t, "title") + "」拆成可衡量的关键结果？"));
                topDreams(u).forEach(d -> list.add("我想" + str(d, "title") + "，这个季度该定什么目标？"));
                if (list.size() == 0) {
                    list.add("我想在三个月内养成每天运动的习惯");
                    list.add("我想今年读完24本书");
                }
                while (list.size() > 6) {
                    list.remove(list.size() - 1);
                }
                return obj("list", list, "link", "");
            }
            default:
                throw new Store.Fail(404, "未知的接口: " + path);
        }
    }

    /** PageBean of MindNotesBean: the user's notes, only those linked to keys when given. */
    private JsonObject notes(Store.User u, Set<String> keys) {
        JsonArray list = new JsonArray();
        for (JsonObject doc : s.liveRows(u.id, "mind")) {
            String kr = str(doc, "kr_uuid", "");
            if (keys == null || keys.contains(kr)) {
                JsonObject owner = s.live(u.id, "kr", kr) != null ? s.live(u.id, "kr", kr) : s.live(u.id, "target", kr);
                list.add(obj("mind_uuid", str(doc, "mind_uuid"), "kr_uuid", kr, "text", str(doc, "text", str(doc, "title", "")),
                        "create_timestamp", str(doc, "create_timestamp"), "kr_title", str(owner, "title", "")));
            }
        }
        return obj("total", list.size(), "list", list);
    }

    /** Titles of the user's dreams, targets, KRs or todos named in a comma list of uuids. */
    private List<String> titles(Store.User u, String uuids) {
        List<String> list = new ArrayList<>();
        for (String id : uuids.split(",")) {
            for (String t : new String[]{"attention", "target", "kr", "todo"}) {
                if (s.live(u.id, t, id.trim()) != null) {
                    list.add(str(s.live(u.id, t, id.trim()), "title", ""));
                    break;
                }
            }
        }
        return list;
    }

    /** Up to five dreams, highest score first, then latest round. */
    private List<JsonObject> topDreams(Store.User u) {
        List<JsonObject> list = s.liveRows(u.id, "attention");
        list.sort((a, b) -> a.get("score").getAsInt() != b.get("score").getAsInt() ? b.get("score").getAsInt() - a.get("score").getAsInt()
                : b.get("turn").getAsInt() - a.get("turn").getAsInt());
        return new ArrayList<>(list.subList(0, Math.min(5, list.size())));
    }

    /** ChatDataModel: a title and KRs taken from the phrases of the goal the user typed. */
    static JsonObject chat(String content) {
        if (content.isEmpty()) return obj("status", "500", "error_title", "内容为空", "error_msg", "请先描述你想实现的目标");
        Set<String> parts = new LinkedHashSet<>();
        for (String p : content.split("[，,。.;；、!！?？\\n]+|\\s+and\\s+|和|并且|以及")) {
            if (!p.trim().isEmpty()) {
                parts.add(p.trim());
            }
        }
        JsonArray list = new JsonArray();
        String goal = parts.isEmpty() ? content : parts.iterator().next();
        if (parts.size() <= 1) {
            list.add(obj("title", "明确「" + goal + "」的衡量标准", "remark", "写下完成「" + goal + "」时可以量化检查的结果"));
            list.add(obj("title", "每周推进「" + goal + "」并记录进度", "remark", "每周至少安排一次行动，并打卡记录"));
            list.add(obj("title", "每月复盘「" + goal + "」的成果", "remark", "每月底回顾完成情况，调整下月计划"));
        }
        for (String p : parts.size() > 1 ? parts : new LinkedHashSet<String>()) {
            if (list.size() < 5) {
                // a phrase with a number is already measurable
                list.add(p.matches(".*\\d.*") ? obj("title", p, "remark", "按周跟踪数值，直到达到「" + p + "」")
                        : obj("title", "完成「" + p + "」", "remark", "把「" + p + "」拆成每周可检查的小步骤"));
            }
        }
        return obj("status", "200", "title", content.length() > 30 ? content.substring(0, 30) : content, "list", list);
    }

    /** Draws a PNG (a gradient with one band per title, colours from the text), stores it and returns its URL. */
    private String picture(String root, List<String> titles, int w, int h) {
        int seed = String.join("|", titles).hashCode(), c1 = 0x404040 | (seed & 0xbfbfbf), c2 = 0x202020 | ((seed >>> 8) & 0x9f9f9f);
        int band = Math.max(1, h / (titles.size() * 2 + 1));
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            int idx = y / band, len = idx % 2 == 1 && idx / 2 < titles.size() ? w * Math.min(20, titles.get(idx / 2).length() + 4) / 24 : 0;
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = x < len ? 0xf5f5f5 : mix(c1, c2, y * 255 / h);
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        String key = "okr-files/ai/" + UUID.randomUUID() + ".png";
        s.objects.put(key, png(w, h, raw.toByteArray()));
        s.objectTypes.put(key, "image/png");
        return root + "/" + key;
    }

    private static int mix(int a, int b, int t) {
        int r = 0;
        for (int sh = 0; sh <= 16; sh += 8) {
            r |= ((((a >> sh) & 255) * (255 - t) + ((b >> sh) & 255) * t) / 255) << sh;
        }
        return r;
    }

    private static byte[] png(int w, int h, byte[] rows) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            new DataOutputStream(ihdr).writeInt(w);
            new DataOutputStream(ihdr).writeInt(h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(rows);
            }
            for (Object[] c : new Object[][]{{"IHDR", ihdr.toByteArray()}, {"IDAT", z.toByteArray()}, {"IEND", new byte[0]}}) {
                byte[] type = ((String) c[0]).getBytes(StandardCharsets.US_ASCII), data = (byte[]) c[1];
                CRC32 crc = new CRC32();
                crc.update(type);
                crc.update(data);
                out.writeInt(data.length);
                out.write(type);
                out.write(data);
                out.writeInt((int) crc.getValue());
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
