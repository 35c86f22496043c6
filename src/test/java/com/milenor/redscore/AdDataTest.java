/*
 * Robolectric tests of AdData. The static loaders each fill one static field from the sample
 * server, and failing sources end as a log line tagged error rather than an undeliverable RxJava
 * error.
 */
package com.milenor.redscore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class AdDataTest {

    @Test
    public void publicLoadsEachFillTheirFieldFromTheServer() throws Exception {
        Api.start();
        // Nulling the fields first makes the wait below see this run's loads, not values left by
        // an earlier test in the same JVM.
        AdData.adsList = null;
        AdData.adsOptions = null;
        AdData.version = null;
        AdData.getAds();
        AdData.getAdOptions();
        AdData.getVersion();
        Api.waitFor(() -> AdData.adsList != null && AdData.adsOptions != null && AdData.version != null);
        assertEquals("sample-banner", AdData.adsList.get(0).getCode());
        assertEquals("0", AdData.adsOptions.getPlayerad_position());
        assertEquals("1.0", AdData.version.getVersion());
    }

    @Test
    public void aSourceThatFailsIsLoggedInsteadOfCrashingTheApp() throws Exception {
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        // Collects errors RxJava cannot deliver instead of passing them to the global handler. The
        // finally block restores the default handler for later tests.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            new AdData(Collections.<Observable<?>>nCopies(4, Observable.error(new IOException("offline"))));
            // Stops on either outcome so the assertions can tell which one happened.
            Api.waitFor(() -> !unhandled.isEmpty() || !ShadowLog.getLogsForTag("error").isEmpty());
            assertEquals(0, unhandled.size());
            assertEquals("offline", ShadowLog.getLogsForTag("error").get(0).msg);
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
