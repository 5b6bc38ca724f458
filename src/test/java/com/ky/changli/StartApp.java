package com.ky.changli;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Not a test: the README's start command. Starts the app the way a phone does, against the stand-in server: the
 * application from the manifest, then the activity that the manifest names as the launcher, and prints what its
 * screen shows. Surefire runs it only when asked by name: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = ResidentSession.start();
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            assertNotNull("the manifest names no launcher activity", launcher);
            Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            for (int i = 0; i < 100; i++) {  // 2 s for the first answers of the server
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View screen = activity.getWindow().getDecorView();
            ResidentSession.layOut(screen);
            System.out.println("== " + type.getName() + " shows:\n" + ResidentSession.texts(screen).replaceAll("\n+", "\n"));
        } finally {
            ResidentSession.stop(server);
        }
    }
}
