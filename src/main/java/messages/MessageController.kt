package messages

import android.app.Activity
import android.widget.Toast

/**
 * Messages about a screen that is about to close (the YouTube player's failed start finishes the
 * activity at once), so they go in a toast, which outlives it.
 */
class MessageController private constructor() {

    fun showError(activity: Activity, message: String) {
        Toast.makeText(activity.applicationContext, message, Toast.LENGTH_LONG).show()
    }

    companion object {
        private val instance = MessageController()

        @JvmStatic
        fun getInstance(): MessageController = instance
    }
}
