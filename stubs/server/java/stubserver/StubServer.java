/*
 * Stand-in for the company's server, which can't be had: the API origin (:17777) and the upload origin (:18888) that
 * the app's code names, served over plain HTTP on 127.0.0.1 at the ports a setting gives (AsyncHttpUtils.sApiOrigin and
 * sUploadOrigin). Its contract is what the app's code sends and parses. It does the work itself on records kept in
 * memory (Store), starting from stubs/server/data.json: SMS codes, logins and tokens, user info, lists filtered by their
 * parameters and paged, adds, edits and deletes, and file uploads.
 * Two outside services are not rebuilt: the SMS gateway (a code is kept for smsCode(phone) and printed) and payment
 * (createOrderPay answers a placeholder text for the QR code; an order counts as paid only when its record says so,
 * orderStatus 4, which only a test or a hand edit of the data sets).
 * Every answer is HTTP 200 with JSON, {code,msg,data} or {code,msg,total,rows}; code 401 for a missing or unknown token.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** One endpoint's work: answers the object that goes back as JSON. */
    interface Op {
        Object run(Req r) throws Exception;
    }

    /** One request: its parameters from the query, a form, a JSON or a multipart body alike, and who sent it. */
    static class Req {
        final Map<String, Object> p = new HashMap<>();
        Map<String, Object> user;
        String token;
        String fileName;
        byte[] file;

        String s(String key) {
            return Store.str(p.get(key));
        }
    }

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().create();
    private static final Type MAP = new TypeToken<Map<String, Object>>() {
    }.getType();

    private final Store mStore;
    private final Map<String, Op> mRoutes = new HashMap<>();
    private final Map<String, String> mPathParams = new HashMap<>();  // "prefix/*" -> name of the last path segment
    private final Set<String> mOpen = new HashSet<>();                // routes that need no token
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, Object> mTokens = new HashMap<>();      // token -> userId
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final Random mRandom = new Random();
    private HttpServer mApi;
    private HttpServer mUpload;

    /** Starts both origins on 127.0.0.1 (0 = any free port) with the data of stubs/server/data.json. */
    public static StubServer start(int apiPort, int uploadPort) throws IOException {
        String file = System.getProperty("stubserver.data", "stubs/server/data.json");
        Map<String, List<Map<String, Object>>> data;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {
            }.getType());
        }
        StubServer server = new StubServer(new Store(data));
        server.mApi = server.listen(apiPort);
        server.mUpload = server.listen(uploadPort);
        return server;
    }

    /** For a run by hand: the app's own ports. SMS codes are printed here. */
    public static void main(String[] a) throws Exception {
        StubServer server = start(17777, 18888);
        System.out.println("stub server: api http://127.0.0.1:" + server.apiPort()
                + ", uploads http://127.0.0.1:" + server.uploadPort());
        Thread.currentThread().join();
    }

    public int apiPort() {
        return mApi.getAddress().getPort();
    }

    public int uploadPort() {
        return mUpload.getAddress().getPort();
    }

    public void stop() {
        mApi.stop(0);
        mUpload.stop(0);
    }

    /** The last SMS code sent to that phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    /** What the store holds now, live. */
    public List<Map<String, Object>> rows(String collection) {
        return mStore.rows(collection);
    }

    private StubServer(Store store) {
        mStore = store;

        // Sign-in and the account: their own rules.
        pub("/appApi/getSmsCode/{phone}", r -> {
            String code = String.format("%06d", mRandom.nextInt(1000000));
            mSmsCodes.put(r.s("phone"), code);
            System.out.println("SMS code for " + r.s("phone") + ": " + code);
            return msg(200, "验证码已发送");
        });
        pub("/appApi/verifyCode", r -> {
            if (!checkCode(r.s("phoneCode"), r.s("code"))) {
                return msg(500, "验证码错误");
            }
            Map<String, Object> user = mStore.first("users", "phonenumber", r.s("phoneCode"));
            if (user == null) {  // a new phone signs up as a resident
                user = mStore.add("users", "userId", map("userName", r.s("phoneCode"), "nickName", r.s("phoneCode"),
                        "phonenumber", r.s("phoneCode"), "sex", "0", "businessOutletsId", 0,
                        "appMenu", new ArrayList<>(), "createTime", now()));
            }
            return signIn(user);
        });
        pub("/appApi/login", r -> {
            String name = String.valueOf(r.s("username"));
            Map<String, Object> user = first(mStore.find("users", u -> r.s("password") != null
                    && r.s("password").equals(u.get("password")) && (name.equals(u.get("userName")) || name.equals(u.get("phonenumber")))));
            return user == null ? msg(500, "用户名或密码错误") : signIn(user);
        });
        pub("/appApi/fingerprintLogin", r -> {
            String phone = r.s("phoneCode");
            Map<String, Object> user = first(mStore.find("users", u -> r.s("deviceId") != null && !r.s("deviceId").isEmpty()
                    && r.s("deviceId").equals(u.get("deviceId")) && (phone == null || phone.isEmpty() || phone.equals(u.get("phonenumber")))));
            return user == null ? msg(500, "该设备未开通指纹登录") : signIn(user);
        });
        on("/appApi/getUserInfo", r -> {
            Map<String, Object> data = new LinkedHashMap<>(r.user);
            data.remove("password");
            data.remove("deviceId");
            Map<String, Object> answer = ok(data);
            for (String key : new String[]{"postGroup", "roleIdGroup", "roleGroup", "appMenu"}) {
                answer.put(key, data.remove(key));
            }
            return answer;
        });
        on("/appApi/logout", r -> {
            mTokens.remove(r.token);
            return msg(200, "退出成功");
        });
        on("/appApi/storageDeviceId", r -> {
            r.user.put("deviceId", r.s("devicesId"));
            return msg(200, "开通成功");
        });
        on("/appApi/updateUserInfo", r -> {
            for (String key : new String[]{"nickName", "sex", "avatar"}) {
                if (r.p.containsKey(key)) {
                    r.user.put(key, r.p.get(key));
                }
            }
            return msg(200, "修改成功");
        });
        on("/system/user/profile/updatePwd", r -> {
            if (r.user.get("password") == null || !r.user.get("password").equals(r.s("oldPassword"))) {
                return msg(500, "修改密码失败，旧密码错误");
            }
            r.user.put("password", r.s("newPassword"));
            return msg(200, "修改成功");
        });
        on("/appApi/replacePhone", r -> {
            if (!String.valueOf(r.s("oldPhoneCode")).equals(Store.str(r.user.get("phonenumber")))) {
                return msg(500, "原手机号不正确");
            }
            if (!checkCode(r.s("oldPhoneCode"), r.s("oldCode")) || !checkCode(r.s("newPhoneCode"), r.s("newCode"))) {
                return msg(500, "验证码错误");
            }
            r.user.put("phonenumber", r.s("newPhoneCode"));
            return msg(200, "更换成功");
        });
        on("/getDistance", r -> ok(add(r, "certifications", "id")));
        pub("/updateVersion", r -> ok(first(mStore.find("versions", match(r, "type", "packageName")))));

        // Home, news, notices, menus.
        pub("/appApi/banner", r -> ok(mStore.find("banners", match(r, "position"))));
        pub("/appApi/newsType", r -> ok(mStore.rows("newsTypes")));
        pub("/appApi/newsList", r -> page(r, mStore.find("news", match(r, "newsType"))));
        pub("/appApi/getNewsInfo/{summaryId}", r -> one("news", "summaryId", r.s("summaryId")));
        on("/appApi/getUserDefinedMenus", r -> page(r, mStore.rows("menus")));
        on("/appApi/getNoticeCount", r -> ok(Collections.singletonList(map("noticeType", "0",
                "noticeCount", mStore.find("notices", n -> !"1".equals(Store.str(n.get("isRead")))).size()))));
        on("/appApi/updateReadingStatus", r -> {  // an empty id marks them all
            for (Map<String, Object> notice : mStore.find("notices", match(r, "id"))) {
                notice.put("isRead", "1");
            }
            return msg(200, "操作成功");
        });

        // QR binding and regions.
        on("/appApi/checkUserBinding", r -> {
            Map<String, Object> client = mStore.first("clients", "qrcodeId", r.s("qrcodeId"));
            return client == null ? msg(500, "该二维码未绑定用户") : ok(client);
        });
        on("/qualifications/cnarea/list", r -> ok(mStore.find("areas", match(r, "parentCode"))));

        // Orders, services, the cart, addresses, outlets.
        on("/appApi/getOrderList", r -> page(r, mStore.find("orders", mine(r, "userId").and(match(r, "orderStatus")))));
        on("/appApi/getRepairOrderList", r -> page(r, mStore.find("repairOrders", match(r, "orderStatus"))));
        on("/appApi/createOrderPay", r -> {
            String pay = "pay:" + (r.s("orderCode") != null ? r.s("orderCode") : r.s("orderId")) + ":" + r.s("price");
            return map("code", 200, "msg", pay, "data", pay);
        });
        on("/appApi/queryOrderStatus", r -> {
            Map<String, Object> order = mStore.first("orders", "orderCode", r.s("orderCode"));
            if (order == null) {
                order = mStore.first("repairOrders", "orderCode", r.s("orderCode"));
            }
            return order != null && "4".equals(Store.str(order.get("orderStatus"))) ? msg(200, "支付成功") : msg(500, "订单未支付");
        });
        on("/appApi/closeOrder", r -> msg(200, "操作成功"));
        on("/appApi/getOrderInfo", r -> one("serviceOrders", "orderId", r.s("orderId")));
        on("/appApi/cancellationOfOrder", r -> edit(mStore.first("serviceOrders", "orderId", r.s("orderId")), map("orderStatus", 4)));
        on("/appApi/updateOrder", r -> edit(mStore.first("repairOrders", "orderId", r.s("orderId")), r.p));
        on("/appApi/addOrder", r -> {
            if (r.p.containsKey("clientName")) {  // a repair report, waiting for staff to take it
                Map<String, Object> order = add(r, "repairOrders", "orderId");
                order.put("orderStatus", 5);
                order.put("orderCode", "WX" + order.get("orderId"));
                order.put("mountingsVoList", new ArrayList<>());
                return ok(order);
            }
            Map<String, Object> order = add(r, "serviceOrders", "orderId");  // a service booking
            order.put("orderStatus", 0);
            Map<String, Object> address = mStore.first("addresses", "id", r.p.get("receivingId"));
            if (address != null) {
                order.put("clientName", address.get("userName"));
                order.put("clientTel", address.get("phone"));
                order.put("address", address.get("addressList") + " " + address.get("detailedAddress"));
            }
            return ok(order);
        });
        on("/appApi/getCompanyInfo", r -> one("outlets", "businessOutletsId", r.s("businessOutletsId")));
        on("/appApi/getMountingsList", r -> page(r, mStore.find("mountings", match(r, "deptId"))));
        on("/appApi/getGasStove", r -> page(r, mStore.find("services", match(r, "getgasstoveId"))));
        on("/appApi/getBusinessOutletsList", r -> page(r, mStore.rows("outlets")));
        on("/appApi/getDefaultAddress", r -> ok(first(mStore.find("addresses", mine(r, "userId")
                .and(a -> "1".equals(Store.str(a.get("isDefault"))))))));
        on("/appApi/addressAdd", r -> address(r, add(r, "addresses", "id")));
        on("/appApi/addressEdit", r -> address(r, first(mStore.find("addresses", mine(r, "userId").and(match(r, "id"))))));
        on("/appApi/shoppingCart/list", r -> ok(mStore.find("cart", mine(r, "userId"))));
        on("/appApi/shoppingCart", r -> {
            Map<String, Object> item = first(mStore.find("cart", mine(r, "userId").and(match(r, "goodsId"))));
            return item == null ? ok(add(r, "cart", "id")) : edit(item, map("goodsNum", r.s("goodsNum")));
        });
        on("/appApi/shoppingCart/{id}", r -> {
            mStore.rows("cart").removeAll(mStore.find("cart", mine(r, "userId").and(match(r, "id"))));
            return msg(200, "删除成功");
        });

        // Staff: installing, accepting and checking devices.
        on("/appApi/selectUserGasMeterNoAccurate", r -> ok(mStore.find("gasMeters", match(r, "gasMeterNo"))));
        on("/appApi/device/bindDevicestaff", r -> {
            Map<String, Object> device = mStore.first("devices", "deviceId", r.s("deviceId"));
            if (device == null) {
                device = mStore.add("devices", "id", map("deviceStatus", "0", "isCommunity", "0", "projectIssues", new ArrayList<>()));
            }
            device.putAll(r.p);
            device.put("employeeId", r.user.get("userId"));
            device.put("bindingStatus", "0");
            device.put("bindingTime", now());
            return msg(200, "绑定成功");
        });
        on("/appApi/device/employeeQueryUserBindingRecord", r -> {  // grouped by the day of binding, newest first
            Map<String, List<Object>> days = new TreeMap<>(Comparator.reverseOrder());
            for (Map<String, Object> device : mStore.find("devices", mine(r, "employeeId").and(match(r, "bindingStatus")))) {
                String time = String.valueOf(device.get("bindingTime"));
                days.computeIfAbsent(time.substring(0, Math.min(10, time.length())), k -> new ArrayList<>()).add(device);
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            days.forEach((day, devices) -> groups.add(map("title", day, "rows", devices)));
            return page(r, groups);
        });
        on("/appApi/device/querySecurityInspectionAndAcceptance", r -> one("acceptances", "deviceId", r.s("deviceId")));
        on("/appApi/device/queryEquipmentGasSecurityIssues", r -> page(r, mStore.rows("securityIssues")));
        on("/appApi/verificationCode", r -> checkCode(r.s("phoneCode"), r.s("code")) ? msg(200, "验证成功") : msg(500, "验证码错误"));
        on("/appApi/device/securityInspectionAndAcceptance", this::accept);
        on("/appApi/device/securityInspectionAndRectification", this::accept);
        on("/appApi/device/equipmentSwitch", r -> {  // the command itself goes to the devices' platform, outside
            add(r, "commands", "id");
            return msg(200, "发送成功");
        });
        on("/appApi/device/verificationRecordList", r -> page(r, mStore.find("devices", d -> d.get("checkButton1") != null)));
        on("/appApi/device/verificationRecordDetails", r -> one("devices", "qrCodeId", r.s("qrCodeId")));
        on("/appApi/device/equipmentInstallationVerification", r -> {
            Map<String, Object> device = mStore.first("devices", "qrCodeId", r.s("qrCodeId"));
            if (device != null) {
                device.put("checkSitephotoss", GSON.fromJson(r.s("checkSitephotos"), List.class));
            }
            return edit(device, r.p);
        });
        on("/appApi/common/upload", r -> {
            if (r.file == null) {
                return msg(500, "上传文件不能为空");
            }
            String name = r.fileName == null ? "file" : r.fileName;
            String stored = (mFiles.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            mFiles.put(stored, r.file);
            return map("code", 200, "msg", "上传成功", "url", "http://127.0.0.1:" + uploadPort() + "/files/" + stored,
                    "fileName", name);
        });

        // Residents: their devices and confirming an installation.
        on("/appApi/device/selectDevicesList", r -> page(r, mStore.find("devices",
                d -> String.valueOf(r.user.get("phonenumber")).equals(d.get("phoneNumber")))));
        for (String path : new String[]{"/appApi/device/queryUserInstallationInformation",
                "/appApi/device/queryUserInstallCountyTownInstall",
                "/gas/equipment/app/queryGasEquipmentInstallLedgerDetailByDeviceId"}) {
            on(path, r -> one("devices", "deviceId", r.s("deviceId")));
        }
        for (String path : new String[]{"/appApi/device/confirmationOfInstallationInformation",
                "/appApi/device/confirmationOfCountyTownInstall", "/gas/equipment/app/userConfirmSignature"}) {
            on(path, r -> {
                Map<String, Object> device = mStore.first("devices", "deviceId", r.s("deviceId"));
                Object answer = edit(device, r.p);
                if (device != null) {
                    device.put("bindingStatus", "1");
                }
                return answer;
            });
        }

        // Inspections.
        on("/appApi/lineApp/outdoorProjeclist", r -> page(r, mStore.find("outdoorProjects", match(r, "isType"))));
        on("/appApi/lineApp/add", r -> ok(add(r, "lines", "lineId")));
        on("/appApi/getOutdoorMendList", r -> page(r, mStore.find("outdoorMends", match(r, "qrcodeId", "type", "status"))));
        on("/appApi/unseen/getIndoorUnseenList", r -> page(r, mStore.find("unseens", match(r, "isStep", "qrcodeId", "type")
                .and(u -> String.valueOf(u.get("clientTel")).contains(r.s("clientTel") == null ? "" : r.s("clientTel"))))));
    }

    /** Acceptance and rectification: kept by device, and copied onto the device, which is then confirmed. */
    private Object accept(Req r) {
        Map<String, Object> acceptance = mStore.first("acceptances", "deviceId", r.s("deviceId"));
        if (acceptance == null) {
            acceptance = mStore.add("acceptances", "id", new LinkedHashMap<>());
        }
        acceptance.putAll(r.p);
        if (r.p.containsKey("projectOption")) {
            List<Object> issues = new ArrayList<>();
            for (String id : r.s("projectOption").split(",")) {
                Map<String, Object> issue = mStore.first("securityIssues", "equipmentProjectId", id);
                if (issue != null) {
                    issues.add(issue);
                }
            }
            acceptance.put("projectIssues", issues);
        }
        Map<String, Object> device = mStore.first("devices", "deviceId", r.s("deviceId"));
        if (device != null) {
            Object id = device.get("id");
            device.putAll(acceptance);
            device.put("id", id);
            device.put("bindingStatus", "1");
        }
        return msg(200, "提交成功");
    }

    private Object address(Req r, Map<String, Object> address) {
        if (address != null && "1".equals(r.s("isDefault"))) {
            for (Map<String, Object> other : mStore.find("addresses", mine(r, "userId"))) {
                other.put("isDefault", "0");
            }
        }
        return edit(address, r.p);
    }

    // The generic operations.

    private Map<String, Object> add(Req r, String collection, String idField) {
        Map<String, Object> row = new LinkedHashMap<>(r.p);
        row.put("userId", r.user.get("userId"));
        row.put("createTime", now());
        return mStore.add(collection, idField, row);
    }

    private static Object edit(Map<String, Object> row, Map<String, Object> changes) {
        if (row == null) {
            return msg(500, "记录不存在");
        }
        row.putAll(changes);
        return msg(200, "操作成功");
    }

    private Map<String, Object> one(String collection, String field, Object value) {
        Map<String, Object> row = mStore.first(collection, field, value);
        return map("code", 200, "msg", row == null ? "未找到记录" : "查询成功", "data", row);
    }

    private static Map<String, Object> page(Req r, List<Map<String, Object>> rows) {
        int size = number(r.s("pageSize"), rows.size());
        int from = Math.min(rows.size(), (number(r.s("pageNum"), 1) - 1) * size);
        List<Map<String, Object>> part = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        return map("code", 200, "msg", "查询成功", "total", rows.size(), "rows", part);
    }

    /** Records whose fields equal the request's parameters of the same names; a missing or empty parameter filters nothing. */
    private static Predicate<Map<String, Object>> match(Req r, String... fields) {
        return row -> {
            for (String field : fields) {
                String value = r.s(field);
                if (value != null && !value.isEmpty() && !value.equals(Store.str(row.get(field)))) {
                    return false;
                }
            }
            return true;
        };
    }

    /** Records whose owner field holds the signed-in user's id. */
    private static Predicate<Map<String, Object>> mine(Req r, String field) {
        return row -> String.valueOf(Store.str(r.user.get("userId"))).equals(Store.str(row.get(field)));
    }

    // Sign-in helpers.

    private boolean checkCode(String phone, String code) {
        if (code == null || !code.equals(mSmsCodes.get(phone))) {
            return false;
        }
        mSmsCodes.remove(phone);
        return true;
    }

    private Map<String, Object> signIn(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user.get("userId"));
        user.put("loginDate", now());
        return map("code", 200, "msg", "登录成功", "token", token);
    }

    // HTTP.

    private void pub(String path, Op op) {
        mOpen.add(on(path, op));
    }

    private String on(String path, Op op) {
        int brace = path.indexOf("/{");
        String key = brace < 0 ? path : path.substring(0, brace) + "/*";
        if (brace >= 0) {
            mPathParams.put(key, path.substring(brace + 2, path.length() - 1));
        }
        mRoutes.put(key, op);
        return key;
    }

    private HttpServer listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            byte[] file = path.startsWith("/files/") ? file(path.substring(7)) : null;
            if (file != null) {
                out = file;
                type = "application/octet-stream";
            } else {
                out = GSON.toJson(answer(ex, path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            out = GSON.toJson(msg(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized byte[] file(String name) {
        return mFiles.get(name);
    }

    private synchronized Object answer(HttpExchange ex, String path) throws Exception {
        Req r = new Req();
        String key = path;
        Op op = mRoutes.get(key);
        if (op == null && path.lastIndexOf('/') > 0) {
            key = path.substring(0, path.lastIndexOf('/')) + "/*";
            op = mRoutes.get(key);
            if (op != null) {
                r.p.put(mPathParams.get(key), path.substring(path.lastIndexOf('/') + 1));
            }
        }
        if (op == null) {
            return msg(404, "接口不存在：" + path);
        }
        readParams(ex, r);
        String token = ex.getRequestHeaders().getFirst("Authorization");
        if (token == null) {
            token = ex.getRequestHeaders().getFirst("token");
        }
        if (token == null) {
            token = r.s("token");
        }
        r.token = token != null && token.startsWith("Bearer ") ? token.substring(7).trim() : token;
        Object userId = r.token == null ? null : mTokens.get(r.token);
        r.user = userId == null ? null : mStore.first("users", "userId", userId);
        if (r.user == null && !mOpen.contains(key)) {
            return msg(401, "登录状态已过期，请重新登录");
        }
        return op.run(r);
    }

    private static void readParams(HttpExchange ex, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        byte[] body = buffer.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), r);
        } else if (text.startsWith("{")) {
            Map<String, Object> json = GSON.fromJson(text, MAP);
            r.p.putAll(json);
        } else {
            form(text, r.p);
        }
    }

    private static void form(String text, Map<String, Object> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts become parameters; the part with a file name is the uploaded file. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                r.fileName = new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // Answers.

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> msg(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 200, "msg", "操作成功", "data", data);
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
