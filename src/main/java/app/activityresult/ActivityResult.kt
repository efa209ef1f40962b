/*
 * Models an activity outcome as result code with optional intent, or cancellation.
 */
package app.activityresult

import android.content.Intent

sealed class ActivityResult {

    data class Data(val resultCode: Int, val data: Intent?) : ActivityResult()

    object ActivityResultCancelled : ActivityResult()
}
