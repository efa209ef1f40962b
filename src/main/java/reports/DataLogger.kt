package reports

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import app.errorreport.ErrorTracker.ErrorType
import app.errorreport.ReportDispatcher
import reportviews.DataLoggerViews

/**
 * ErrorTracker's data reporter: messages that have only a context to go by (background results,
 * copied links, sign-in notes) shown as toasts. The dispatcher lets only one toast of a
 * one-at-a-time error type up at once.
 */
class DataLogger(
    private val views: DataLoggerViews,
    private val dispatcher: ReportDispatcher
) {
    /** Set by ErrorTracker.init; used when a caller has no context of its own. */
    var appContext: Context? = null

    private val handler = Handler(Looper.getMainLooper())

    fun show(context: Context?, @StringRes resId: Int) = post(context, text(context, resId), ErrorType.INFO, Toast.LENGTH_SHORT)

    fun show(context: Context?, message: CharSequence?, type: ErrorType) = post(context, message, type, Toast.LENGTH_SHORT)

    fun showMessage(context: Context?, @StringRes resId: Int) = show(context, resId)

    fun showMessage(context: Context?, message: CharSequence?) = post(context, message, ErrorType.INFO, Toast.LENGTH_SHORT)

    fun showNotification(context: Context?, @StringRes resId: Int) = show(context, resId)

    fun showNotification(context: Context?, message: CharSequence?) = showMessage(context, message)

    fun showError(context: Context?, @StringRes resId: Int) = post(context, text(context, resId), ErrorType.DATA_ERROR, Toast.LENGTH_LONG)

    fun showError(context: Context?, message: CharSequence?) = post(context, message, ErrorType.DATA_ERROR, Toast.LENGTH_LONG)

    fun report(context: Context?, message: CharSequence?) = showError(context, message)

    fun showToast(context: Context?, @StringRes resId: Int) = showToast(context, resId, Toast.LENGTH_SHORT)

    fun showToast(context: Context?, @StringRes resId: Int, length: Int) = post(context, text(context, resId), ErrorType.INFO, length)

    fun showToast(context: Context?, message: CharSequence?) = post(context, message, ErrorType.INFO, Toast.LENGTH_SHORT)

    fun showToast(context: Context?, message: CharSequence?, type: ErrorType) = post(context, message, type, Toast.LENGTH_SHORT)

    private fun text(context: Context?, resId: Int): CharSequence? = (context ?: appContext)?.getString(resId)

    private fun post(context: Context?, message: CharSequence?, type: ErrorType, length: Int) {
        val target = context ?: appContext ?: return
        if (message.isNullOrEmpty()) return
        dispatcher.enqueue(ToastReport(target, message, type, length), 0)
    }

    private inner class ToastReport(
        private val context: Context,
        private val message: CharSequence,
        type: ErrorType,
        private val length: Int
    ) : Report(type, dispatcher) {

        override fun show(delayMs: Int) {
            views.toast(context, message, length).show()
            // A toast gives no end callback before API 30: the type is handed back after its time.
            handler.postDelayed(::finish, if (length == Toast.LENGTH_LONG) LONG_MS else SHORT_MS)
        }
    }

    private companion object {
        const val SHORT_MS = 2000L
        const val LONG_MS = 3500L
    }
}
