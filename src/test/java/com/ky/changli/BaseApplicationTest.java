/*
 * Robolectric tests of the application and its login requests, run against the StubServer. setUp
 * starts the server and points the API and upload origins of AsyncHttpUtils at its ports. The
 * tests sign the staff account in through the real request, keep the token, and then make further
 * requests. loopj answers on the main looper, so each wait idles that looper in 20 ms steps while
 * the request runs on loopj's threads. tearDown hands the cleanup to ResidentSession.stop.
 */
package com.ky.changli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ky.changli.constant.OverallData;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.response.LoginResp;
import com.ky.changli.model.response.UserInfoResp;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    private StubServer mServer;
    private final BusinessHttpReqUtils mHttp = BusinessHttpReqUtils.getInstance();
    private final List<LoginUserInfo> mLoginEvents = new ArrayList<>();
    private String mAnswer;

    @Before
    public void setUp() throws Exception {
        // Port 0 for both lets the server take free ports, which are read back through apiPort and
        // uploadPort.
        mServer = StubServer.start(0, 0);
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + mServer.apiPort();
        AsyncHttpUtils.sUploadOrigin = "http://127.0.0.1:" + mServer.uploadPort();
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // Waits for requests still running, drops the default EventBus and stops the server, so
        // nothing carries into the next test.
        ResidentSession.stop(mServer);
    }

    @Test
    public void applicationComesFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertSame(app, OverallData.app);
    }

    @Test
    public void userInfoRequestCarriesTheLoginToken() throws Exception {
        logIn("staff01", "123456");
        // The token saved by logIn goes out as the Bearer header.
        mHttp.requestLoginUserInfo(RuntimeEnvironment.getApplication(), answerHandler());
        UserInfoResp userInfo = mHttp.parseJsonObj(awaitAnswer(), UserInfoResp.class);
        assertEquals(200, userInfo.code);
        assertEquals("staff01", userInfo.data.userName);
    }

    @Test
    public void logoutClearsTheLoginAndTellsSubscribers() throws Exception {
        logIn("staff01", "123456");
        // Marks the login valid so that the wait below has a state to see cleared.
        BaseApplication.updateLoginUserInfo(new LoginUserInfo(true));
        EventBus.getDefault().register(this);

        mHttp.logout();
        // Up to 250 steps of 20 ms, about 5 s, until logout clears the login.
        for (int i = 0; i < 250 && BaseApplication.isValidLogin(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(BaseApplication.getLoginUserInfo());
        assertEquals("", mHttp.getToken());
        assertFalse(mLoginEvents.get(mLoginEvents.size() - 1).isLogin);
    }

    @Subscribe
    public void onLoginStateChange(LoginUserInfo event) {
        mLoginEvents.add(event);
    }

    private void logIn(String userName, String pwd) throws Exception {
        mHttp.requestLogin(RuntimeEnvironment.getApplication(), userName, pwd, answerHandler());
        mHttp.saveToken(mHttp.parseJsonObj(awaitAnswer(), LoginResp.class).token);
    }

    private TextHttpResponseHandler answerHandler() {
        // Cleared before each request, so awaitAnswer waits for this answer and not the one
        // before.
        mAnswer = null;
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mAnswer = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure still ends the wait, and its status shows in the text handed to the
                // parse or assertion.
                mAnswer = "failed " + statusCode + ": " + responseString;
            }
        };
    }

    private String awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 250 && mAnswer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Null when no answer came within about 5 s.
        return mAnswer;
    }
}
