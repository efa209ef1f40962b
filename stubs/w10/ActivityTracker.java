// Stand-in for the fraud sensor SDK's activity tracker (w10, beside AndroidVersion): it keeps the activity it starts
// with, weakly, until stopped, and tracks nothing.
package w10;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityTracker {

    private static WeakReference<Activity> activity;

    private ActivityTracker() {
    }

    public static void init(Activity started) {
        activity = new WeakReference<>(started);
    }

    public static void stop() {
        activity = null;
    }
}
