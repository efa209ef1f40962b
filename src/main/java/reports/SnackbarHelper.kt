package reports

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.errorreport.ErrorTracker.ErrorType
import app.errorreport.ReportDispatcher
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference
import reportviews.SnackbarViews

/**
 * ErrorTracker's "REST logger": messages about a screen (request failures, notes, confirmations)
 * shown as a snackbar on one of its views, or as an alert or a toast where the name says so. The
 * trailing Int of the snackbar methods is a delay in milliseconds (0: at once), of the toast
 * methods a Toast length. Reports go through the dispatcher, which keeps one-at-a-time error
 * types from piling up.
 */
class SnackbarHelper(
    private val views: SnackbarViews,
    private val dispatcher: ReportDispatcher
) {
    /** Set by ErrorTracker.init. */
    var appContext: Context? = null

    /** Settings of the snackbars to come: TooltipHelper sets the anchor before each of its shows. */
    val config = Config()

    /** Tooltip shows: notes on an activity's content or in a container view, above the configured anchor. */
    fun showResource(activity: Activity, @StringRes resId: Int, delayMs: Int) = showActivityNote(activity, resId, delayMs)

    fun showText(activity: Activity, text: CharSequence?, delayMs: Int) = post(contentOf(activity), text, ErrorType.INFO, delayMs)

    fun showResourceInContainer(container: View, @StringRes resId: Int, delayMs: Int) = showNote(container, resId, delayMs)

    fun showTextInContainer(container: View, text: CharSequence?, delayMs: Int) = showNoteMessage(container, text, delayMs)

    fun showSnackbar(view: View, @StringRes resId: Int, delayMs: Int) =
        post(view, view.context.getString(resId), ErrorType.REST, delayMs)

    fun showSnackbar(view: View, message: CharSequence?, delayMs: Int) =
        post(view, message, ErrorType.REST, delayMs)

    fun showSnackbar(activity: Activity, coordinatorId: Int, message: CharSequence?, type: ErrorType, delayMs: Int) =
        post(activity.findViewById(coordinatorId) ?: contentOf(activity), message, type, delayMs)

    fun showSnackbar(activity: Activity, message: CharSequence?, type: ErrorType, delayMs: Int) =
        post(contentOf(activity), message, type, delayMs)

    fun showSnackbar(fragment: Fragment, coordinatorId: Int, message: CharSequence?, type: ErrorType, delayMs: Int) =
        post(fragment.view?.findViewById(coordinatorId) ?: anchorOf(fragment), message, type, delayMs)

    fun showSnackbar(fragment: Fragment, message: CharSequence?, type: ErrorType, delayMs: Int) =
        post(anchorOf(fragment), message, type, delayMs)

    fun show(view: View, message: CharSequence?, delayMs: Int) = showSnackbar(view, message, delayMs)

    fun show(view: View, @StringRes resId: Int, delayMs: Int) = showSnackbar(view, resId, delayMs)

    fun showMessage(view: View, @StringRes resId: Int, delayMs: Int) = showSnackbar(view, resId, delayMs)

    fun showMessage(view: View, message: CharSequence?, delayMs: Int) = showSnackbar(view, message, delayMs)

    fun showTypedMessage(view: View, @StringRes resId: Int, type: ErrorType, delayMs: Int) =
        post(view, view.context.getString(resId), type, delayMs)

    fun showNote(view: View, @StringRes resId: Int, delayMs: Int) =
        post(view, view.context.getString(resId), ErrorType.INFO, delayMs)

    fun showNoteMessage(view: View, message: CharSequence?, delayMs: Int) =
        post(view, message, ErrorType.INFO, delayMs)

    fun showActivityNote(activity: Activity, @StringRes resId: Int, delayMs: Int) =
        post(contentOf(activity), activity.getString(resId), ErrorType.INFO, delayMs)

    fun showNotification(activity: Activity, @StringRes resId: Int, delayMs: Int = 0) =
        post(contentOf(activity), activity.getString(resId), ErrorType.INFO, delayMs)

    fun showNotification(fragment: Fragment, @StringRes resId: Int, delayMs: Int) =
        post(anchorOf(fragment), fragment.context?.getString(resId), ErrorType.INFO, delayMs)

    fun showError(activity: Activity, @StringRes resId: Int, delayMs: Int) =
        post(contentOf(activity), activity.getString(resId), ErrorType.REST, delayMs)

    fun showError(fragment: Fragment, @StringRes resId: Int, delayMs: Int) =
        post(anchorOf(fragment), fragment.context?.getString(resId), ErrorType.REST, delayMs)

    /** An alert the user closes himself; one of a type at a time like the snackbars. */
    fun showErrorAlert(fragment: Fragment, @StringRes resId: Int, type: ErrorType, delayMs: Int) {
        val context = fragment.context ?: return
        dispatcher.enqueue(AlertReport(context, context.getString(resId), type), delayMs)
    }

    fun showErrorToast(fragment: Fragment, @StringRes resId: Int, length: Int) {
        val context = fragment.context ?: return
        Toast.makeText(context, resId, toastLength(length)).show()
    }

    fun showToast(activity: Activity, @StringRes resId: Int, length: Int) {
        Toast.makeText(activity, resId, toastLength(length)).show()
    }

    fun showToast(view: View, message: CharSequence?, length: Int) {
        if (message.isNullOrEmpty()) return
        views.toast(view, message, length).show()
    }

    private fun post(anchor: View?, message: CharSequence?, type: ErrorType, delayMs: Int) {
        if (anchor == null || message.isNullOrEmpty()) return
        dispatcher.enqueue(SnackbarReport(anchor, message, type, config.anchor.view), delayMs)
    }

    private fun contentOf(activity: Activity): View? = activity.findViewById(android.R.id.content)

    private fun anchorOf(fragment: Fragment): View? = fragment.view ?: fragment.activity?.let(::contentOf)

    private fun toastLength(length: Int) = if (length == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT

    private inner class SnackbarReport(
        private val anchor: View,
        private val message: CharSequence,
        type: ErrorType,
        private val above: View?
    ) : Report(type, dispatcher) {

        /** Held while the report is in the dispatcher: the snackbar manager keeps a queued snackbar only weakly. */
        private var snackbar: Snackbar? = null

        override fun show(delayMs: Int) {
            if (delayMs > 0) anchor.postDelayed(::showNow, delayMs.toLong()) else showNow()
        }

        private fun showNow() {
            val snackbar = try {
                views.snackbar(anchor, message, long = message.length > LONG_TEXT)
            } catch (noParent: IllegalArgumentException) {
                // The anchor is no longer in a window that can hold a snackbar.
                finish()
                return
            }
            // The snackbar sits above the anchor (a bottom bar, a button) while that is still on screen.
            above?.takeIf { it.isAttachedToWindow }?.let { snackbar.setAnchorView(it) }
            snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    finish()
                }
            })
            this.snackbar = snackbar
            snackbar.show()
        }
    }

    private inner class AlertReport(
        private val context: Context,
        private val message: CharSequence,
        type: ErrorType
    ) : Report(type, dispatcher) {

        override fun show(delayMs: Int) {
            if (delayMs > 0) Handler(Looper.getMainLooper()).postDelayed(::showNow, delayMs.toLong()) else showNow()
        }

        private fun showNow() {
            AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { finish() }
                .show()
        }
    }

    class Config {
        val anchor = Anchor()
    }

    /** The view the next snackbars are shown above; held weakly, as the helper outlives screens. */
    class Anchor {
        private var ref: WeakReference<View>? = null

        val view: View? get() = ref?.get()

        /** A null view drops the anchor. */
        fun attachTo(view: View?) {
            ref = view?.let(::WeakReference)
        }
    }

    private companion object {
        /** Longer texts stay up for the long snackbar time. */
        const val LONG_TEXT = 60
    }
}
