/*
 * Robolectric base for the app tests. Once per class it copies the server's data file to a
 * temporary file and serves that copy through ApiServer. Tests drive the app with launch, report
 * and waitFor. waitFor polls a condition for up to 10 seconds, idling the main looper between 10
 * ms sleeps so callbacks posted by background requests run.
 */
package com.lorlazo.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the stand-in API server on the port of the app's api_base_url, serving a copy of the data
 * file that a test may change, for each test class, and waits for the app's background requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    static Path dataFile;
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The temporary copy lets tests rewrite the data without changing the source file.
        dataFile = Files.createTempFile("data", ".json");
        Files.copy(Paths.get("stubs/server/data.json"), dataFile, StandardCopyOption.REPLACE_EXISTING);
        server = new ApiServer(8731, dataFile);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A launch counts as done only once appData is set.
        waitFor(() -> activity.appData != null);
        return activity;
    }

    /** Waits for a report to the path whose text holds the given text; returns its JSON body. */
    static JSONObject report(String path, String text) throws JSONException {
        String[] found = new String[1];
        waitFor(() -> (found[0] = server.reports().stream().filter(r -> r.startsWith(path + " ") && r.contains(text))
                .reduce((a, b) -> b).orElse(null)) != null);
        // The body is what follows the path and its space.
        return new JSONObject(found[0].substring(path.length() + 1));
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds runs anything it just posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
