// Local stand-in for the portal gateway: SignedApi calls (POST api/<appCode>/<interface>, form
// fields signed as in /work/team/API.md) and the HttpClient paths interfaces/*.do. It answers from
// data.json (nodes = categories, channels and columns by parid; infos; apps) and keeps what the app
// saves (column order, favorites, subscriptions, avatars, comments, credits) for the run.
// Errors: bad sign -> HTTP 403, unknown interface -> 404, missing parameter -> 400, each with
// {"result":"false","code":"<status>","message":...}.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static localserver.LocalServer.abs;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.s;

public class PortalApi {
    private final LocalServer srv;
    final Map<String, List<String>> columnOrder = new ConcurrentHashMap<>();
    final Map<String, Map<String, String>> favorites = new ConcurrentHashMap<>();
    final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    public final List<JsonObject> collected = new CopyOnWriteArrayList<>();
    final Map<String, String> appSecrets = new ConcurrentHashMap<>();
    final Map<String, Integer> credits = new ConcurrentHashMap<>();
    final Set<String> creditCodes = ConcurrentHashMap.newKeySet();
    final Set<String> matterTokens = ConcurrentHashMap.newKeySet();
    public final Map<String, String> certifies = new ConcurrentHashMap<>();

    PortalApi(LocalServer srv) {
        this.srv = srv;
    }

    LocalServer.Reply handle(LocalServer.Req q) {
        try {
            if (q.path.startsWith("api/")) return api(q);
            switch (q.path) {
                case "interfaces/uploadheadpic.do": {
                    String login = q.need("loginid");
                    byte[] pic = q.files.get("headpic");
                    if (pic == null) throw new LocalServer.Missing("headpic");
                    String name = "head/" + login.replaceAll("[^\\w.-]", "_") + ".jpg";
                    srv.uploads.put(name, pic);
                    return ok(obj("result", true, "headurl", q.base() + "files/" + name + "?v=" + pic.length, "message", "上传成功"));
                }
                case "interfaces/jssdkupload.do": {
                    q.need("udid");
                    JsonArray pics = new JsonArray();
                    String video = "";
                    for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
                        String name = "jssdk/" + System.nanoTime() + "-" + q.fileNames.get(f.getKey()).replaceAll("[^\\w.-]", "_");
                        srv.uploads.put(name, f.getValue());
                        if (f.getKey().startsWith("picfile")) pics.add(q.base() + "files/" + name);
                        else video = q.base() + "files/" + name;
                    }
                    if (q.files.isEmpty()) throw new LocalServer.Missing("picfile");
                    JsonObject d = obj("result", "true", "picjsonArray", LocalServer.GSON.toJson(pics), "videojson", video);
                    return ok(obj("code", "200", "data", LocalServer.GSON.toJson(d)));
                }
                case "interfaces/login/initialize.do": {
                    String name = q.need("name");
                    String id = "cert" + UUID.randomUUID().toString().replace("-", "");
                    certifies.put(id, name + "|" + (q.p("sfz") == null ? "" : q.p("sfz")));
                    return ok(obj("ALIPAY_FACE_RECOGNITION_INITIALIZE_RSP", obj("code", "10000", "msg", "Success", "certifyId", id)));
                }
                case "interfaces/login/certify.do": {
                    String id = q.need("certifyId");
                    if (!certifies.containsKey(id)) return error(400, "certifyId无效: " + id);
                    return ok(obj("ALIPAY_FACE_RECOGNITION_CERTIFY_RSP", obj("code", "10000", "msg", "Success",
                            "certifyUrl", q.base() + "h5/alipayface?certifyId=" + id)));
                }
                case "interfaces/sendcode.do": { // portal user screens: persons of the auth store, codes as its SMS
                    String phone = q.need("phone");
                    if (!phone.matches("1\\d{10}")) return ok(obj("result", false, "message", "手机号格式不正确"));
                    srv.auth.sendCode(phone);
                    return ok(obj("result", true, "message", "验证码已发送"));
                }
                case "interfaces/register.do":
                case "interfaces/updatepass.do": {
                    String phone = q.need("phone"), code = q.need("code"), pwd = q.need("password");
                    String[] sms = srv.auth.lastSms(phone);
                    if (sms == null || !sms[0].equals(code)) return ok(obj("result", false, "message", "短信验证码错误或已过期"));
                    JsonObject u = srv.auth.person(phone);
                    boolean reg = q.path.contains("register");
                    if (reg == (u != null)) return ok(obj("result", false, "message", reg ? "该手机号已注册" : "用户不存在"));
                    if (reg) u = srv.auth.newPerson(phone, pwd, phone);
                    else u.addProperty("password", pwd);
                    return ok(obj("result", true, "message", reg ? "注册成功" : "密码重置成功", "user", user(q, u)));
                }
                case "interfaces/login.do": {
                    JsonObject u = srv.auth.person(q.need("loginid"));
                    if (u == null || !AuthApi.pwOk(u, q.need("password"))) return ok(obj("result", false, "message", "用户名或密码错误"));
                    return ok(obj("result", true, "message", "登录成功", "user", user(q, u)));
                }
                case "interfaces/thirdlogin.do": {
                    String id = q.need("type") + "_" + q.need("openid");
                    JsonObject u = srv.auth.person(id);
                    if (u == null) u = srv.auth.newPerson(id, "", q.p("nickname") == null ? id : q.p("nickname"));
                    return ok(obj("result", true, "message", "登录成功", "user", user(q, u)));
                }
                case "interfaces/feedback.do":
                    collected.add(obj("interface", "feedback", "params", LocalServer.GSON.toJsonTree(q.form), "content", q.need("content")));
                    return ok(obj("result", true, "message", "提交成功"));
                default:
                    return error(404, "未知接口: " + q.path);
            }
        } catch (LocalServer.Missing m) {
            return error(400, "缺少参数: " + m.getMessage());
        }
    }

    private LocalServer.Reply api(LocalServer.Req q) {
        String[] seg = q.path.split("/", -1);
        String iface = seg.length > 2 ? seg[2] : "";
        TreeMap<String, String> fields = new TreeMap<>(q.form);
        String sign = fields.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        if (sign == null || !sign.equals(LocalServer.hash("MD5", text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)))) return error(403, "签名错误");
        String site = q.p("siteid", "siteId");
        if (site == null || !srv.data.toString().contains("\"siteid\":\"" + site + "\"")) site = s(srv.data, "siteid"); // unknown site: the default one
        String user = q.p("userId", "userid", "loginid", "uuid");
        switch (iface) {
            case "catescol": {
                String cate = q.need("cateid");
                JsonArray res = new JsonArray();
                List<JsonObject> kids = ordered(children(cate, site), columnOrder.get(user + "|" + cate));
                List<String> mine = columnOrder.get(user + "|" + cate);
                for (int i = 0; i < kids.size(); i++) {
                    JsonObject n = node(q, kids.get(i));
                    n.addProperty("sort", i);
                    n.addProperty("ismine", mine == null || mine.contains(s(n, "resourceid")) ? "1" : "0");
                    res.add(n);
                }
                return ok(obj("result", "true", "flag", flag(cate, user), "resource", res));
            }
            case "savecolumns": {
                String cate = q.need("cateid");
                List<String> ids = new ArrayList<>();
                for (String id : q.need("resourceids").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
                columnOrder.put(q.need("userId", "userid", "loginid", "uuid") + "|" + cate, ids);
                return ok(obj("result", "true", "message", "保存成功", "flag", flag(cate, user)));
            }
            case "getcomppageinterface": {
                String ch = q.need("channelid");
                JsonArray res = new JsonArray();
                for (JsonObject r : children(ch, site)) {
                    JsonObject n = node(q, r);
                    JsonArray infos = new JsonArray(), apps = new JsonArray();
                    List<JsonObject> list = infos(s(r, "resourceid"));
                    for (int i = 0; i < list.size() && i < 5; i++) infos.add(info(q, list.get(i)));
                    for (JsonObject a : apps(s(r, "resourceid"))) apps.add(app(q, a));
                    n.add("infos", infos);
                    n.add("apps", apps);
                    res.add(n);
                }
                return ok(obj("result", "true", "flag", "1", "resource", res));
            }
            case "infolist":
            case "pushinfolist":
            case "search": {
                List<JsonObject> all;
                if (iface.equals("search")) {
                    String key = q.need("keyword");
                    all = new ArrayList<>();
                    for (JsonElement e : srv.arr("infos")) if (s(e.getAsJsonObject(), "titletext").contains(key)) all.add(e.getAsJsonObject());
                    all.sort(NEWEST);
                } else {
                    all = infos(iface.equals("infolist") ? q.need("resourceid") : q.p("resourceid") == null ? s(srv.data, "messageColumn") : q.p("resourceid"));
                }
                List<JsonObject> page = new ArrayList<>();
                int size, number = 1;
                if (q.p("size", "pageSize") != null) {
                    size = Integer.parseInt(q.p("size", "pageSize"));
                    number = Math.max(1, Integer.parseInt(q.p("page", "pageNo") == null ? "1" : q.p("page", "pageNo")));
                    page.addAll(all.subList(Math.min(all.size(), (number - 1) * size), Math.min(all.size(), number * size)));
                } else {
                    size = Integer.parseInt(q.p("page") == null ? "20" : q.p("page"));
                    String cursor = q.p("time", "sendtime");
                    boolean newer = "1".equals(q.p("type")) && iface.equals("pushinfolist");
                    for (JsonObject i : all) {
                        int c = cursor == null ? (newer ? 1 : -1) : s(i, "time").compareTo(cursor);
                        if ((newer ? c > 0 : c < 0 || cursor == null) && page.size() < size) page.add(i);
                    }
                }
                JsonArray out = new JsonArray();
                for (JsonObject i : page) out.add(info(q, i));
                return ok(obj("result", "true", "flag", String.valueOf(all.size()), "total", all.size(), "page", number, "size", size, "infos", out));
            }
            case "infocontent": {
                JsonObject i = find("infos", "titleid", q.p("titleid", "infoid", "infoId"));
                if (i == null) {
                    List<JsonObject> l = infos(q.need("resourceid"));
                    i = l.isEmpty() ? null : l.get(0);
                }
                if (i == null) return ok(obj("result", "false", "message", "信息不存在", "content", ""));
                JsonObject r = info(q, i);
                r.addProperty("result", "true");
                r.addProperty("message", "查询成功");
                r.addProperty("infoid", s(i, "titleid"));
                r.addProperty("title", s(i, "titletext"));
                r.addProperty("content", s(i, "content"));
                r.addProperty("downurl", abs(q, s(i, "downurl")));
                JsonArray pics = new JsonArray();
                if (i.has("pics")) for (JsonElement e : i.getAsJsonArray("pics")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    p.addProperty("url", abs(q, s(p, "url")));
                    pics.add(p);
                }
                r.add("pics", pics);
                return ok(r);
            }
            case "commentlist":
            case "commentcount": {
                List<JsonObject> list = comments(q.need("titleid", "infoid", "infoId"));
                JsonArray out = new JsonArray();
                list.forEach(out::add);
                return ok(obj("result", "true", "commentcount", list.size(), "total", list.size(), "comments", out));
            }
            case "addcomment": {
                String id = q.need("titleid", "infoid", "infoId");
                String content = q.need("content");
                comments(id).add(obj("id", "c" + System.nanoTime(), "username", q.p("username", "userName") == null ? "匿名" : q.p("username", "userName"),
                        "content", content, "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
                return ok(obj("result", "true", "message", "评论成功", "commentcount", comments(id).size()));
            }
            case "advertising": {
                JsonObject a = srv.data.getAsJsonObject("advertising");
                return ok(obj("result", "true", "message", "查询成功", "advertising",
                        obj("utime", s(a, "utime"), "imgPath", abs(q, s(a, "imgPath")), "linkUrl", s(a, "linkUrl"))));
            }
            case "splash": {
                JsonObject sp = srv.data.getAsJsonObject("splash").deepCopy();
                for (JsonElement e : sp.getAsJsonArray("pics")) e.getAsJsonObject().addProperty("pic", abs(q, s(e.getAsJsonObject(), "pic")));
                sp.addProperty("result", "true");
                return ok(sp);
            }
            case "versionupdate": {
                JsonObject v = srv.data.getAsJsonObject("version");
                String mine = q.need("version");
                String hasnew = older(mine, s(v, "newversion")) ? older(mine, s(v, "minversion")) ? "2" : "1" : "0";
                return ok(obj("result", "true", "hasnew", hasnew, "downloadurl", abs(q, s(v, "file")),
                        "updatemsg", obj("newversion", s(v, "newversion"), "prompt", s(v, "prompt"))));
            }
            case "inquireCollect": {
                String type = q.need("type", "ordertype");
                JsonArray out = new JsonArray();
                for (Map.Entry<String, String> f : fav(q.need("userId", "userid", "loginid", "uuid"), type).entrySet()) {
                    JsonObject i = "1".equals(type) ? find("apps", "appid", f.getKey()) : find("infos", "titleid", f.getKey());
                    JsonObject o = i == null ? ("1".equals(type) ? obj("appid", f.getKey(), "appname", f.getValue()) : obj("titleid", f.getKey(), "titletext", f.getValue()))
                            : "1".equals(type) ? app(q, i) : info(q, i);
                    o.addProperty("collectId", f.getKey());
                    out.add(o);
                }
                return ok(obj("result", "true", "message", "查询成功", "resources", out));
            }
            case "addCollect": {
                Map<String, String> f = fav(q.need("userId", "userid", "loginid"), q.need("type", "ordertype"));
                String id = q.need("collectId", "resourceid");
                boolean had = f.containsKey(id);
                f.put(id, q.p("infoName") == null ? "" : q.p("infoName"));
                return ok(obj("result", "true", "message", had ? "已收藏" : "收藏成功", "iscollect", "1"));
            }
            case "cancelCollect": {
                boolean had = fav(q.need("userId", "userid", "loginid"), q.need("type", "ordertype")).remove(q.need("collectId", "resourceid")) != null;
                return ok(obj("result", had ? "true" : "false", "message", had ? "取消收藏成功" : "未收藏", "iscollect", "0"));
            }
            case "checkCollect": {
                boolean has = fav(q.need("userId", "userid", "loginid"), q.need("type", "ordertype")).containsKey(q.need("collectId", "resourceid"));
                return ok(obj("result", "true", "iscollect", has ? "1" : "0", "message", has ? "已收藏" : "未收藏"));
            }
            case "getapplist": {
                JsonArray data = new JsonArray();
                for (JsonObject a : apps(q.need("resourceid", "resourceId", "colId", "columnid"))) {
                    JsonObject o = app(q, a);
                    data.add(obj("uid", s(o, "appid"), "name", s(o, "appname"), "appIssueUrl", s(o, "url"), "iconUrl", s(o, "iconpath")));
                }
                return ok(obj("result", "true", "message", "查询成功", "apps", obj("data", data)));
            }
            case "addSubscribe":
            case "cancelSubscribe":
            case "inquireSubscribe": {
                Set<String> set = subscriptions.computeIfAbsent(q.need("userId", "userid", "loginid", "uuid"), k -> {
                    Set<String> held = ConcurrentHashMap.newKeySet(); // a person's subscriptions in the data file
                    JsonObject u = srv.auth.person(k);
                    if (u != null && u.has("subscriptions")) u.getAsJsonArray("subscriptions").forEach(e -> held.add(e.getAsString()));
                    return held;
                });
                if (!iface.equals("inquireSubscribe")) {
                    String id = q.need("appid", "appId");
                    if (find("apps", "appid", id) == null) return ok(obj("result", "false", "message", "应用不存在: " + id));
                    if (iface.equals("addSubscribe")) set.add(id);
                    else set.remove(id);
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : srv.arr("apps")) if (set.contains(s(e.getAsJsonObject(), "appid"))) out.add(app(q, e.getAsJsonObject()));
                return ok(obj("result", "true", "message", "操作成功", "resources", out));
            }
            case "jdasscollect":
            case "jdaaszdycollect": {
                q.need(iface.equals("jdasscollect") ? "channelid" : "str");
                collected.add(obj("interface", iface, "params", LocalServer.GSON.toJsonTree(q.form)));
                return ok(obj("result", "true", "message", "采集成功"));
            }
            case "hqyymy": {
                String key = LocalServer.hash("MD5", q.need("appUrl").getBytes(java.nio.charset.StandardCharsets.UTF_8)).substring(0, 16);
                String secret = appSecrets.computeIfAbsent(key, k -> UUID.randomUUID().toString().replace("-", ""));
                return ok(obj("result", "true", "message", "查询成功", "data", obj("key", key, "secret", secret)));
            }
            case "yyyhsjtj": {
                if (!q.need("secret").equals(appSecrets.get(q.need("key")))) return ok(obj("result", "false", "message", "key或secret无效"));
                collected.add(obj("interface", iface, "params", LocalServer.GSON.toJsonTree(q.form)));
                return ok(obj("result", "true", "message", "统计成功"));
            }
            case "creditsexchange": {
                String account = q.need("account");
                if (!creditCodes.add(account + "|" + q.need("uniquecode"))) return ok(obj("success", false, "message", "请勿重复提交"));
                JsonObject table = srv.data.getAsJsonObject("credits");
                String type = q.need("pointtype");
                int add = table.has(type) ? table.get(type).getAsInt() : 0;
                int total = credits.merge(account, add, Integer::sum);
                return ok(obj("success", true, "message", type + "成功，获得" + add + "积分，当前积分" + total, "credits", total));
            }
            case "khdhqyhxxjk": {
                String fresh = srv.auth.refresh(q.need("jwtToken"));
                return ok(obj("result", fresh == null ? "false" : "true", "jwtToken", fresh == null ? "" : fresh, "message", fresh == null ? "jwtToken无效或已过期" : "刷新成功"));
            }
            case "hqxdjktk": {
                q.need("username");
                q.need("idnum");
                q.need("mobile");
                String token = "mt-" + UUID.randomUUID();
                matterTokens.add(token);
                return ok(obj("code", "200", "message", "成功", "data", token));
            }
            case "yyqhtyjkrc": {
                if (!matterTokens.contains(q.need("token"))) return ok(obj("code", "401", "message", "token无效"));
                JsonObject bp = JsonParser.parseString(q.need("businessParams")).getAsJsonObject();
                String status = bp.has("params") ? s(bp.getAsJsonObject("params"), "status") : "";
                int n = 0;
                for (JsonElement e : srv.arr("matters")) if (status.isEmpty() || status.equals(s(e.getAsJsonObject(), "status"))) n++;
                String custom = LocalServer.GSON.toJson(obj("totalcount", n));
                return ok(obj("code", "200", "message", "成功", "data", LocalServer.GSON.toJson(obj("custom", custom))));
            }
            default:
                return error(404, "未知接口: " + iface);
        }
    }

    private static final Comparator<JsonObject> NEWEST = Comparator.<JsonObject, Integer>comparing(i -> i.has("topid") ? i.get("topid").getAsInt() : 0)
            .thenComparing(i -> s(i, "time")).reversed();

    static LocalServer.Reply ok(JsonObject o) {
        return LocalServer.json(200, o);
    }

    static LocalServer.Reply error(int status, String message) {
        return LocalServer.json(status, obj("result", "false", "code", String.valueOf(status), "message", message));
    }

    private List<JsonObject> children(String parent, String site) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : srv.arr("nodes")) {
            JsonObject n = e.getAsJsonObject();
            if (parent.equals(s(n, "parid")) && (!n.has("siteid") || site.equals(s(n, "siteid")))) l.add(n);
        }
        l.sort(Comparator.comparingInt(n -> n.get("orderid").getAsInt()));
        return l;
    }

    private static List<JsonObject> ordered(List<JsonObject> kids, List<String> mine) {
        if (mine == null) return kids;
        List<JsonObject> l = new ArrayList<>(kids);
        l.sort(Comparator.comparingInt(n -> mine.contains(s(n, "resourceid")) ? mine.indexOf(s(n, "resourceid")) : mine.size()));
        return l;
    }

    private String flag(String cate, String user) {
        List<String> o = columnOrder.get(user + "|" + cate);
        return o == null ? "1" : "1." + Math.abs(o.hashCode());
    }

    private JsonObject node(LocalServer.Req q, JsonObject n) {
        JsonObject o = n.deepCopy();
        o.addProperty("id", s(n, "resourceid"));
        o.addProperty("name", s(n, "resourcename"));
        if (n.has("cateimgurl")) o.addProperty("cateimgurl", abs(q, s(n, "cateimgurl")));
        return o;
    }

    private List<JsonObject> infos(String resourceId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : srv.arr("infos")) if (resourceId.equals(s(e.getAsJsonObject(), "resourceid"))) l.add(e.getAsJsonObject());
        l.sort(NEWEST);
        return l;
    }

    private List<JsonObject> apps(String resourceId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : srv.arr("apps")) if (resourceId.equals(s(e.getAsJsonObject(), "resourceid"))) l.add(e.getAsJsonObject());
        return l;
    }

    /** An info as the lists carry it: defaults filled in, no content, URLs absolute. */
    private JsonObject info(LocalServer.Req q, JsonObject i) {
        JsonObject o = srv.data.getAsJsonObject("infoDefaults").deepCopy();
        for (Map.Entry<String, JsonElement> e : i.entrySet()) if (!e.getKey().equals("content") && !e.getKey().equals("comments")) o.add(e.getKey(), e.getValue());
        o.addProperty("imageurl", abs(q, s(o, "imageurl")));
        o.addProperty("sendtime", s(i, "time"));
        o.addProperty("commentcount", comments(s(i, "titleid")).size());
        return o;
    }

    private JsonObject app(LocalServer.Req q, JsonObject a) {
        JsonObject o = srv.data.getAsJsonObject("appDefaults").deepCopy();
        for (Map.Entry<String, JsonElement> e : a.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("iconpath", abs(q, s(o, "iconpath")));
        return o;
    }

    /**
     * A portal user (UserInfoBean fields) from a person of the auth store; headurl = uploaded head picture;
     * authlevel "0" = not real-name verified (publicSecurityLevel), usertype 1 = a person, papers and cardid = the ID card.
     */
    private JsonObject user(LocalServer.Req q, JsonObject u) {
        String login = s(u, "username"), head = "head/" + login.replaceAll("[^\\w.-]", "_") + ".jpg";
        return obj("uuid", login, "loginname", login, "name", s(u, "displayName"), "mobile", login, "type", "1",
                "headurl", srv.uploads.containsKey(head) ? q.base() + "files/" + head : "",
                "authlevel", s(u, "publicSecurityLevel"), "usertype", 1, "paperstype", "1", "papersnumber", s(u, "idNumber"), "cardid", s(u, "idNumber"));
    }

    private JsonObject find(String list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : srv.arr(list)) if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private List<JsonObject> comments(String infoId) {
        return comments.computeIfAbsent(infoId, id -> {
            List<JsonObject> l = new CopyOnWriteArrayList<>();
            JsonObject i = find("infos", "titleid", id);
            if (i != null && i.has("comments")) for (JsonElement e : i.getAsJsonArray("comments")) l.add(e.getAsJsonObject());
            return l;
        });
    }

    private Map<String, String> fav(String user, String type) {
        return favorites.computeIfAbsent(user + "|" + type, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** True when dotted version a is lower than b ("1.2.9" < "1.3.0"). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, r = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != r) return p < r;
        }
        return false;
    }
}
