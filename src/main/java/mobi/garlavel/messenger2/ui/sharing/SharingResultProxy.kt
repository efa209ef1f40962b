package mobi.garlavel.messenger2.ui.sharing

import android.app.Activity
import javax.inject.Inject

/**
 * Hands the outcome of a share made on the share-to-chat screen back to the screen that opened
 * the share activity, the way the other share targets do: the activity's result, then it closes.
 */
class SharingResultProxy @Inject constructor() {

    fun deliverShared(activity: Activity) {
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.finish()
    }
}
