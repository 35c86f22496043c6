/*
 * Holds the process-wide player choice and builds one analytics tracker per TrackerName on first
 * request.
 */
package com.milenor.redscore.config;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.milenor.redscore.R;

import java.util.HashMap;

public class MyApplication extends Application {

    /**
     * "exoplayer", "mxplayer", "webplayer" or "wuffyplayer" once chosen in PlayerSelectionDialog.
     */
    public static String selectedPlayer = "";

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Synchronized so two threads cannot both build a tracker for one key. Each key's tracker
     * comes from R.xml.app_tracker on the first call, and the same instance is returned
     * afterwards.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker));
        }
        return mTrackers.get(trackerId);
    }
}
