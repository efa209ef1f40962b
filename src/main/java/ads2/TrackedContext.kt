/*
 * Wraps a context so that every activity started through it carries a tracking extra. It also
 * holds the owning activity weakly, so the wrapper does not keep that activity alive.
 */
package ads2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle

import java.lang.ref.WeakReference

class TrackedContext(base: Context, activity: Activity?) : ContextWrapper(base) {

    /**
     * Stays null when no activity is given, so the getter then returns null without touching a
     * reference.
     */
    private var activityRef: WeakReference<Activity?>? = activity?.let { WeakReference<Activity?>(it) }
    val activity: Activity?
        get() = if (activityRef == null) null else activityRef!!.get()

    override fun startActivity(intent: Intent) {
        markTracked(intent)
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context.
        if (baseContext !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        super.startActivity(intent)
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        markTracked(intent)
        if (baseContext !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        super.startActivity(intent, options)
    }

    companion object {
        @JvmStatic
        fun isTracked(intent: Intent): Boolean {
            // Only the extra's presence is checked; its boolean value is ignored.
            return intent.hasExtra("AD_TRACKED_INTENT")
        }

        @JvmStatic
        fun markTracked(intent: Intent) {
            intent.putExtra("AD_TRACKED_INTENT", true)
        }
    }
}
