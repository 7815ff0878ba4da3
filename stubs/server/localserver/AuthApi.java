// Local stand-in for the auth SDK's sign-in server (SccaAuthConfig.BASE_URL = <base>auth/): the
// services/rest/... endpoints of RequestUrlConfig (and saveNodeAudit, saveFaceSdkLog, faceAuthQR/*: a
// scanned face-auth task names the signed-in person as the one to verify),
// form POSTs chosen by the last path segment, answered as {status:"0x0000"|code, message, data,
// jwtToken}. Persons, orgs and check records come from data.json; a password matches as given, as
// Base64(SHA-1) (person login) or as hex SHA-1 (org login). The field (else the header) jwtToken names the
// session. SMS codes are appended to the file -Dlocalserver.smsFile (default
// target/localserver-sms.txt, lines "phone code uuid") and answered by GET auth/sms?phone=.
// Slider captcha: auth/captcha/get and auth/captcha/check (AJ-Captcha reply shapes); a drop within
// 5 px of the gap passes, and captchaVerify then carries its token.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static localserver.LocalServer.obj;
import static localserver.LocalServer.s;

public class AuthApi {
    static final String OK = "0x0000";
    private final LocalServer srv;
    private final SecureRandom random = new SecureRandom();
    public final List<JsonObject> persons = new CopyOnWriteArrayList<>(), orgs = new CopyOnWriteArrayList<>(), audits = new CopyOnWriteArrayList<>();
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    final Map<String, String[]> sms = new ConcurrentHashMap<>(), lastSms = new ConcurrentHashMap<>();
    final Map<String, Integer> captchas = new ConcurrentHashMap<>();
    final Set<String> verified = ConcurrentHashMap.newKeySet(), qrids = ConcurrentHashMap.newKeySet();
    final Map<String, String> faceUuids = new ConcurrentHashMap<>(), esscBindings = new ConcurrentHashMap<>();

    AuthApi(LocalServer srv) {
        this.srv = srv;
        for (JsonElement e : srv.arr("persons")) persons.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : srv.arr("orgs")) orgs.add(e.getAsJsonObject().deepCopy());
    }

    /** The last code sent to a phone ({code, uuid}), for runs that read it in-process. */
    public String[] lastSms(String phone) {
        return lastSms.get(phone);
    }

    /** The gap position of a captcha, for runs that drag the slider in-process. */
    public Integer captchaGap(String token) {
        return captchas.get(token);
    }

    /** A new jwtToken for a valid one (portal khdhqyhxxjk), else null. */
    public String refresh(String jwt) {
        JsonObject u = sessions.get(jwt);
        return u == null ? null : issue(u);
    }

    LocalServer.Reply handle(LocalServer.Req q) {
        try {
            return reply(q);
        } catch (LocalServer.Missing m) {
            return st("0x0001", "缺少参数: " + m.getMessage());
        }
    }

    private LocalServer.Reply reply(LocalServer.Req q) {
        if (q.path.equals("captcha/get")) return captcha();
        if (q.path.equals("captcha/check")) return check(q.need("token"), q.need("pointJson"));
        if (q.path.equals("sms")) {
            String[] r = lastSms.get(q.need("phone"));
            return r == null ? st("0xB002", "该号码没有验证码") : ok(obj("status", OK, "phone", q.p("phone"), "code", r[0], "uuid", r[1]));
        }
        String name = q.path.substring(q.path.lastIndexOf('/') + 1);
        JsonObject me = who(q);
        switch (name) {
            case "userLogon": {
                String user = q.need("username"), pwd = q.need("password");
                if (!captchaOk(q.p("captchaVerify"))) return st("0xB010", "请先完成滑块验证");
                JsonObject u = person(user);
                if (u == null || !pwOk(u, pwd)) return st("0xB001", "用户名或密码错误");
                if (u.has("weakPassword")) return personReply(u, "0xB016", "密码强度较弱，请修改密码");
                return personReply(u, OK, "登录成功");
            }
            case "userRegisterBySms":
            case "sendOrAuthSms": {
                String phone = q.need("username");
                if ("send".equals(q.need("type"))) {
                    if (!phone.matches("1\\d{10}")) return st("0xB003", "手机号格式不正确");
                    if (q.p("captchaVerify") != null && !captchaOk(q.p("captchaVerify"))) return st("0xB010", "滑块验证未通过");
                    return ok(obj("status", OK, "message", "验证码已发送", "data", obj("uuid", sendCode(phone))));
                }
                if (!codeOk(q.need("uuid"), phone, q.need("verificationCode", "code"))) return st("0xB005", "短信验证码错误或已过期");
                if (name.equals("sendOrAuthSms")) return ok(obj("status", OK, "message", "验证通过", "data", obj("uuid", q.p("uuid"))));
                JsonObject u = person(phone);
                return personReply(u != null ? u : newPerson(phone, "", phone), OK, "登录成功");
            }
            case "saveUserRegisterSMSV2": {
                String phone = q.need("username", "phone", "mobile", "employeeMobile");
                if (!codeOk(q.need("uuid"), phone, q.need("code", "verificationCode"))) return st("0xB005", "短信验证码错误或已过期");
                if (person(phone) != null) return st("0xB004", "该手机号已注册");
                String display = q.p("displayName", "nickName", "realName");
                return personReply(newPerson(phone, q.need("password"), display == null ? phone : display), OK, "注册成功");
            }
            case "restPasswordSdk": {
                JsonObject u = person(q.need("username"));
                if (u == null) return st("0xB002", "用户不存在");
                if (!codeOk(q.need("uuid"), s(u, "username"), q.need("code"))) return st("0xB005", "短信验证码错误或已过期");
                u.addProperty("password", q.need("password"));
                return st(OK, "密码重置成功");
            }
            case "changePersonPassword":
            case "changeManagerPassword": {
                JsonObject u = me != null ? me : name.startsWith("changeP") ? person(q.p("username")) : org(q.p("socialCreditCode"));
                if (u == null) return st("0xA001", "登录已失效，请重新登录");
                u.addProperty("password", q.need("newPassword"));
                return st(OK, "密码修改成功");
            }
            case "userPasswordCheck":
                if (me == null) return st("0xA001", "登录已失效，请重新登录");
                return pwOk(me, q.need("password")) ? st(OK, "密码正确") : st("0xB001", "密码错误");
            case "getSdkProperties":
                return ok(obj("status", OK, "message", "查询成功", "data", srv.data.get("sdkProperties")));
            case "userSearchOrManagerByJwtToken":
                if (me == null) return st("0xA001", "登录已失效，请重新登录");
                return isOrg(me) ? orgReply(me, OK, "查询成功") : personReply(me, OK, "查询成功");
            case "getTokenByJwt": {
                if (me == null) return st("0xA001", "登录已失效，请重新登录");
                String token = "tk-" + UUID.randomUUID();
                return ok(obj("status", OK, "message", "查询成功", "token", token, "data", obj("token", token)));
            }
            case "refreshJwtToken":
                if (me == null) return st("0xA001", "登录已失效，请重新登录");
                return ok(obj("status", OK, "message", "刷新成功", "jwtToken", issue(me)));
            case "userSearch": {
                JsonObject u = person(q.need("username"));
                return u == null ? st("0xB002", "用户不存在") : personReply(u, OK, "查询成功");
            }
            case "searchNodeEncInfoByUserNameIdNumberEmail": {
                JsonObject u = person(q.need("username", "idNumber", "email"));
                return u == null ? st("0xB002", "用户不存在") : ok(obj("status", OK, "message", "查询成功", "data",
                        obj("username", s(u, "username"), "usernameMaskShow", mask(s(u, "username")), "realNameMaskShow", maskName(s(u, "realName")))));
            }
            case "genCompanyLogonInfo":
            case "genCompanyActivationInfo": {
                String phone = q.need("username");
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                boolean needActive = false;
                for (JsonObject o : orgs)
                    if (phone.equals(s(o, "username")) && (name.startsWith("genCompanyL") || o.has("needActive"))) {
                        needActive |= o.has("needActive");
                        list.add(obj("socialCreditCode", s(o, "socialCreditCode"), "deptName", s(o, "deptName"), "deptType", s(o, "deptType")));
                    }
                if (list.size() == 0) return st("0xB002", "未查询到该手机号关联的企业");
                return ok(obj("status", OK, "message", "查询成功", "needActive", needActive ? "1" : "0", "data", list));
            }
            case "verifyPasswordForAndSnoCompanyManager": {
                String user = q.need("username"), pwd = q.need("password");
                JsonObject o = org(q.need("uniscid", "socialCreditCode"));
                if (!captchaOk(q.p("captchaVerify"))) return st("0xB010", "请先完成滑块验证");
                if (o == null || !(user.equals(s(o, "username")) || user.equals(s(o, "socialCreditCode"))) || !pwOk(o, pwd))
                    return st("0xB001", "账号或密码错误");
                if (o.has("needActive")) return st("0xB009", "企业账号未激活，请先激活");
                if (o.has("licenceLogin")) return st("0x0010", "该企业已启用电子营业执照登录，请使用电子营业执照登录");
                return orgReply(o, OK, "登录成功");
            }
            case "managerLogonBySms": {
                String phone = q.need("username");
                JsonObject o = org(q.need("socialCreditCode"));
                if (o == null || !phone.equals(s(o, "username"))) return st("0xB002", "企业与经办人手机号不匹配");
                if ("send".equals(q.need("type"))) return ok(obj("status", OK, "message", "验证码已发送", "data", obj("uuid", sendCode(phone))));
                if (!codeOk(q.need("uuid"), phone, q.need("verificationCode"))) return st("0xB005", "短信验证码错误或已过期");
                return orgReply(o, OK, "登录成功");
            }
            case "restManagerPasswordSdk": {
                JsonObject o = org(q.need("socialCreditCode"));
                if (o == null) return st("0xB002", "企业不存在");
                if (!codeOk(q.need("uuid"), s(o, "username"), q.need("code"))) return st("0xB005", "短信验证码错误或已过期");
                o.addProperty("password", q.need("password"));
                return st(OK, "密码重置成功");
            }
            case "searchCompany":
            case "searchCompanyManager": {
                JsonObject o = org(q.need("socialCreditCode"));
                return o == null ? st("0xB002", "企业不存在") : orgReply(o, OK, "查询成功");
            }
            case "searchCompanyByFullForPasswordReset": {
                String key = q.need("socialCreditCode", "deptName", "username");
                for (JsonObject o : orgs)
                    if (key.equals(s(o, "socialCreditCode")) || key.equals(s(o, "deptName")))
                        return ok(obj("status", OK, "message", "查询成功", "data", obj("socialCreditCode", s(o, "socialCreditCode"), "deptName", s(o, "deptName"),
                                "usernameMaskShow", mask(s(o, "username")), "deptPersonMaskShow", maskName(s(o, "deptPerson")))));
                return st("0xB002", "企业不存在");
            }
            case "saveCompanyRegisterSmsWithFaceSdk": {
                String phone = q.need("phone"), code = q.need("socialCreditCode");
                if (!codeOk(q.need("uuid"), phone, q.need("code"))) return st("0xB005", "短信验证码错误或已过期");
                if (org(code) != null) return st("0xB004", "该企业已注册");
                JsonObject o = obj("socialCreditCode", code, "deptName", q.need("deptName"), "deptType", q.p("deptType"), "deptPerson", q.need("deptPerson"),
                        "deptPersonCode", q.need("deptPersonCode"), "deptPersonCodeType", q.p("deptPersonCodeType"), "username", phone,
                        "password", q.need("password"), "level", "1", "authenLevel", "2");
                orgs.add(o);
                return orgReply(o, OK, "注册成功");
            }
            case "registCompanyByPeople":
            case "registCompanyByPeopleV2":
            case "registHMTPassByPeople": {
                q.need("username", "socialCreditCode", "idNo", "passportNo");
                JsonObject a = obj("endpoint", name, "fields", LocalServer.GSON.toJsonTree(q.form), "files", LocalServer.GSON.toJsonTree(q.fileNames));
                audits.add(a);
                return ok(obj("status", OK, "message", "提交成功，请等待审核", "data", obj("applyId", "apply-" + audits.size())));
            }
            case "companyChangeAuthenLevel": {
                JsonObject o = org(q.need("socialCreditCode"));
                if (o == null) return st("0xB002", "企业不存在");
                o.addProperty("authenLevel", q.need("authLevel"));
                return st(OK, "修改成功");
            }
            case "companyRealAuthenNew": {
                String code = q.need("socialCreditCode"), person = q.need("deptPerson");
                JsonObject o = org(code), lic = srv.data.getAsJsonObject("licence");
                boolean match = o != null ? person.equals(s(o, "deptPerson")) : code.equals(s(lic, "uniscid")) && person.equals(s(lic, "legalName"));
                return match ? st(OK, "企业核验通过") : st("0xB009", "企业信息核验不一致");
            }
            case "publicRealAuthenByAll": {
                String real = q.need("username", "realName"), id = q.need("idNo");
                if (!citizen(real, id)) return st("0xB011", "姓名与证件号码不一致");
                JsonObject u = me != null ? me : person(q.p("employeeMobile"));
                if (u != null && !isOrg(u)) {
                    u.addProperty("realName", real);
                    u.addProperty("idNumber", id);
                    u.addProperty("publicSecurityLevel", "1");
                }
                return st(OK, "实名认证成功");
            }
            case "phoneNumberRealAuthenSdk":
                if (!codeOk(q.need("uuid"), null, q.need("code"))) return st("0xB005", "短信验证码错误或已过期");
                return level(me, "telecomLevel", "运营商认证成功");
            case "bankCardAuthenNew":
            case "drivingLicenseRealAuthenNew":
            case "socialSecurityNumberRealAuthenNew":
            case "accumulationFundRealAuthenNew": {
                String type = name.startsWith("bank") ? "bank" : name.startsWith("driving") ? "driver" : name.startsWith("social") ? "social" : "gjj";
                String id = q.need("idNo");
                for (JsonElement e : srv.arr("records")) {
                    JsonObject r = e.getAsJsonObject();
                    if (type.equals(s(r, "type")) && id.equals(s(r, "idNo")) && q.params.containsValue(s(r, "no")))
                        return level(me, type.equals("bank") ? "bankLevel" : type.equals("driver") ? "driverLevel" : type.equals("social") ? "socialLevel" : "housingFundLevel", "认证成功");
                }
                return st("0xB013", "认证信息核验不一致");
            }
            case "getProvidentFundCenters":
                return ok(obj("status", OK, "message", "查询成功", "data", srv.data.get("gjjCenters")));
            case "ganCountryDictionary":
                return ok(obj("status", OK, "message", "查询成功", "data", srv.data.get("countries")));
            case "alipayLogonByAuthCodeSdk": {
                String code = q.need("authCode");
                for (JsonObject u : persons) if (code.equals(s(u, "alipayAuthCode"))) return personReply(u, OK, "登录成功");
                return st("0xB002", "该支付宝账号未绑定用户");
            }
            case "authenFaceLogonSdk": {
                JsonObject u = person(q.need("username"));
                if (u == null) return st("0xB002", "用户不存在");
                String uuid = q.p("uuid");
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                    faceUuids.put(uuid, s(u, "username"));
                    return ok(obj("status", OK, "message", "获取成功", "data", obj("uuid", uuid)));
                }
                return s(u, "username").equals(faceUuids.remove(uuid)) ? personReply(u, OK, "登录成功") : st("0xB005", "人脸登录凭证无效");
            }
            case "nationImmiFaceSdk":
            case "authenFaceSuccessSdk":
            case "authenFaceSuccessNew":
            case "authenFaceSuccessOnlyPersonPhoto":
            case "authenFaceImgUpload": {
                String photo = q.need("personPhoto", "img", "faceImg", "photo", "image");
                String id = q.p("idNumber", "idNo", "certNo", "idCard");
                JsonObject u = q.p("phone") != null ? person(q.p("phone")) : me;
                if (id == null && u != null) id = s(u, "idNumber");
                if (id == null || id.isEmpty()) throw new LocalServer.Missing("idNumber");
                if (!srv.face.matches(id, photo)) return st("0xB012", "人脸比对不一致");
                if (u != null && !isOrg(u) && id.equals(s(u, "idNumber"))) u.addProperty("faceLevel", "1");
                return ok(obj("status", OK, "message", "人脸认证通过", "data", obj("similarity", 95)));
            }
            case "esscAuthen": {
                String phone = esscBindings.get(q.need("security"));
                return phone == null ? st("0xC001", "请先绑定手机号") : personReply(person(phone), OK, "登录成功");
            }
            case "esscBindAuthen": {
                String sec = q.need("security"), phone = q.need("phoneNumber");
                if (!codeOk(q.need("uuid"), phone, q.need("code"))) return st("0xB005", "短信验证码错误或已过期");
                esscBindings.put(sec, phone);
                JsonObject u = person(phone);
                return personReply(u != null ? u : newPerson(phone, "", phone), OK, "登录成功");
            }
            case "getEsscAuthInfo": {
                StringBuilder qs = new StringBuilder();
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(q.need("param")).getAsJsonObject().entrySet())
                    qs.append(e.getKey().trim()).append('=').append(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()).append('&');
                return ok(obj("status", OK, "message", "查询成功", "data", qs + "signSeq=" + UUID.randomUUID().toString().replace("-", "")));
            }
            case "manageNodeSdk":
            case "manageCompanySdk": {
                if (me == null) return st("0xA001", "登录已失效，请重新登录");
                persons.remove(me);
                orgs.remove(me);
                sessions.values().removeIf(v -> v == me);
                return st(OK, "账户已注销");
            }
            case "enrollBusinessLicenseCode": {
                String qrid = "qr-" + UUID.randomUUID();
                qrids.add(qrid);
                return ok(obj("status", OK, "message", "获取成功", "qrid", qrid));
            }
            case "businessLicenseCodeLogon": {
                if (!qrids.contains(q.need("qrid"))) return st("0xB009", "二维码无效或已过期");
                JsonObject lic = srv.data.getAsJsonObject("licence"), o = org(s(lic, "uniscid"));
                if (o == null) return ok(obj("status", "0xB006", "message", "该营业执照尚未注册", "uniscid", s(lic, "uniscid"), "entname", s(lic, "entname"), "legalName", s(lic, "legalName")));
                return orgReply(o, OK, "登录成功");
            }
            case "cyberidSecondAuthSdk":
                q.need("wcode");
                return ok(obj("status", OK, "message", "认证成功", "data", ""));
            case "cyberidSecondAuthFixMidSdk":
                q.need("certBeginDate");
                q.need("certEndDate");
                return st(OK, "证件有效期已补充");
            case "openPlantFormSdkCheck":
                q.need("sdkToken");
                return st(OK, "校验通过");
            case "scanQR":
                if (me == null) return st("0xA001", "登录已失效，请重新登录");
                audits.add(obj("endpoint", name, "fields", LocalServer.GSON.toJsonTree(q.form)));
                return ok(obj("status", OK, "message", "查询成功", "data", obj("realName", s(me, "realName"), "certNo", s(me, "idNumber"),
                        "certType", "111", "nation", "CHN", "qrId", q.need("qrId"))));
            case "saveNodeAudit":
            case "saveFaceSdkLog":
            case "qRScanOver":
                if (name.endsWith("QR") || name.endsWith("Over")) q.need("qrId");
                audits.add(obj("endpoint", name, "fields", LocalServer.GSON.toJsonTree(q.form)));
                return st(OK, "记录成功");
            default:
                return LocalServer.json(404, obj("status", "0x0404", "message", "未知接口: " + q.path));
        }
    }

    private static LocalServer.Reply ok(JsonObject o) {
        return LocalServer.json(200, o);
    }

    private static LocalServer.Reply st(String status, String message) {
        return ok(obj("status", status, "message", message));
    }

    private JsonObject who(LocalServer.Req q) {
        String jwt = q.p("jwtToken");
        if (jwt == null || jwt.isEmpty()) jwt = q.headers.getFirst("jwtToken");
        return jwt == null ? null : sessions.get(jwt);
    }

    private String issue(JsonObject u) {
        String t = "jwt-" + UUID.randomUUID();
        sessions.put(t, u);
        return t;
    }

    private static boolean isOrg(JsonObject u) {
        return u.has("socialCreditCode");
    }

    JsonObject person(String key) {
        if (key != null) for (JsonObject u : persons)
            if (key.equals(s(u, "username")) || key.equals(s(u, "idNumber")) || key.equals(s(u, "email"))) return u;
        return null;
    }

    private JsonObject org(String code) {
        if (code != null) for (JsonObject o : orgs) if (code.equals(s(o, "socialCreditCode"))) return o;
        return null;
    }

    JsonObject newPerson(String phone, String password, String display) {
        JsonObject u = obj("username", phone, "password", password, "displayName", display, "realName", "", "idNumber", "", "email", "",
                "publicSecurityLevel", "0", "faceLevel", "0", "authenLevel", "1");
        persons.add(u);
        return u;
    }

    private boolean citizen(String name, String id) {
        for (JsonObject u : persons) if (name.equals(s(u, "realName")) && id.equals(s(u, "idNumber"))) return true;
        for (JsonElement e : srv.arr("citizens")) if (name.equals(s(e.getAsJsonObject(), "realName")) && id.equals(s(e.getAsJsonObject(), "idNumber"))) return true;
        return false;
    }

    private LocalServer.Reply level(JsonObject me, String key, String message) {
        if (me != null) me.addProperty(key, "1");
        return st(OK, message);
    }

    static boolean pwOk(JsonObject u, String given) {
        String plain = s(u, "password");
        byte[] b = plain.getBytes(StandardCharsets.UTF_8);
        String hex = LocalServer.hash("SHA-1", b), b64;
        try {
            b64 = Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1").digest(b));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return !plain.isEmpty() && (given.equals(plain) || given.equalsIgnoreCase(hex) || given.equals(b64));
    }

    private LocalServer.Reply personReply(JsonObject u, String status, String message) {
        JsonObject base = obj("displayName", s(u, "displayName"), "username", s(u, "username"), "employeeMail", s(u, "email"),
                "usernameMaskShow", mask(s(u, "username")), "level", s(u, "authenLevel"), "uuid", s(u, "username"));
        for (Map.Entry<String, JsonElement> e : u.entrySet()) if (e.getKey().endsWith("Level")) base.add(e.getKey(), e.getValue());
        String id = s(u, "idNumber");
        JsonObject real = id.isEmpty() ? new JsonObject() : obj("certNo", id, "idNumber", id, "realName", s(u, "realName"), "midExist", "0", "documentType", "111",
                "certNoMaskShow", mask(id), "realNameMaskShow", maskName(s(u, "realName")));
        return ok(obj("status", status, "message", message, "jwtToken", issue(u), "data", obj("base", base, "real", real)));
    }

    private LocalServer.Reply orgReply(JsonObject o, String status, String message) {
        JsonObject base = new JsonObject();
        for (String k : new String[]{"deptName", "username", "deptType", "deptPerson", "deptPersonCode", "deptPersonCodeType", "socialCreditCode", "level", "authenLevel"})
            base.addProperty(k, s(o, k));
        base.addProperty("usernameMaskShow", mask(s(o, "username")));
        base.addProperty("deptPersonMaskShow", maskName(s(o, "deptPerson")));
        base.addProperty("deptPersonCodeMaskShow", mask(s(o, "deptPersonCode")));
        return ok(obj("status", status, "message", message, "jwtToken", issue(o), "data", obj("base", base)));
    }

    static String mask(String v) {
        return v.length() < 7 ? v : v.substring(0, 3) + "*".repeat(v.length() - 7) + v.substring(v.length() - 4);
    }

    static String maskName(String v) {
        return v.isEmpty() ? v : v.charAt(0) + "*".repeat(v.length() - 1);
    }

    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000)), uuid = UUID.randomUUID().toString();
        sms.put(uuid, new String[]{phone, code});
        lastSms.put(phone, new String[]{code, uuid});
        File f = new File(System.getProperty("localserver.smsFile", System.getProperty("user.dir") + "/target/localserver-sms.txt"));
        f.getAbsoluteFile().getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f, StandardCharsets.UTF_8, true)) {
            w.write(phone + " " + code + " " + uuid + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uuid;
    }

    private boolean codeOk(String uuid, String phone, String code) {
        String[] r = sms.get(uuid);
        return r != null && r[1].equals(code) && (phone == null || r[0].equals(phone));
    }

    private boolean captchaOk(String v) {
        if (v == null) return false;
        for (String t : verified) if (v.contains(t)) return true;
        return false;
    }

    private LocalServer.Reply captcha() {
        // Both images are flat colours drawn here: the gap is a grey n-by-n square on a gradient
        // background, and the piece is a yellow square on a transparent strip at the gap's height.
        // AJ-Captcha instead cuts a shaped piece out of a picture background.
        int w = 310, h = 155, n = 47, x = 80 + random.nextInt(180), y = 10 + random.nextInt(h - n - 20);
        int[] bg = new int[w * h], piece = new int[n * h];
        for (int i = 0; i < w * h; i++) {
            int px = i % w, py = i / w;
            boolean gap = px >= x && px < x + n && py >= y && py < y + n;
            bg[i] = gap ? 0xFF505050 : 0xFF000000 | (120 + px * 100 / w) << 16 | (160 + py * 60 / h) << 8 | 200;
        }
        for (int i = 0; i < n * h; i++) piece[i] = i / n >= y && i / n < y + n ? 0xFFE0B040 : 0;
        String token = UUID.randomUUID().toString().replace("-", "");
        captchas.put(token, x);
        Base64.Encoder b64 = Base64.getEncoder();
        return ok(obj("repCode", "0000", "repMsg", "", "success", true, "repData", obj("token", token, "secretKey", "",
                "originalImageBase64", b64.encodeToString(LocalServer.png(w, h, bg)), "jigsawImageBase64", b64.encodeToString(LocalServer.png(n, h, piece)), "y", y)));
    }

    private LocalServer.Reply check(String token, String pointJson) {
        // A token stays in captchas until it is checked here, with no expiry. AJ-Captcha keeps it
        // in a cache that drops it after a set time.
        Integer gap = captchas.remove(token);
        if (gap == null) return ok(obj("repCode", "6110", "repMsg", "验证码已失效，请重新获取", "success", false));
        double x = JsonParser.parseString(pointJson).getAsJsonObject().get("x").getAsDouble();
        if (Math.abs(x - gap) > 5) return ok(obj("repCode", "6111", "repMsg", "验证失败", "success", false));
        verified.add(token);
        return ok(obj("repCode", "0000", "repMsg", "", "success", true, "repData",
                obj("token", token, "result", true, "captchaVerification", token + "---" + pointJson)));
    }
}
