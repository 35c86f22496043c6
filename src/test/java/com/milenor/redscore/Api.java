package com.milenor.redscore;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/**
 * The stand-in server on the sample data, started once; the app is pointed at it.
 */
final class Api {

    static final File SAMPLE = new File("stubs/data.json");
    static ApiServer server;

    static void start() throws IOException {
        // One server per test JVM. The property is set before APIClient first builds, since it
        // reads api.url only once.
        if (server == null) {
            server = new ApiServer(SAMPLE, 0);
            System.setProperty("api.url", server.url());
        }
        // Every start resets the data, undoing an earlier serveTodayOn.
        server.data = SAMPLE;
    }

    /**
     * Serves the sample with today's matches on the given date instead.
     */
    static void serveTodayOn(LocalDate date) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(SAMPLE.toPath()), UTF_8)).getAsJsonObject();
        JsonObject matches = data.getAsJsonObject("matches");
        // LocalDate.toString gives yyyy-MM-dd, the same form the app sends as date.
        matches.add(date.toString(), matches.remove("today"));
        // A temporary copy, so the sample file itself is never changed.
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(UTF_8));
        server.data = file;
    }

    /**
     * The day list once its rows have arrived.
     */
    static RecyclerView rows(Activity activity) throws InterruptedException {
        waitFor(() -> activity.findViewById(R.id.recycle) != null
                && ((RecyclerView) activity.findViewById(R.id.recycle)).getChildCount() > 0);
        return activity.findViewById(R.id.recycle);
    }

    /**
     * Runs the main looper until done holds, for at most ten seconds.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms is ten seconds. Idling the main looper runs posted work such as
        // runOnUiThread. A timeout returns quietly, so callers assert afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.shadowMainLooper().idle();
        }
    }
}
