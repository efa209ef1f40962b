package reportviews

import android.content.Context
import android.widget.Toast

/** Makes the toasts of the data reporter (messages that have no screen view to stand on). */
class DataLoggerViews {

    fun toast(context: Context, message: CharSequence, length: Int): Toast =
        Toast.makeText(context, message, if (length == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
}
