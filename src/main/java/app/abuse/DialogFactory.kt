/*
 * Builds the app's dialogs from resource IDs, all tied to the one activity passed in. The public
 * create methods resolve string resources through the activity and pass the text to private
 * builders. The other two inflate a layout into a themed AppCompatDialog whose window is
 * transparent and full width. Every method returns the dialog unshown, so the caller decides when
 * to call show and, for the progress dialog, when to dismiss it.
 */
package app.abuse

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.view.ContextThemeWrapper
import co.briroto.x.R

class DialogFactory(private val activity: AppCompatActivity) {
    fun createAlertDialog(
        @StringRes messageId: Int,
        @StringRes buttonTitle: Int,
        @StringRes titleId: Int,
        postCreateDialogAction: (AlertDialog) -> Unit = { },
        positiveBtnAction: () -> Unit = {},
    ): AlertDialog {
        // String lookups happen here, at creation, so a bad resource ID throws
        // Resources.NotFoundException before any dialog object is built.
        val message = activity.getString(messageId)
        val buttonText = activity.getString(buttonTitle)
        return buildAlertDialog(
            message,
            buttonText,
            activity.getString(titleId),
            postCreateDialogAction,
            positiveBtnAction,
        )
    }

    fun createCustomDialog(
        @LayoutRes layoutId: Int,
        @IdRes btnId: Int,
        dismissAction: () -> Unit,
    ): AppCompatDialog {
        val dialog = AppCompatDialog(ContextThemeWrapper(
            activity,
            R.style.Theme_MaterialComponents_Dialog_Alert))
        dialog.setContentView(layoutId)

        // The transparent window background lets the layout's own background and shape show in
        // place of the theme's dialog frame, and the layout call stretches the window to screen
        // width with height fitted to content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Only the view with btnId gets a click handler; if the layout has no such view,
        // findViewById returns null and the dialog closes only through other paths such as back
        // press or code.
        dialog.findViewById<View>(btnId)?.setOnClickListener { dialog.dismiss() }
        // dismissAction hangs on the dismiss listener, not on the button, so it runs on every
        // dismissal, whether from the button above, back press or a dismiss call from code.
        dialog.setOnDismissListener {
            dismissAction()
        }
        return dialog
    }

    /**
     * Same flow as createAlertDialog with a second, negative button; postCreateDialogAction gets
     * the dialog only once it is shown, which is when getButton starts returning its buttons for
     * restyling.
     */
    fun createConfirmDialog(
        @StringRes messageId: Int,
        @StringRes buttonPositiveTitle: Int,
        @StringRes buttonNegativeTitle: Int,
        @StringRes titleId: Int,
        postCreateDialogAction: (AlertDialog) -> Unit = {},
        positiveBtnAction: () -> Unit = {},
        negativeBtnAction: () -> Unit = {},
    ): AlertDialog {
        val message = activity.getString(messageId)
        val buttonPositiveText = activity.getString(buttonPositiveTitle)
        val buttonNegativeText = activity.getString(buttonNegativeTitle)
        return buildConfirmDialog(
            message,
            buttonPositiveText,
            buttonNegativeText,
            activity.getString(titleId),
            postCreateDialogAction,
            positiveBtnAction,
            negativeBtnAction
        )
    }

    fun createProgressDialog() =
        AppCompatDialog(
            ContextThemeWrapper(
                activity,
                R.style.Theme_MaterialComponents_Dialog_Alert
            )
        ).apply {
            setContentView(R.layout.progress_dialog)

            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Not cancelable, so back press does not close it; the caller must dismiss it when its
            // work ends.
            setCancelable(false)
        }

    private fun buildConfirmDialog(
        message: String,
        buttonPositiveTitle: String,
        buttonNegativeTitle: String,
        title: String?,
        postCreateDialogAction: (AlertDialog) -> Unit,
        positiveBtnAction: () -> Unit,
        negativeBtnAction: () -> Unit,
    ): AlertDialog {
        // This builder takes the activity's own theme, unlike the two AppCompatDialog methods,
        // which wrap the activity in the MaterialComponents alert theme.
        val dialogBuilder = AlertDialog.Builder(activity)
        val alert = dialogBuilder
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonPositiveTitle) { dialog, _ ->
                    positiveBtnAction()
                }
                .setNegativeButton(buttonNegativeTitle) { dialog, _ ->
                    negativeBtnAction()
                }
                .create()
        // The listener stays on the dialog, so the action runs again each time the same instance
        // is shown.
        alert.setOnShowListener {
            postCreateDialogAction(alert)
        }
        return alert
    }

    private fun buildAlertDialog(
        message: String,
        buttonTitle: String,
        title: String?,
        postCreateDialogAction: (AlertDialog) -> Unit,
        positiveBtnAction: () -> Unit,
    ): AlertDialog {
        val dialogBuilder = AlertDialog.Builder(activity)
        val alert = dialogBuilder
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonTitle) { _, _ ->
                positiveBtnAction()
            }
            .create()
        alert.setOnShowListener {
            postCreateDialogAction(alert)
        }
        return alert
    }
}
