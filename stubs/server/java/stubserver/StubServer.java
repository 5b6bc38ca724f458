/*
 * Stand-in for the company's server, which can't be had: the API origin (:17777) and the upload origin (:18888) that
 * the app's code names, served over plain HTTP on 127.0.0.1 at the ports a setting gives (AsyncHttpUtils.sApiOrigin and
 * sUploadOrigin). Its contract is what the app's code sends and parses. It does the work itself on records kept in
 * memory (Store), starting from stubs/server/data.json: SMS codes, logins and tokens, user info, lists filtered by their
 * parameters and paged, adds, edits and deletes, file uploads, each user's own menus, and the users' QR code images.
 * Two outside services are not rebuilt: the SMS gateway (a code is kept for smsCode(phone) and printed) and payment
 * (createOrderPay answers a placeholder text for the QR code; an order counts as paid only when its record says so,
 * orderStatus 4, which only a test or a hand edit of the data sets).
 * Every answer is HTTP 200 with JSON, {code,msg,data} or {code,msg,total,rows}; code 401 for a missing or unknown token.
 * It serves the company's web origin (:10002, AsyncHttpUtils.sWebOrigin) too, one plain HTML page per path the app names
 * (WebPages).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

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
    private HttpServer mWeb;
    /** Each request on its own thread: one whose body is slow to arrive holds up no other */
    private final ExecutorService mThreads = Executors.newCachedThreadPool();

    /** Starts the origins on 127.0.0.1 (0 = any free port) with the data of stubs/server/data.json. */
    public static StubServer start(int apiPort, int uploadPort) throws IOException {
        return start(apiPort, uploadPort, 0);
    }

    public static StubServer start(int apiPort, int uploadPort, int webPort) throws IOException {
        String file = System.getProperty("stubserver.data", "stubs/server/data.json");
        Map<String, List<Map<String, Object>>> data;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {
            }.getType());
        }
        StubServer server = new StubServer(new Store(data));
        server.mApi = server.listen(apiPort);
        server.mUpload = server.listen(uploadPort);
        server.mWeb = HttpServer.create(new InetSocketAddress("127.0.0.1", webPort), 0);
        server.mWeb.createContext("/", new WebPages(server, server.mStore));
        server.mWeb.start();
        return server;
    }

    /** For a run by hand: the app's own ports. SMS codes are printed here. */
    public static void main(String[] a) throws Exception {
        StubServer server = start(17777, 18888, 10002);
        System.out.println("stub server: api http://127.0.0.1:" + server.apiPort()
                + ", uploads http://127.0.0.1:" + server.uploadPort() + ", web pages http://127.0.0.1:" + server.webPort() + "/");
        Thread.currentThread().join();
    }

    public int apiPort() {
        return mApi.getAddress().getPort();
    }

    public int uploadPort() {
        return mUpload.getAddress().getPort();
    }

    public int webPort() {
        return mWeb.getAddress().getPort();
    }

    public void stop() {
        mApi.stop(0);
        mUpload.stop(0);
        mWeb.stop(0);
        mThreads.shutdown();
    }

    /** The last SMS code sent to that phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    /** The signed-in user of a token, or null. */
    synchronized Map<String, Object> user(String token) {
        Object userId = token == null ? null : mTokens.get(token);
        return userId == null ? null : mStore.first("users", "userId", userId);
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
                for (Map<String, Object> menu : mStore.find("menuCatalog", m -> "1".equals(m.get("defaultMenu")))) {
                    addMenu(menu, user.get("userId"));
                }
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
        on("/loginSso/loginH5", r -> {  // the web shop's sign-in: a token of its own and the page it opens
            Map<String, Object> answer = signIn(r.user);
            answer.put("data", "http://127.0.0.1:" + webPort() + "/shop");
            return answer;
        });
        on("/appApi/getUserInfo", r -> {
            Map<String, Object> data = new LinkedHashMap<>(r.user);
            data.remove("password");
            data.remove("deviceId");
            List<Map<String, Object>> codes = myCodes(r.user);
            data.put("qrcodeImg", codes.isEmpty() ? null : codes.get(0).get("qrcodeImg"));
            Map<String, Object> answer = ok(data);
            for (String key : new String[]{"postGroup", "roleIdGroup", "roleGroup", "appMenu"}) {
                answer.put(key, data.remove(key));
            }
            return answer;
        });
        on("/appApi/getMyQrcode", r -> page(r, myCodes(r.user)));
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
        // also the distance from a fix (lng1, lat1) to an outdoor point (orderId)
        on("/getDistance", r -> r.s("lng1") == null ? ok(add(r, "certifications", "id")) : distance(r));
        pub("/updateVersion", r -> ok(first(mStore.find("versions", match(r, "type", "packageName")))));

        // Home, news, notices, menus.
        pub("/appApi/banner", r -> ok(mStore.find("banners", match(r, "position"))));
        pub("/appApi/newsType", r -> ok(mStore.rows("newsTypes")));
        pub("/appApi/newsList", r -> page(r, mStore.find("news", match(r, "newsType").and(contains(r, "summaryTitle")))));
        pub("/appApi/getNewsInfo/{summaryId}", r -> one("news", "summaryId", r.s("summaryId")));
        on("/appApi/getUserDefinedMenus", r -> page(r, mStore.find("menus", mine(r, "userId"))));
        // The menu catalogue in groups; saving my menus replaces them by the given ids, in order (the catalogue's entry,
        // or the user's own where the catalogue has none).
        on("/appApi/queryMoreMenus", r -> {
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            for (Map<String, Object> menu : mStore.rows("menuCatalog")) {
                groups.computeIfAbsent(Store.str(menu.get("title")), t -> new ArrayList<>()).add(menu);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            groups.forEach((title, menus) -> rows.add(map("title", title, "rows", menus)));
            return map("code", 200, "msg", "查询成功", "total", rows.size(), "rows", rows);
        });
        on("/appApi/updatemenuModification", r -> {
            List<Map<String, Object>> old = mStore.find("menus", mine(r, "userId"));
            mStore.rows("menus").removeAll(old);
            for (String id : String.valueOf(r.s("appMenuIds")).split(",")) {
                Map<String, Object> menu = mStore.first("menuCatalog", "appMenuId", id);
                for (Map<String, Object> own : old) {
                    menu = menu == null && id.equals(Store.str(own.get("appMenuId"))) ? own : menu;
                }
                if (menu != null) {
                    addMenu(menu, r.user.get("userId"));
                }
            }
            return msg(200, "修改成功");
        });
        // Staff work: alarm work orders ("0" open, "1" handled) and installation statistics of the devices staff bound.
        on("/appApi/alarmWorkOrder/queryAlarmWorkOrders", r -> page(r, mStore.find("alarmWorkOrders", match(r, "statuss"))));
        on("/appApi/alarmWorkOrder/modifyAlarmWorkOrder", r -> edit(mStore.first("alarmWorkOrders", "workId", r.s("workId")),
                map("statuss", r.s("statuss"), "problemHandlingResults", r.s("problemHandlingResults"))));
        on("/appApi/alarmWorkOrder/workOrderDetails", r -> one("alarmWorkOrders", "workId", r.s("workId")));
        on("/appApi/device/projectProgress", r -> {
            int all = mStore.rows("devices").size();
            int installed = mStore.find("devices", d -> d.get("employeeId") != null).size();
            return ok(map("installedQuantity", String.valueOf(installed), "quantityToBeInstalled", String.valueOf(all - installed),
                    "currentProgress", (all == 0 ? 0 : installed * 100 / all) + "%"));
        });
        on("/appApi/device/constructionTeamStatistics", r -> installStatistics("businessOutletsName"));
        on("/appApi/device/personalInstallationStatistics", r -> installStatistics("nickName"));
        // Notices are read by each user for themselves (noticeReads: noticeId, userId).
        on("/appApi/getNoticeCount", r -> ok(Collections.singletonList(map("noticeType", "0",
                "noticeCount", mStore.find("notices", n -> !read(r, n)).size()))));
        on("/appApi/updateReadingStatus", r -> {  // an empty id marks them all
            for (Map<String, Object> notice : mStore.find("notices", match(r, "id").and(n -> !read(r, n)))) {
                mStore.add("noticeReads", null, map("noticeId", notice.get("id"), "userId", r.user.get("userId")));
            }
            return msg(200, "操作成功");
        });
        on("/appApi/getNoticeList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> notice : mStore.find("notices", match(r, "noticeType"))) {
                Map<String, Object> row = new LinkedHashMap<>(notice);
                row.put("isRead", read(r, notice) ? "1" : "0");
                rows.add(row);
            }
            return page(r, rows);
        });
        on("/appApi/problemFeedback", r -> ok(add(r, "feedbacks", "id")));
        pub("/appApi/weixinshare", r -> ok(first(mStore.rows("share"))));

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
            if (r.p.containsKey("appMenuId")) {  // a bill payment (生活缴费): the order is kept with its menu
                add(r, "payOrders", "id").put("payCode", pay);
            }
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
        on("/appApi/updateOrder", this::updateOrder);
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
            order.put("remark", r.p.get("remarks"));
            Map<String, Object> service = mStore.first("services", "getgasstoveId", r.p.get("getgasstoveId"));
            // or a goods item or an accessory booked from its detail page (the three keep apart ids), listed with the repairs
            Map<String, Object> goods = mStore.first("goods", "goodsId", r.p.get("getgasstoveId"));
            Map<String, Object> part = mStore.first("mountings", "mountingsId", r.p.get("getgasstoveId"));
            if (service == null && goods != null) {
                service = map("serviceName", goods.get("goodsName"), "servicePrice", Store.str(goods.get("sellPrice")), "pictureaddress", goods.get("shareIconUrl"), "type", "1");
            } else if (service == null && part != null) {
                service = map("serviceName", part.get("mountingsName"), "servicePrice", Store.str(part.get("unitPrice")), "pictureaddress", part.get("picUrl"), "type", "1");
            }
            for (String key : new String[]{"serviceName", "servicePrice", "pictureaddress", "type"}) {
                order.put(key, service == null ? null : service.get(key));
            }
            Map<String, Object> address = mStore.first("addresses", "id", r.p.get("receivingId"));
            if (address != null) {
                order.put("clientName", address.get("userName"));
                order.put("clientTel", address.get("phone"));
                order.put("address", address.get("addressList") + " " + address.get("detailedAddress"));
            }
            return ok(order);
        });
        // The user's service records by tab (type "1" repairs, "2" cleaning, of the booked service) or by orderStatus
        // (服务派单), newest first; type "3" is the safety checks of the user's household (by phone).
        on("/appApi/device/userReservationService", r -> {
            if ("3".equals(r.s("type"))) {
                return page(r, mStore.find("indoors", i -> String.valueOf(r.user.get("phonenumber")).equals(Store.str(i.get("clientTel")))));
            }
            // Staff (of an outlet) get every user's orders, to dispatch.
            Predicate<Map<String, Object>> whose = !"0".equals(Store.str(r.user.get("businessOutletsId"))) ? o -> true : mine(r, "userId");
            List<Map<String, Object>> rows = mStore.find("serviceOrders", whose.and(match(r, "type", "orderStatus")));
            Collections.reverse(rows);
            return page(r, rows);
        });
        on("/appApi/addCriticism", r -> {  // the user's rating ends the order
            Map<String, Object> order = mStore.first("serviceOrders", "orderId", r.s("orderId"));
            return order == null ? msg(500, "记录不存在") : edit(order, map("score", r.s("score"), "content", r.s("content"), "orderStatus", 3));
        });
        on("/appApi/selectMoreMenus", r -> page(r, mStore.find("menuCatalog", m -> m.get("canshu") != null
                && String.valueOf(m.get("menuName")).contains(r.s("menuName") == null ? "" : r.s("menuName")))));
        on("/appApi/getAddressList", r -> page(r, mStore.find("addresses", mine(r, "userId"))));
        on("/appApi/addressDelete/{id}", r -> {
            mStore.rows("addresses").removeAll(mStore.find("addresses", mine(r, "userId").and(match(r, "id"))));
            return msg(200, "删除成功");
        });
        on("/appApi/getCompanyInfo", r -> one("outlets", "businessOutletsId", r.s("businessOutletsId")));
        on("/appApi/getMountingsList", r -> page(r, mStore.find("mountings", match(r, "deptId"))));
        pub("/appApi/getMountingsInfo/{mountingsId}", r -> one("mountings", "mountingsId", r.s("mountingsId")));
        pub("/appApi/getGoodsDetails/{goodsId}", r -> one("goods", "goodsId", r.s("goodsId")));
        on("/appApi/getGasStove", r -> page(r, mStore.find("services", match(r, "getgasstoveId"))));
        on("/appApi/getBusinessOutletsList", r -> page(r, mStore.find("outlets", contains(r, "businessOutletsName"))));
        on("/appApi/getDefaultAddress", r -> ok(first(mStore.find("addresses", mine(r, "userId")
                .and(a -> "1".equals(Store.str(a.get("isDefault"))))))));
        on("/appApi/addressAdd", r -> address(r, add(r, "addresses", "id")));
        on("/appApi/addressEdit", r -> address(r, first(mStore.find("addresses", mine(r, "userId").and(match(r, "id"))))));
        on("/appApi/getGoodsList", r -> ok(mStore.find("goods", match(r, "typeId"))));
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
        on("/appApi/selectUserGasMeterNoAccurate", r -> {
            List<Map<String, Object>> meters = mStore.find("gasMeters", match(r, "gasMeterNo"));
            return map("code", 200, "msg", meters.isEmpty() ? "未查询到该户号" : "查询成功", "data", meters);
        });
        // A device of the platform's (it keeps its name and ctwingDeviceId) is bound to the household; the form sends its
        // numbers as text, which are kept as numbers ("" is none).
        on("/appApi/device/bindDevicestaff", r -> {
            Map<String, Object> device = mStore.first("devices", "deviceId", r.s("deviceId"));
            if (device == null) {
                return msg(500, "设备不存在");
            }
            for (String key : new String[]{"userId", "latitude", "longitude"}) {
                String value = r.s(key);
                r.p.put(key, value == null || value.isEmpty() ? null : "userId".equals(key) ? (Object) Long.valueOf(value) : Double.valueOf(value));
            }
            device.putAll(r.p);
            device.put("employeeId", r.user.get("userId"));
            device.put("bindingStatus", "0");
            device.put("bindingTime", now());
            log(r, r.s("deviceId"), "员工绑定设备");
            return msg(200, "绑定成功");
        });
        on("/appApi/device/employeeQueryUserBindingRecord", r ->
                page(r, byDay(mStore.find("devices", mine(r, "employeeId").and(match(r, "bindingStatus"))))));
        on("/appApi/device/querySecurityInspectionAndAcceptance", r -> one("acceptances", "deviceId", r.s("deviceId")));
        on("/appApi/device/queryEquipmentGasSecurityIssues", r -> page(r, mStore.rows("securityIssues")));
        on("/appApi/verificationCode", r -> checkCode(r.s("phoneCode"), r.s("code")) ? msg(200, "验证成功") : msg(500, "验证码错误"));
        on("/appApi/device/securityInspectionAndAcceptance", this::accept);
        on("/appApi/device/securityInspectionAndRectification", this::accept);
        on("/appApi/device/equipmentSwitch", r -> {  // the command itself goes to the devices' platform, outside
            Map<String, Object> device = mStore.first("devices", "ctwingDeviceId", r.s("deviceId"));
            if (device == null) {
                return msg(500, "设备不存在");
            }
            add(r, "commands", "id");
            log(r, device.get("deviceId"), "下发指令 " + r.s("typeOfCommandIssued"));
            return msg(200, "发送成功");
        });
        on("/appApi/device/queryLog", r -> {  // newest first
            List<Map<String, Object>> logs = mStore.find("deviceLogs", match(r, "deviceId"));
            Collections.reverse(logs);
            return page(r, logs);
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
        on("/appApi/device/selectDevicesInfo", r -> ok(first(mStore.find("devices", match(r, "deviceId")
                .and(d -> String.valueOf(r.user.get("phonenumber")).equals(d.get("phoneNumber")))))));
        on("/appApi/device/bindDevice", r -> {  // a resident binds a device by its number
            Map<String, Object> device = mStore.first("devices", "deviceId", r.s("deviceId"));
            Object phone = Store.str(r.user.get("phonenumber"));
            if (device == null) {
                return msg(500, "设备不存在");
            }
            if (device.get("phoneNumber") != null && !phone.equals(device.get("phoneNumber"))) {
                return msg(500, "该设备已被其他用户绑定");
            }
            device.put("phoneNumber", phone);
            device.put("userId", Store.str(r.user.get("userId")));
            device.put("userName", r.user.get("nickName"));
            device.put("bindingTime", now());
            mStore.add("bindingRecords", "id", map("deviceId", device.get("deviceId"), "deviceName", device.get("deviceName"),
                    "deviceStatus", device.get("deviceStatus"), "userId", device.get("userId"), "userName", device.get("userName"),
                    "userTel", phone, "bindingTime", device.get("bindingTime")));
            return msg(200, "绑定成功");
        });
        on("/appApi/device/queryUserBindingRecords", r -> page(r, byDay(mStore.find("bindingRecords", match(r, "deviceId")))));
        // A device's installation is what the staff who installed it recorded; none before that.
        for (String path : new String[]{"/appApi/device/queryUserInstallationInformation",
                "/appApi/device/queryUserInstallCountyTownInstall",
                "/gas/equipment/app/queryGasEquipmentInstallLedgerDetailByDeviceId"}) {
            on(path, r -> {
                Map<String, Object> device = mStore.first("devices", "deviceId", r.s("deviceId"));
                return device != null && device.get("employeeId") == null ? map("code", 200, "msg", "该设备尚未安装", "data", null)
                        : one("devices", "deviceId", r.s("deviceId"));
            });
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
        on("/appApi/lineApp/add", r -> {  // lists sent as JSON text are kept as lists, with the projects' names for the list
            Map<String, Object> line = add(r, "lines", "lineId");
            List<String> names = new ArrayList<>();
            for (String key : new String[]{"projectList", "docList"}) {
                line.put(key, r.s(key) == null ? new ArrayList<>() : GSON.fromJson(r.s(key), List.class));
            }
            for (Object project : (List<?>) line.get("projectList")) {
                names.add(String.valueOf(((Map<?, ?>) project).get("projectName")));
            }
            line.put("projectNames", String.join(",", names));
            return ok(line);
        });
        // a scanned code (qrcodeId, type) keeps the rectifications of the line that has the point of that code
        on("/appApi/getOutdoorMendList", r -> page(r, mStore.find("outdoorMends", match(r, "status").and(m -> r.s("qrcodeId") == null
                || !mStore.find("points", match(r, "qrcodeId", "type").and(p -> String.valueOf(Store.str(p.get("lineId")))
                .equals(Store.str(m.get("lineId"))))).isEmpty()))));
        // Outdoor lines, inspections and rectifications: the points of a record's line, reported one by one
        // (kind: xianlu, anjian, zhenggai), then the record submitted (status "2", waiting for its recheck). Rechecks
        // report the points again (kind fucha, zhenggaifucha), then close the record: "3" 不合格 when a point is
        // abnormal, else "5" 合格.
        on("/appApi/lineApp/list", r -> page(r, mStore.find("lines", match(r, "isType"))));
        on("/appApi/lineApp/pointList", r -> spots(r, "xianlu", "lineId"));
        on("/appApi/lineApp/addPoint", r -> report(r, "xianlu"));
        on("/appApi/getOutdoorList", r -> page(r, mStore.rows("outdoorChecks")));
        on("/appApi/getPointList", r -> spots(r, "anjian", "outdoorId"));
        on("/appApi/pointAdd", r -> report(r, "anjian"));
        on("/appApi/outdoorAdd", r -> {  // a new check of a line, its points still to report
            Map<String, Object> check = add(r, "outdoorChecks", "outdoorId");
            check.put("status", "1");
            return ok(check);
        });
        on("/appApi/getLineProject/{lineId}", r -> one("lines", "lineId", r.s("lineId")));
        on("/appApi/getPointInfo", this::pointInfo);
        on("/appApi/pointEdit", this::savePoint);
        on("/appApi/reportSpecialPoints", this::savePoint);
        on("/appApi/submitOutdoor/{outdoorId}", r -> edit(mStore.first("outdoorChecks", "outdoorId", r.s("outdoorId")),
                map("status", "2", "finishTime", now())));
        on("/appApi/getPointMendList", r -> spots(r, "zhenggai", "recordId"));
        on("/appApi/pointMendAdd", r -> report(r, "zhenggai"));
        on("/appApi/getPointMendInfo", this::pointInfo);
        on("/appApi/pointMendEdit", this::savePoint);
        on("/appApi/submitOutdoorMend/{recordId}", r -> edit(mStore.first("outdoorMends", "recordId", r.s("recordId")),
                map("status", "2", "finishTime", now())));
        on("/appApi/checkOutdoor/outdoorRecheckList", r -> page(r, mStore.find("outdoorChecks", o -> "2".equals(Store.str(o.get("status"))))));
        on("/appApi/checkOutdoor/checkOutdoorList", r -> page(r, mStore.find("outdoorChecks", o -> "3".equals(Store.str(o.get("status")))
                || "5".equals(Store.str(o.get("status"))))));
        on("/appApi/checkOutdoor/outdoorRecheckPointList", r -> spots(r, "fucha", "outdoorId"));
        on("/appApi/checkOutdoor/pointRecheckAdd", r -> report(r, "fucha"));
        on("/appApi/checkOutdoor/getPointInfo", this::pointInfo);
        on("/appApi/checkOutdoor/pointProjectEdit", this::savePoint);
        on("/appApi/checkOutdoor/reportSpecialPoints", this::savePoint);
        on("/appApi/checkOutdoor/getRemarkList", r -> page(r, mStore.rows("remarks")));
        on("/appApi/checkOutdoor/submitOutdoorRecheck", r -> edit(mStore.first("outdoorChecks", "outdoorId", r.s("outdoorId")),
                map("status", recheckResult(r, "outdoorId", "fucha"), "recheckTime", now())));
        on("/appApi/checkOutdoorMend/outdoorMendRecheckList", r -> page(r, mStore.find("outdoorMends", o -> "2".equals(Store.str(o.get("status"))))));
        on("/appApi/checkOutdoorMend/checkOutdoorMendList", r -> page(r, mStore.find("outdoorMends", o -> "3".equals(Store.str(o.get("status")))
                || "5".equals(Store.str(o.get("status"))))));
        on("/appApi/checkOutdoorMend/getPointMendList", r -> spots(r, "zhenggaifucha", "recordId"));
        on("/appApi/checkOutdoorMend/pointMendRecheckAdd", r -> report(r, "zhenggaifucha"));
        on("/appApi/checkOutdoorMend/getPointMendInfo", this::pointInfo);
        on("/appApi/checkOutdoorMend/pointProjectMendEdit", this::savePoint);
        on("/appApi/checkOutdoorMend/submitOutdoorMendRecheck", r -> edit(mStore.first("outdoorMends", "recordId", r.s("recordId")),
                map("status", recheckResult(r, "recordId", "zhenggaifucha"), "recheckTime", now())));
        // Emergency records (accidents, publicity, training, drills) are articles of an emergency type.
        on("/appApi/emergency/list", r -> page(r, mStore.find("news", n -> r.s("emergencyType") != null
                && r.s("emergencyType").equals(Store.str(n.get("emergencyType"))))));
        on("/appApi/unseen/getIndoorUnseenList", r -> page(r, mStore.find("unseens", match(r, "isStep", "qrcodeId", "type")
                .and(u -> String.valueOf(u.get("clientTel")).contains(r.s("clientTel") == null ? "" : r.s("clientTel"))))));
        // Indoor security checks: a check's items; an abnormal item makes the check a hazard and opens a repair record
        // (status 1 待整改), which the repair fills in (2 已整改) and a recheck closes (3 不合格 when an item it rechecked is
        // abnormal, else 5 合格, as outdoors). Checks and not-at-home records are rechecked once (isRecheck 1).
        on("/appApi/getIndoorList", r -> page(r, mStore.find("indoors", match(r, "isType").and(contains(r, "clientName")))));
        on("/appApi/getIndoorInfo/{indoorId}", r -> one("indoors", "indoorId", r.s("indoorId")));
        on("/appApi/indoorAdd", r -> {
            Map<String, Object> indoor = add(r, "indoors", "indoorId");
            indoor.put("hiddenDangerLevel", "0");
            indoor.put("isRecheck", 0);
            return ok(indoor);
        });
        on("/appApi/getProjectList", r -> page(r, mStore.find("indoorProjects", match(r, "indoorId"))));
        on("/appApi/projectAdd", r -> {
            Map<String, Object> indoor = mStore.first("indoors", "indoorId", r.s("indoorId"));
            if (indoor == null) {
                return msg(500, "记录不存在");
            }
            Map<String, Object> project = add(r, "indoorProjects", "projectId");
            if ("false".equals(r.s("isNormal"))) {
                if (!"1".equals(Store.str(indoor.get("hiddenDangerLevel")))) {
                    indoor.put("hiddenDangerLevel", "2");
                }
                if (mStore.find("indoorMends", match(r, "indoorId").and(m -> "1".equals(Store.str(m.get("status"))))).isEmpty()) {
                    mStore.add("indoorMends", "recordId", map("indoorId", indoor.get("indoorId"), "clientName", indoor.get("clientName"),
                            "clientTel", indoor.get("clientTel"), "addressList", indoor.get("addressList"), "detailedAddress", indoor.get("detailedAddress"),
                            "status", "1", "createTime", now()));
                }
            }
            return ok(project);
        });
        on("/appApi/getIndoorMendList", r -> page(r, mStore.find("indoorMends", contains(r, "clientName"))));
        on("/appApi/getIndoorMendInfo/{recordId}", r -> one("indoorMends", "recordId", r.s("recordId")));
        on("/appApi/getProjectMendList", r -> {
            Map<String, Object> mend = mStore.first("indoorMends", "recordId", r.s("recordId"));
            return page(r, mStore.find("indoorProjects", p -> mend != null && "false".equals(Store.str(p.get("isNormal")))
                    && String.valueOf(Store.str(mend.get("indoorId"))).equals(Store.str(p.get("indoorId")))));
        });
        on("/appApi/indoorMendUpdate/{recordId}", r -> edit(mStore.first("indoorMends", "recordId", r.s("recordId")),
                map("measures", r.s("measures"), "status", "2", "mendTime", now())));
        on("/appApi/check/recheckIndoorList", r -> page(r, mStore.find("indoors", i -> !"1".equals(Store.str(i.get("isRecheck"))))));
        on("/appApi/check/checkIndoorList", r -> page(r, mStore.find("indoors", i -> "1".equals(Store.str(i.get("isRecheck"))))));
        on("/appApi/check/submitIndoorRecheck", r -> edit(mStore.first("indoors", "indoorId", r.s("indoorId")),
                map("isRecheck", 1, "recheckName", r.user.get("nickName"), "recheckTime", now())));
        on("/appApi/check_mend/recheckIndoorMendList", r -> page(r, mStore.find("indoorMends", m -> "2".equals(Store.str(m.get("status"))))));
        on("/appApi/check_mend/checkIndoorMendList", r -> page(r, mStore.find("indoorMends", m -> "3".equals(Store.str(m.get("status")))
                || "5".equals(Store.str(m.get("status"))))));
        on("/appApi/check_mend/submitIndoorMendRecheck", r -> {
            Map<String, Object> mend = mStore.first("indoorMends", "recordId", r.s("recordId"));
            Map<String, Object> recheck = mStore.first("recordRechecks", "recordId", r.s("recordId"));
            boolean abnormal = recheck != null && !mStore.find("recheckProjects", p -> "false".equals(Store.str(p.get("isNormal")))
                    && String.valueOf(Store.str(recheck.get("recordRecheckId"))).equals(Store.str(p.get("recordRecheckId")))).isEmpty();
            return mend != null && !"2".equals(Store.str(mend.get("status"))) ? msg(500, "该记录未整改")
                    : edit(mend, map("status", abnormal ? "3" : "5", "recheckName", r.user.get("nickName"), "recheckTime", now()));
        });
        on("/appApi/unseen/getIndoorUnseenInfo", r -> one("unseens", "unseenId", r.s("unseenId")));
        on("/appApi/unseen/indoorUnseenAdd", r -> {
            r.p.remove("unseenId");  // the new record gets the next number
            return ok(add(r, "unseens", "unseenId"));
        });
        on("/appApi/unseen_recheck/recheckIndoorUnseenList", r -> page(r, mStore.find("unseens", u -> !"1".equals(Store.str(u.get("isRecheck"))))));
        on("/appApi/unseen_recheck/checkIndoorUnseenList", r -> page(r, mStore.find("unseens", u -> "1".equals(Store.str(u.get("isRecheck"))))));
        on("/appApi/unseen_recheck/submitUnseenRecheck", r -> edit(mStore.first("unseens", "unseenId", r.s("unseenId")),
                map("isRecheck", 1, "recheckName", r.user.get("nickName"), "updateTime", now())));
        // A record's recheck, kept as its own record: opening it the first time copies the items to recheck (a check's
        // items, a repair's abnormal ones, none for a not-at-home visit); each item's result is added or updated; the
        // submits above end it.
        recheck("/appApi/check/", "getIndoorInfo", "getProjectRecheckList", "getProjectRecheckInfo", "projectRecheckAdd",
                "indoorRecheckUpdate", "indoors", "indoorId", "indoorRecheckId",
                i -> mStore.find("indoorProjects", p -> Store.str(i.get("indoorId")).equals(Store.str(p.get("indoorId")))));
        recheck("/appApi/check_mend/", "getIndoorMendInfo", "getProjectMendRecheckList", "getProjectMendRecheckInfo",
                "projectMendRecheckAdd", "indoorMendRecheckUpdate", "indoorMends", "recordId", "recordRecheckId",
                m -> mStore.find("indoorProjects", p -> "false".equals(Store.str(p.get("isNormal")))
                        && String.valueOf(Store.str(m.get("indoorId"))).equals(Store.str(p.get("indoorId")))));
        recheck("/appApi/unseen_recheck/", "getIndoorUnseen", "getProjectRecheckUnseenList", "getIndoorUnseenInfo",
                "projectRecheckUnseenAdd", "indooUnseenrRecheckUpdate", "unseens", "unseenId", "unseenRecheckId", u -> new ArrayList<>());
        on("/appApi/check/getRemarkList", r -> page(r, mStore.rows("remarks")));
        on("/appApi/unseen_recheck/getRemarkList", r -> page(r, mStore.rows("remarks")));
        // Coordination records, of a type.
        on("/appApi/coordinationRecord/list", r -> page(r, mStore.find("coordinationRecords", match(r, "typeId"))));
        on("/appApi/coordinationRecord/type", r -> page(r, mStore.rows("coordinationTypes")));
        on("/appApi/coordinationRecord/getInfo", r -> one("coordinationRecords", "id", r.s("id")));
        on("/appApi/coordinationRecord/add", r -> {
            Map<String, Object> type = mStore.first("coordinationTypes", "id", r.s("typeId"));
            if (type == null) {
                return msg(500, "协调类型不存在");
            }
            Map<String, Object> record = add(r, "coordinationRecords", "id");
            record.put("typeName", type.get("typeName"));
            return ok(record);
        });
        on("/appApi/deptSelect", r -> ok(mStore.rows("depts")));
        on("/appApi/indoorUpdate", r -> {  // binds the scanned code to the client's information (read back by checkUserBinding)
            Map<String, Object> client = mStore.first("clients", "qrcodeId", r.s("qrcodeId"));
            if (client == null) {
                client = mStore.add("clients", null, map("qrcodeId", r.s("qrcodeId")));
            }
            client.putAll(r.p);
            client.putAll(map("userName", r.p.get("clientName"), "userTel", r.p.get("clientTel"), "areaAddressCode", r.p.get("address"),
                    "areaAddress", r.p.get("addressList"), "detailAddress", r.p.get("detailedAddress"), "userEmail", r.p.get("email")));
            return msg(200, "提交成功");
        });
    }

    /** The routes of one kind of recheck (see above): the record with its recheck's id, the items, one item, add, update. */
    private void recheck(String base, String info, String list, String item, String add, String update, String collection,
                         String idField, String recheckIdField, Function<Map<String, Object>, List<Map<String, Object>>> items) {
        String rechecks = recheckIdField.replace("Id", "s");
        on(base + info, r -> {
            Map<String, Object> row = mStore.first(collection, idField, r.s(idField));
            if (row == null) {
                return msg(500, "记录不存在");
            }
            Map<String, Object> recheck = mStore.first(rechecks, idField, r.s(idField));
            if (recheck == null) {
                recheck = mStore.add(rechecks, recheckIdField, map(idField, r.s(idField), "createTime", now()));
                for (Map<String, Object> project : items.apply(row)) {
                    mStore.add("recheckProjects", "projectRecheckId", map(recheckIdField, recheck.get(recheckIdField),
                            "name", project.get("name"), "isNormal", project.get("isNormal"), "remark", project.get("remark")));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>(row);
            data.put(recheckIdField, recheck.get(recheckIdField));
            return ok(data);
        });
        on(base + list, r -> page(r, mStore.find("recheckProjects", p -> r.s(recheckIdField) != null
                && r.s(recheckIdField).equals(Store.str(p.get(recheckIdField))))));
        on(base + item, r -> one("recheckProjects", "projectRecheckId", r.s("projectRecheckId")));
        on(base + add, r -> {
            if (mStore.first(rechecks, recheckIdField, r.s(recheckIdField)) == null) {
                return msg(500, "记录不存在");
            }
            r.p.remove("projectRecheckId");
            return ok(add(r, "recheckProjects", "projectRecheckId"));
        });
        on(base + update, r -> edit(mStore.first("recheckProjects", "projectRecheckId", r.s("projectRecheckId")), r.p));
    }

    /** The points of the record's line, each with this record's report on it (status 2) or none yet (status 1). */
    private Object spots(Req r, String kind, String key) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> point : mStore.find("points", match(r, "lineId"))) {
            Map<String, Object> row = new LinkedHashMap<>(point);
            Map<String, Object> report = first(mStore.find("pointReports", match(r, key).and(p -> kind.equals(p.get("kind"))
                    && String.valueOf(Store.str(point.get("pointId"))).equals(Store.str(p.get("pointId"))))));
            row.put("status", report == null ? 1 : 2);
            if (report != null) {
                row.put("reportedId", report.get("reportedId"));
                row.put("isNormal", report.get("isNormal"));
                row.put("finishTime", report.get("createTime"));
                row.put("outdoorRecheckId", "fucha".equals(kind) ? Store.str(report.get("reportedId")) : null);
            }
            rows.add(row);
        }
        return page(r, rows);
    }

    /**
     * A point's report with its point's fields and the items saved on it. None yet: those of the report it follows on
     * the point (a rectification: the check's abnormal items; a recheck: the checked or rectified items); else none.
     */
    private Object pointInfo(Req r) {
        Map<String, Object> report = mStore.first("pointReports", "reportedId", r.s("reportedId"));
        if (report == null) {
            return msg(500, "记录不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> point = mStore.first("points", "pointId", report.get("pointId"));
        if (point != null) {
            data.putAll(point);
        }
        data.putAll(report);
        String kind = String.valueOf(report.get("kind"));
        Map<String, Object> mend = mStore.first("outdoorMends", "recordId", "zhenggai".equals(kind) ? report.get("recordId") : null);
        String followed = "zhenggaifucha".equals(kind) ? "zhenggai" : "anjian";
        String key = "zhenggaifucha".equals(kind) ? "recordId" : "outdoorId";
        String id = Store.str(mend != null ? mend.get("outdoorId") : report.get(key));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> checked : mStore.find("pointReports", p -> !kind.equals(followed) && followed.equals(p.get("kind"))
                && id != null && id.equals(Store.str(p.get(key))) && String.valueOf(Store.str(report.get("pointId"))).equals(Store.str(p.get("pointId"))))) {
            for (Object item : (List<?>) checked.getOrDefault("projectList", new ArrayList<>())) {
                if (!"zhenggai".equals(kind) || "1".equals(Store.str(((Map<?, ?>) item).get("isNormal")))) {
                    items.add(item);
                }
            }
        }
        data.putIfAbsent("projectList", items);
        return ok(data);
    }

    /** A point's items saved on its report; an abnormal item of a check opens the check's rectification (status "1"). */
    private Object savePoint(Req r) {
        Map<String, Object> report = mStore.first("pointReports", "reportedId", r.s("reportedId"));
        if (report == null) {
            return msg(500, "记录不存在");
        }
        report.putAll(r.p);
        report.put("isMend", "1".equals(r.s("isNormal")) ? 1 : 0);
        Map<String, Object> check = "anjian".equals(report.get("kind")) ? mStore.first("outdoorChecks", "outdoorId", report.get("outdoorId")) : null;
        if (check != null && "1".equals(r.s("isNormal")) && mStore.find("outdoorMends", m -> "1".equals(Store.str(m.get("status")))
                && String.valueOf(Store.str(check.get("outdoorId"))).equals(Store.str(m.get("outdoorId")))).isEmpty()) {
            mStore.add("outdoorMends", "recordId", map("outdoorId", check.get("outdoorId"), "lineId", check.get("lineId"),
                    "lineName", check.get("lineName"), "isEmphasis", check.get("isEmphasis"), "isitspecial", report.get("isitspecial"),
                    "status", "1", "finishTime", now()));
        }
        return msg(200, "保存成功");
    }

    /** Whether the signed-in user has read the notice. */
    private boolean read(Req r, Map<String, Object> notice) {
        return !mStore.find("noticeReads", mine(r, "userId")
                .and(n -> String.valueOf(Store.str(notice.get("id"))).equals(Store.str(n.get("noticeId"))))).isEmpty();
    }

    /** A recheck's result: "3" 不合格 when a point it reported (kind) on the record (key) is abnormal, else "5" 合格. */
    private String recheckResult(Req r, String key, String kind) {
        return mStore.find("pointReports", match(r, key).and(p -> kind.equals(p.get("kind"))
                && "1".equals(Store.str(p.get("isNormal"))))).isEmpty() ? "5" : "3";
    }

    /** Metres from the fix to the point, on a sphere; state 0 when there is no such point. */
    private Object distance(Req r) {
        Map<String, Object> point = mStore.first("points", "pointId", r.s("orderId"));
        if (point == null) {
            return ok(map("state", 0, "distance", 0));
        }
        double lat1 = Math.toRadians(Double.parseDouble(r.s("lat1"))), lat2 = Math.toRadians(Double.parseDouble(Store.str(point.get("wValue"))));
        double dLng = Math.toRadians(Double.parseDouble(r.s("lng1")) - Double.parseDouble(Store.str(point.get("jValue"))));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return ok(map("state", 1, "distance", Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)))));
    }

    private Object report(Req r, String kind) {
        Map<String, Object> report = add(r, "pointReports", "reportedId");
        report.put("kind", kind);
        return ok(report);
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
        log(r, r.s("deviceId"), r.p.containsKey("projectOption") ? "安检验收" : "整改");
        return msg(200, "提交成功");
    }

    /** Records grouped by the day of their bindingTime ({title, rows}), newest day first. */
    private static List<Map<String, Object>> byDay(List<Map<String, Object>> records) {
        Map<String, List<Object>> days = new TreeMap<>(Comparator.reverseOrder());
        for (Map<String, Object> record : records) {
            String time = String.valueOf(record.get("bindingTime"));
            days.computeIfAbsent(time.substring(0, Math.min(10, time.length())), k -> new ArrayList<>()).add(record);
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        days.forEach((day, rows) -> groups.add(map("title", day, "rows", rows)));
        return groups;
    }

    /** A change record of the device (变更记录), by whoever is signed in. */
    private void log(Req r, Object deviceId, String content) {
        mStore.add("deviceLogs", "id", map("deviceId", deviceId, "content", content, "createBy", r.user.get("nickName"),
                "createTime", now()));
    }

    /**
     * A technician's parts: a repair order then waits for payment (2), a service order too (1), priced with its parts,
     * with the photos taken (docList) and the technician who did it (repairUserName, personPhone). The two number their ids separately: a repair order's parts come with its
     * repair type (CreateMaintainOrderActivity), a service order's without (FuwucChangePeijianActivy).
     */
    private Object updateOrder(Req r) {
        if (r.p.containsKey("repairType")) {
            r.p.put("orderStatus", 2);
            return edit(mStore.first("repairOrders", "orderId", r.s("orderId")), r.p);
        }
        Map<String, Object> order = mStore.first("serviceOrders", "orderId", r.s("orderId"));
        if (order == null) {
            return msg(500, "记录不存在");
        }
        double parts = 0;
        for (Object part : (List<?>) r.p.getOrDefault("mountingsVoList", new ArrayList<>())) {
            Map<?, ?> m = (Map<?, ?>) part;
            parts += Double.parseDouble(Store.str(m.get("unitPrice"))) * Double.parseDouble(Store.str(m.get("amount")));
        }
        order.put("mountingsVoList", r.p.get("mountingsVoList"));
        order.put("docList", r.p.get("docList"));
        order.put("partPrice", Store.str(parts));
        order.put("repairUserName", r.user.get("nickName"));
        order.put("personPhone", r.user.get("phonenumber"));
        order.put("orderPrice", Double.parseDouble(String.valueOf(order.get("goodsPrice"))) + parts);
        order.put("orderStatus", 1);
        return msg(200, "操作成功");
    }

    private Object address(Req r, Map<String, Object> address) {
        if (address != null && "1".equals(r.s("isDefault"))) {
            for (Map<String, Object> other : mStore.find("addresses", mine(r, "userId"))) {
                other.put("isDefault", "0");
            }
        }
        return edit(address, r.p);
    }

    /** Devices bound by staff, counted per employee's nameField: installed, and those needing rectification (bindingStatus 2). */
    private Map<String, Object> installStatistics(String nameField) {
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (Map<String, Object> device : mStore.find("devices", d -> d.get("employeeId") != null)) {
            Map<String, Object> employee = mStore.first("users", "userId", device.get("employeeId"));
            int[] n = counts.computeIfAbsent(employee == null ? "" : Store.str(employee.get(nameField)), k -> new int[2]);
            n[0]++;
            n[1] += "2".equals(Store.str(device.get("bindingStatus"))) ? 1 : 0;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        counts.forEach((name, n) -> rows.add(map("fullName", name, "installationQuantity", String.valueOf(n[0]),
                "rectificationRequired", String.valueOf(n[1]))));
        return map("code", 200, "msg", "查询成功", "total", rows.size(), "rows", rows);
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

    /** Records whose field contains the request's parameter of the same name; a missing parameter filters nothing. */
    private static Predicate<Map<String, Object>> contains(Req r, String field) {
        return row -> r.s(field) == null || String.valueOf(row.get(field)).contains(r.s(field));
    }

    /** Records whose owner field holds the signed-in user's id. */
    private static Predicate<Map<String, Object>> mine(Req r, String field) {
        return row -> String.valueOf(Store.str(r.user.get("userId"))).equals(Store.str(row.get(field)));
    }

    // Sign-in helpers.

    /** The user's QR codes, one a client record of theirs: its meter, name and code image (drawn by file()). */
    private List<Map<String, Object>> myCodes(Map<String, Object> user) {
        List<Map<String, Object>> codes = new ArrayList<>();
        for (Map<String, Object> client : mStore.find("clients", c -> String.valueOf(Store.str(user.get("userId"))).equals(Store.str(c.get("userId"))))) {
            codes.add(map("gasMeterNo", client.get("gasMeterNo"), "userName", client.get("userName"),
                    "qrcodeImg", "http://127.0.0.1:" + uploadPort() + "/files/qrcode/" + client.get("qrcodeId") + ".png"));
        }
        return codes;
    }

    /** A QR code of the text, as a PNG. */
    private static byte[] qrPng(String text) throws Exception {
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bits.getWidth(); x++) {
            for (int y = 0; y < bits.getHeight(); y++) {
                image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Gives the user a copy of a menu, after their others. */
    private void addMenu(Map<String, Object> menu, Object userId) {
        Map<String, Object> copy = new LinkedHashMap<>(menu);
        copy.remove("title");
        copy.put("userId", userId);
        mStore.rows("menus").add(copy);
    }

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
        server.setExecutor(mThreads);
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
                Req r = new Req();
                readParams(ex, r);  // before the lock that answer takes
                out = GSON.toJson(answer(ex, path, r)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            out = GSON.toJson(msg(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** An uploaded file, or the code image of a client (qrcode/{qrcodeId}.png), which a scan reads as {id, type}. */
    private synchronized byte[] file(String name) throws Exception {
        Map<String, Object> client = name.startsWith("qrcode/") ? mStore.first("clients", "qrcodeId", name.substring(7).replace(".png", "")) : null;
        return client == null ? mFiles.get(name) : qrPng(GSON.toJson(map("id", client.get("qrcodeId"), "type", client.get("userType"))));
    }

    private synchronized Object answer(HttpExchange ex, String path, Req r) throws Exception {
        String key = path;
        Op op = mRoutes.get(key);
        if (op == null && path.lastIndexOf('/') > 0) {
            key = path.substring(0, path.lastIndexOf('/')) + "/*";
            op = mRoutes.get(key);
            if (op != null) {
                r.p.putIfAbsent(mPathParams.get(key), path.substring(path.lastIndexOf('/') + 1));
            }
        }
        if (op == null) {
            return msg(404, "接口不存在：" + path);
        }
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

    static void form(String text, Map<String, Object> into) throws UnsupportedEncodingException {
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
