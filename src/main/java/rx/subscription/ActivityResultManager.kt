package rx.subscription

import android.app.Activity
import android.content.Intent
import javax.inject.Inject
import mobi.garlavel.di.scope.ActivityScope

/**
 * One activity's results fanned out to the controllers of its screen: they start a request
 * through [startActivityForResult] and register an [ActivityResultListener]; the activity hands
 * each result over in [dispatchActivityResult] (the phone settings screen). One per activity, so the
 * activity hands its results to the listeners its screen's controllers added.
 */
@ActivityScope
class ActivityResultManager @Inject constructor(private val activity: Activity) {

    private val listeners = LinkedHashSet<ActivityResultListener>()

    fun addListener(listener: ActivityResultListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ActivityResultListener) {
        listeners.remove(listener)
    }

    @Suppress("DEPRECATION")
    fun startActivityForResult(intent: Intent, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        listeners.toList().forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
