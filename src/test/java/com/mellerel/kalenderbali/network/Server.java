package com.mellerel.kalenderbali.network;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * The server stand-in for the tests, and the wait for the app's network callbacks. The app reads
 * the system property kalenderbali.host when it sets up its URLs (App.onCreate, which Robolectric
 * runs before each test), so a test class calls {@link #start} from its @BeforeClass.
 */
public final class Server {

    private Server() {
    }

    /** Starts the server, or finds it running, and points the app at it; returns its URL. */
    public static String start() {
        try {
            String url = ApiServer.start().url();
            System.setProperty("kalenderbali.host", url);
            return url;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given rounds of 100 ms of its clock and 50 ms of real time. */
    public static void idle(int rounds) {
        for (int round = 0; round < rounds; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper (callbacks come there from the network threads) until done: at most 200
     * rounds of 100 ms of the looper's clock and 50 ms of real time.
     */
    public static void waitFor(String what, Callable<Boolean> done) {
        try {
            for (int round = 0; !done.call(); round++) {
                if (round == 200) fail("timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
