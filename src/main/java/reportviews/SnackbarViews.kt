package reportviews

import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar

/** Makes the snackbars (and the view-anchored toasts) of the REST reporter. */
class SnackbarViews {

    fun snackbar(anchor: View, message: CharSequence, long: Boolean): Snackbar =
        Snackbar.make(anchor, message, if (long) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT)

    fun toast(anchor: View, message: CharSequence, length: Int): Toast =
        Toast.makeText(anchor.context, message, if (length == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
}
