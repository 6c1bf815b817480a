/*
 * Stand-in for the product's backend (the real server is not part of this repo): sign-in, user,
 * CD-key, billing, share and app calls. Sign-in is not the real one: any well-formed mobile with a
 * 4-6 digit code, any password of 6+ characters, any WeChat code; users are created on first use.
 * Billing answers unpaid: nothing here ever changes a user's user_type (VIP state).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.TreeMap;

import static backend.Store.obj;
import static backend.Store.str;

final class Accounts {

    private static final String[][] PRICES = {{"1", "月度会员", "18.00", "30", "0"}, {"2", "年度会员", "98.00", "365", "0"}, {"4", "永久会员", "198.00", "0", "1"}};

    private final Store s;

    Accounts(Store store) {
        this.s = store;
    }

    static Store.Fail fail(String msg) {
        return new Store.Fail(201, msg);
    }

    static Store.User need(Store.User u) {
        if (u == null) throw new Store.Fail(-1, "登录已失效，请重新登录");
        return u;
    }

    private static String mobile(JsonObject b) {
        String m = str(b, "mobile", "").trim(), area = str(b, "mobile_area", "86").replace("+", "");
        if (!m.matches(area.isEmpty() || area.equals("86") ? "1\\d{10}" : "\\d{5,15}")) {
            throw fail(m.isEmpty() ? "请输入手机号" : "手机号格式不正确");
        }
        return m;
    }

    private static void code(JsonObject b) {
        if (!str(b, "code", "").matches("\\d{4,6}")) throw fail("验证码不正确");
    }

    private static String password(String p) {
        if (p == null || p.length() < 6) throw fail("密码至少6位");
        return p;
    }

    private static String wxCode(String c) {
        if (c == null || !c.matches("\\S+")) throw fail("微信授权失败，请重试");
        return c;
    }

    private Store.User mobileUser(JsonObject b, String m) {
        Store.User u = s.userByMobile(m);
        if (u == null) {
            u = s.newUser(m, "");
            u.mobileArea = str(b, "mobile_area", "86");
        }
        return u;
    }

    /** Gives the WeChat identity to u; a WeChat-only user holding it is merged into u. */
    private void bindWx(Store.User u, String code) {
        Store.User other = s.userByWx(code);
        if (other != null && other != u) {
            if (!other.mobile.isEmpty()) throw fail("该微信已绑定其他账号");
            s.deleteUser(other);
        }
        u.wxCode = code;
    }

    private JsonObject login(Store.User u, String sessionId) {
        return obj("userinfo", s.userJson(u, sessionId == null ? s.newSession(u) : sessionId),
                "has_wx", u.wxCode.isEmpty() ? 0 : 1, "has_mobile", u.mobile.isEmpty() ? 0 : 1, "project_uuid", "");
    }

    /** Calls of the login/, app/, user/, cdkey/, pay/ and share/ modules; u is null before sign-in. */
    JsonElement call(String path, JsonObject b, Store.User u, String sessionId) {
        switch (path) {
            case "login/send_verify_code": {
                String m = mobile(b), type = str(b, "type", "");
                if (str(b, "code") != null && type.isEmpty()) {
                    // change phone: the code sent to the new number confirms it
                    code(b);
                    Store.User other = s.userByMobile(m);
                    if (other != null && other != need(u)) throw fail("该手机号已被其他账号绑定");
                    need(u).mobile = m;
                    u.mobileArea = str(b, "mobile_area", u.mobileArea);
                } else if (type.equals("3") && s.userByMobile(m) == null) {
                    throw fail("该手机号尚未注册");
                } else if (type.equals("2") && s.userByMobile(m) != null) {
                    throw fail("该手机号已被其他账号绑定");
                }
                return new JsonArray();
            }
            case "login/login_by_code": {
                String m = mobile(b);
                code(b);
                return login(mobileUser(b, m), null);
            }
            case "login/login_by_account_pwd": {
                String m = mobile(b), p = password(str(b, "password"));
                Store.User user = mobileUser(b, m);
                user.password = user.password.isEmpty() ? p : user.password;
                return login(user, null);
            }
            case "login/login_by_wechat": {
                String c = wxCode(str(b, "code"));
                Store.User user = s.userByWx(c);
                user = user != null ? user : s.newUser("", c);
                if (!user.mobile.isEmpty()) return login(user, null);
                // no session until a phone number is bound (login_by_wechat_add_mobile)
                JsonObject wx = obj("openid", c, "nickname", user.nickname, "headimgurl", user.headimgurl);
                return obj("wxinfo", wx.toString(), "has_wx", 1, "has_mobile", 0);
            }
            case "login/login_by_wechat_add_mobile": {
                String m = mobile(b), openid = null;
                code(b);
                try {
                    openid = str(JsonParser.parseString(str(b, "wxinfo", "")).getAsJsonObject(), "openid");
                } catch (RuntimeException e) {
                    // malformed wxinfo: refused below
                }
                Store.User wx = openid == null ? null : s.userByWx(openid), user = s.userByMobile(m);
                if (wx == null) throw fail("微信信息已失效，请重新授权");
                if (user == null) {
                    wx.mobile = m;
                    wx.mobileArea = str(b, "mobile_area", "86");
                    user = wx;
                }
                bindWx(user, openid);
                return login(user, null);
            }
            case "login/login_by_verify_add_wx":
            case "login/login_by_password_add_wx": {
                String m = mobile(b);
                if (path.contains("verify")) {
                    code(b);
                } else {
                    password(str(b, "password"));
                }
                Store.User user = mobileUser(b, m);
                bindWx(user, wxCode(str(b, "wx_code")));
                return login(user, null);
            }
            case "login/update_user_password": {
                Store.User user = s.userByMobile(mobile(b));
                code(b);
                if (user == null) throw fail("该手机号尚未注册");
                user.password = password(str(b, "new_password"));
                return new JsonObject();
            }
            case "app/version":
                return s.version;
            case "app/other_app_data":
                return new JsonArray();
            default:
                break;
        }
        need(u);
        switch (path) {
            case "user/user_info":
                return login(u, sessionId);
            case "user/update_nickname": {
                String n = str(b, "nickname", "").trim();
                if (n.isEmpty() || n.length() > 20) throw fail("昵称长度应为1-20个字");
                u.nickname = n;
                return new JsonObject();
            }
            case "user/update_head":
                if (str(b, "cover", "").isEmpty()) throw fail("头像地址为空");
                u.headimgurl = str(b, "cover");
                return new JsonObject();
            case "user/bind_wx":
                bindWx(u, wxCode(str(b, "code")));
                return new JsonObject();
            case "user/logout":
                s.sessions.remove(sessionId);
                return new JsonObject();
            case "user/destroy_user":
                // the app signs md5(user id + session id + salt + timestamp)
                if (!StandInServer.md5(u.id + sessionId + "SIGN_SALT_PLACEHOLDER" + str(b, "timestamp", "")).equals(str(b, "check"))) {
                    throw fail("校验失败，无法注销");
                }
                s.deleteUser(u);
                return new JsonObject();
            case "user/invite_code": {
                if (u.invited) throw fail("已经兑换过邀请码");
                Store.User inviter = s.users.values().stream().filter(o -> o != u && o.shareToken.equals(str(b, "code"))).findFirst().orElse(null);
                if (inviter == null) throw fail("邀请码无效");
                inviter.inviteCount++;
                u.invited = true;
                return new JsonObject();
            }
            case "cdkey/use_cdkey":
                for (JsonObject k : s.cdkeys) {
                    if (str(k, "code").equals(str(b, "code", "").trim())) {
                        if (k.get("is_used").getAsInt() != 0) throw fail("该兑换码已被使用");
                        k.addProperty("is_used", 1);
                        k.addProperty("invite_u_id", u.id);
                        k.addProperty("update_time", Store.now());
                        throw new Store.Fail(200, str(k, "message"));
                    }
                }
                throw fail("兑换码不存在");
            case "cdkey/cdkey_list": {
                JsonArray list = new JsonArray();
                s.cdkeys.stream().filter(k -> u.id.equals(str(k, "u_id")) && str(k, "is_used").equals(str(b, "is_used", "0"))
                        && str(b, "type", str(k, "type")).equals(str(k, "type"))).forEach(list::add);
                return list;
            }
            case "cdkey/my_cdkey_type": {
                // unused keys of the user, counted by type
                Map<String, JsonObject> types = new TreeMap<>();
                for (JsonObject k : s.cdkeys) {
                    if (u.id.equals(str(k, "u_id")) && str(k, "is_used").equals("0")) {
                        JsonObject t = types.computeIfAbsent(str(k, "type"), key -> obj("type", Integer.parseInt(key), "type_name", str(k, "type_name"), "total", "0"));
                        t.addProperty("total", String.valueOf(Integer.parseInt(str(t, "total")) + 1));
                    }
                }
                JsonArray list = new JsonArray();
                types.values().forEach(list::add);
                return list;
            }
            case "pay/price_list": {
                JsonArray list = new JsonArray();
                for (String[] p : PRICES) {
                    list.add(obj("id", p[0], "type", p[0], "product", p[1], "remark", p[1], "money", p[2], "money_str", "¥" + p[2],
                            "num", Integer.parseInt(p[3]), "is_permanent", Integer.parseInt(p[4]), "show_old_money", 0, "del", "0"));
                }
                return list;
            }
            case "pay/pay_order":
                for (String[] p : PRICES) {
                    if (p[0].equals(str(b, "type"))) {
                        String prepay = "prepay_" + Store.uuid(), nonce = Store.uuid();
                        JsonObject o = obj("id", s.orders.size() + 1, "order_sn", "SI" + System.currentTimeMillis() + s.orders.size(),
                                "appid", "wx_stand_in", "mch_id", "stand_in", "prepay_id", prepay, "nonce_str", nonce,
                                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                                "sign", StandInServer.md5(prepay + nonce), "trade_type", "APP", "return_code", "SUCCESS", "result_code", "SUCCESS");
                        JsonObject kept = o.deepCopy();
                        kept.addProperty("u_id", u.id);
                        kept.addProperty("money", p[2]);
                        kept.addProperty("status", "unpaid"); // no payment ever arrives here
                        s.orders.add(kept);
                        return o;
                    }
                }
                throw fail("未知的会员套餐");
            default:
                return share(path, b, u);
        }
    }

    /************ share ************/

    private JsonObject shareOf(JsonObject b, Store.User owner) {
        String target = str(b, "target_uuid");
        JsonObject sh = s.shares.get(target != null ? "target:" + target : "node:" + str(b, "node_uuid"));
        if (sh == null) throw fail("未找到共享");
        if (owner != null && !owner.id.equals(str(sh, "owner"))) throw fail("只有创建者可以管理成员");
        return sh;
    }

    private JsonElement share(String path, JsonObject b, Store.User u) {
        switch (path) {
            case "share/invite_data": {
                String kind = "2".equals(str(b, "type")) ? "node" : "target", uuid = str(b, kind + "_uuid"), key = kind + ":" + uuid;
                JsonObject sh = s.shares.get(key);
                JsonObject row = s.live(sh == null ? u.id : str(sh, "owner"), kind, uuid);
                if (row == null) throw fail("共享内容不存在或尚未同步");
                if (sh == null) {
                    sh = obj("kind", kind, "uuid", uuid, "owner", u.id, "members", new JsonObject());
                    s.shares.put(key, sh);
                }
                String token = Store.uuid();
                s.invites.put(token, obj("share", key, "permission", str(b, "permission", "1")));
                return obj("token", token, "nickname", s.users.get(str(sh, "owner")).nickname, "target_uuid", uuid,
                        "is_share", 1, "title", str(row, "title", ""));
            }
            case "share/target_member_list":
            case "share/node_member_list": {
                // the creator first (user_type 1), then the members; rw 1 is edit
                JsonObject sh = shareOf(b, null);
                JsonArray list = new JsonArray();
                list.add(member(sh, str(sh, "owner"), "1", "1", "0"));
                for (Map.Entry<String, JsonElement> m : sh.getAsJsonObject("members").entrySet()) {
                    list.add(member(sh, m.getKey(), "2", str(m.getValue().getAsJsonObject(), "rw"), str(m.getValue().getAsJsonObject(), "del")));
                }
                return obj("list", list);
            }
            case "share/change_privilege": {
                JsonObject m = shareOf(b, u).getAsJsonObject("members").getAsJsonObject(str(b, "u_id", ""));
                if (m == null) throw fail("该成员不在共享中");
                m.addProperty("rw", str(b, "rw", str(m, "rw")));
                m.addProperty("del", str(b, "del", str(m, "del")));
                return new JsonObject();
            }
            case "share/del_target_pri":
            case "share/del_node_pri":
                shareOf(b, u).getAsJsonObject("members").remove(str(b, "u_id", ""));
                return new JsonObject();
            case "share/cancel_target":
            case "share/cancel_node":
                if (shareOf(b, null).getAsJsonObject("members").remove(u.id) == null) throw fail("你不是该共享的成员");
                return new JsonObject();
            default:
                throw new Store.Fail(404, "未知的接口: " + path);
        }
    }

    private JsonObject member(JsonObject sh, String uid, String userType, String rw, String del) {
        Store.User m = s.users.get(uid);
        return obj("id", str(sh, "uuid") + "-" + uid, "u_id", uid, "target_id", str(sh, "uuid"), "nickname", m == null ? "" : m.nickname,
                "headimgurl", m == null ? "" : m.headimgurl, "del", del, "user_type", userType, "rw", rw);
    }

    /** Test hook: the user uid accepts the invite of token; the invite's permission 2 gives edit rights. */
    boolean join(String token, String uid) {
        JsonObject inv = s.invites.get(token);
        JsonObject sh = inv == null ? null : s.shares.get(str(inv, "share"));
        if (sh == null || !s.users.containsKey(uid) || uid.equals(str(sh, "owner"))) return false;
        sh.getAsJsonObject("members").add(uid, obj("rw", "2".equals(str(inv, "permission")) ? "1" : "0", "del", "0"));
        s.upsert(str(sh, "owner"), str(sh, "kind"), str(sh, "uuid"), obj("is_share", 1), "is_share");
        return true;
    }
}
