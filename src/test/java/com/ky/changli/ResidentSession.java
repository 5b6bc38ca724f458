package com.ky.changli;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.response.LoginResp;
import com.ky.changli.utils.ReClickHelper;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import cz.msebera.android.httpclient.Header;
import stubserver.StubServer;

/** For tests of the residents' and staff's screens: the stand-in server, a resident signed in by SMS code or the staff
 * account by password, waiting for answers. */
public final class ResidentSession {
    public static final String PHONE = "13800000001";

    private ResidentSession() {
    }

    /** Starts the server, points the app at it and signs everybody out. */
    public static StubServer start() throws Exception {
        StubServer server = StubServer.start(0, 0);
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + server.apiPort();
        AsyncHttpUtils.sUploadOrigin = "http://127.0.0.1:" + server.uploadPort();
        AsyncHttpUtils.sWebOrigin = "http://127.0.0.1:" + server.webPort() + "/";
        BaseApplication.updateLoginUserInfo(null);
        forgetLastTap();
        return server;
    }

    /**
     * Ends a test: waits until the app has no request under way, drops the screens' EventBus subscriptions, forgets
     * the last tap and stops the server. Statics outlive the test: a request that the stop cuts off would fail inside
     * the next test (its toast, and loopj's retries, each moving that test's clock by 1.5 s), and screens left open
     * would still answer the next test's login events with requests of their own.
     */
    public static void stop(StubServer server) throws Exception {
        awaitRequests();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        forgetLastTap();
        server.stop();
    }

    /** Waits until the app has no request under way and shows their answers: a screen that asks twice as it opens
     * (onCreate, then onResume) has then shown its last answer, which can no longer replace what the test does next. */
    public static void settle() throws Exception {
        awaitRequests();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down as a user does and waits until its answer shows and the header has had time to close. */
    public static void pullToRefresh(SmartRefreshLayout refresh) throws Exception {
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits until the app has no request under way; their answers are then queued on the main looper. */
    private static void awaitRequests() throws Exception {
        Field client = AsyncHttpUtils.class.getDeclaredField("mClient");
        client.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(AsyncHttpUtils.getInstance())).getThreadPool();
        // A request just handed to an idle worker thread counts as active once that thread runs: sleep first.
        for (int i = 0; i < 250 && (i == 0 || requests.getActiveCount() > 0); i++) {
            Thread.sleep(20);
        }
    }

    /** ReClickHelper and the photo picker's DoubleUtils keep their last tap in a static, which outlives the clock of the test before. */
    public static void forgetLastTap() throws Exception {
        Field lastTap = ReClickHelper.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, Long.MIN_VALUE / 2);
        Field lastPhotoTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastPhotoTap.setAccessible(true);
        lastPhotoTap.setLong(null, Long.MIN_VALUE / 2);
    }

    /** Signs the phone in with its SMS code (a new phone signs up) and keeps the token and the login as the app does. */
    public static void signIn(StubServer server, String phone) throws Exception {
        call(server, "/appApi/getSmsCode/" + phone, null);
        String answer = call(server, "/appApi/verifyCode", "phoneCode=" + phone + "&code=" + server.smsCode(phone));
        BusinessHttpReqUtils.getInstance().saveToken(BusinessHttpReqUtils.getInstance().parseJsonObj(answer, LoginResp.class).token);
        LoginUserInfo info = new LoginUserInfo(true);
        info.phone = phone;
        BaseApplication.updateLoginUserInfo(info);
    }

    /** Signs the staff account in through the app's password login and keeps the token and the login as the app does. */
    public static void signInStaff() throws Exception {
        String[] answer = new String[1];
        BusinessHttpReqUtils.getInstance().requestLogin(RuntimeEnvironment.getApplication(), "staff01", "123456", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                answer[0] = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        waitFor(() -> answer[0] != null);
        BusinessHttpReqUtils.getInstance().saveToken(BusinessHttpReqUtils.getInstance().parseJsonObj(answer[0], LoginResp.class).token);
        BaseApplication.updateLoginUserInfo(new LoginUserInfo(true));
    }

    private static String call(StubServer server, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.apiPort() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            return text.toString("UTF-8");
        }
    }

    /** Runs the main looper in short steps until done (loopj answers there). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A server on a free port that answers every request with 200 and the given body, as a proxy's error page or an
     * empty reply comes; point AsyncHttpUtils.sApiOrigin at it, and stop it at the end. */
    public static HttpServer answerAllWith(String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return server;
    }

    /** Measures and lays out a view at phone size, so that a list's rows exist as views. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The texts of all TextViews under a view, in order. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Answers the camera request the screen started with a small photo, as the photo picker returns it, and lets the
     * new photo's cell draw, as a user sees it before going on (a photo grid stamps the photo's file as its cell binds).
     * Returns the photo's file. */
    public static File answerCamera(Activity screen, Intent camera) throws Exception {
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        media.setCompressed(true);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        shadowOf(Looper.getMainLooper()).idle();
        layOut(screen.getWindow().getDecorView());
        return photo;
    }
}
