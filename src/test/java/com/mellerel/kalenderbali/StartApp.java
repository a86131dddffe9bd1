package com.mellerel.kalenderbali;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.wm.TestWorkManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ApiServer;

/**
 * The README's start: runs the app from its launcher activity with the server stand-in and writes a PNG of each screen
 * it reaches to target/screens/. Run it with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        // CommonUtils.setupUrlAndVersion reads this setting (App.onCreate calls it).
        System.setProperty("kalenderbali.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("kalenderbali.host");
    }

    @Test
    public void start() throws Exception {
        // The setting is read again in case the application was made before it was set.
        CommonUtils.setupUrlAndVersion(RuntimeEnvironment.getApplication());
        // On a device androidx.startup sets up WorkManager; Robolectric runs no content providers.
        TestWorkManager.init(RuntimeEnvironment.getApplication());

        Activity splash = Robolectric.buildActivity(SplahScreen.class).setup().get();
        save(splash, "1-SplahScreen");
        // The splash hands over after 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("SplahScreen started nothing", next);

        Activity main = Robolectric.buildActivity(AllRootView.class, next).setup().get();
        // The month is built on a worker thread and drawn 200 ms after it is done.
        settle();
        save(main, "2-AllRootView");

        // On the first showing of this month the main screen opens today's popup.
        Intent popup = shadowOf(main).getNextStartedActivity();
        if (popup != null && popup.getComponent() != null) {
            Activity shown = Robolectric.buildActivity(
                    Class.forName(popup.getComponent().getClassName()).asSubclass(Activity.class), popup).setup().get();
            settle();
            save(shown, "3-" + shown.getClass().getSimpleName());
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
