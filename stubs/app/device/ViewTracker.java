// Stand-in for the fraud sensor SDK's view (touch) tracker: it keeps the activity it starts with, weakly, until
// shutdown, and watches nothing.
package app.device;

import android.app.Activity;

import java.lang.ref.WeakReference;

final class ViewTracker {

    private static WeakReference<Activity> activity;

    private ViewTracker() {
    }

    static void init(Activity started) {
        activity = new WeakReference<>(started);
    }

    static void shutdown() {
        activity = null;
    }
}
