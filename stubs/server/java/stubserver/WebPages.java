/*
 * Part of the stand-in for the company's server (see StubServer): its web origin (:10002), whose pages are an outside
 * service. One plain HTML page per path the app names, computed from what the app hands it:
 * - the local-life pages ("/", RealTimeRoadStatus, Park, TrainStation, MotorStation; BusAddressActivity) show the place
 *   that the app hands to handleIOSCall({lat,lng}) and close through nativeMethod.handleMessage;
 * - the query pages (Tax, etc, gongjijin, shebao, weizhang, yibao, zhengxin; X5WebChaxunActivity) take a number in a
 *   form and show the records kept for it on that page (queryRecords: page, number, content), or that there are none;
 * - the shop page (shop?token=, named by /loginSso/loginH5) shows who the token signs in and the goods of the data.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class WebPages implements HttpHandler {
    private static final Map<String, String> PLACES = new HashMap<>();
    private static final Map<String, String> QUERIES = new HashMap<>();

    static {
        PLACES.put("/", "公交");
        PLACES.put("/RealTimeRoadStatus", "实时路况");
        PLACES.put("/Park", "停车场");
        PLACES.put("/TrainStation", "火车站");
        PLACES.put("/MotorStation", "汽车站");
        QUERIES.put("/Tax", "纳税查询");
        QUERIES.put("/etc", "ETC查询");
        QUERIES.put("/gongjijin", "公积金查询");
        QUERIES.put("/shebao", "社保查询");
        QUERIES.put("/weizhang", "违章查询");
        QUERIES.put("/yibao", "医保查询");
        QUERIES.put("/zhengxin", "征信查询");
    }

    private final StubServer mServer;
    private final Store mStore;

    WebPages(StubServer server, Store store) {
        mServer = server;
        mStore = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, Object> query = new HashMap<>();
        StubServer.form(ex.getRequestURI().getRawQuery(), query);
        String body;
        int status = 200;
        if (PLACES.containsKey(path)) {
            body = "<h1>" + PLACES.get(path) + "</h1><p id=\"place\">正在定位…</p>"
                    + "<button onclick=\"nativeMethod.handleMessage('back')\">关闭</button>"
                    + "<script>function handleIOSCall(at) {document.getElementById('place').textContent = "
                    + "'您的位置：北纬 ' + at.lat + '，东经 ' + at.lng;}</script>";
        } else if (QUERIES.containsKey(path)) {
            String number = Store.str(query.get("number"));
            body = "<h1>" + QUERIES.get(path) + "</h1><form><input type=\"hidden\" name=\"type\" value=\""
                    + escape(Store.str(query.get("type"))) + "\"><input name=\"number\" placeholder=\"证件号或号牌\">"
                    + "<button>查询</button></form>"
                    + (number == null ? "" : records(path.substring(1), number));
        } else if (path.equals("/shop")) {
            body = shop(mServer.user(Store.str(query.get("token"))));
        } else {
            status = 404;
            body = "<h1>页面不存在</h1>";
        }
        byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private String records(String page, String number) {
        StringBuilder found = new StringBuilder();
        synchronized (mServer) {
            for (Map<String, Object> record : mStore.find("queryRecords", q -> page.equals(q.get("page")) && number.equals(Store.str(q.get("number"))))) {
                found.append("<p>").append(escape(number)).append("：").append(escape(Store.str(record.get("content")))).append("</p>");
            }
        }
        return found.length() > 0 ? found.toString() : "<p>" + escape(number) + "：暂无" + QUERIES.get("/" + page).replace("查询", "") + "记录</p>";
    }

    private String shop(Map<String, Object> user) {
        if (user == null) {
            return "<h1>商城</h1><p>请先登录</p>";
        }
        StringBuilder page = new StringBuilder("<h1>商城</h1><p>欢迎，").append(escape(Store.str(user.get("nickName"))))
                .append("（").append(escape(Store.str(user.get("phonenumber")))).append("）</p><ul>");
        synchronized (mServer) {
            for (Map<String, Object> goods : mStore.rows("goods")) {
                page.append("<li>").append(escape(Store.str(goods.get("goodsName")))).append(" ¥")
                        .append(Store.str(goods.get("sellPrice"))).append("</li>");
            }
        }
        return page.append("</ul>").toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
