// Stand-in for Google Analytics, which no registry here serves: it sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The configuration resource is ignored here, whereas Google Analytics reads the tracker's
     * settings from it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
        Log.i("GoogleAnalytics", "start " + activity.getLocalClassName());
    }

    public void reportActivityStop(Activity activity) {
        Log.i("GoogleAnalytics", "stop " + activity.getLocalClassName());
    }
}
