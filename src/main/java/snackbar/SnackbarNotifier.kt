package snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** One-line messages at the bottom of a screen (a failed connection, a saved change). */
class SnackbarNotifier private constructor() {

    /** [duration] is Snackbar's own (LENGTH_LONG is 0, LENGTH_SHORT -1). */
    fun showMessage(view: View, messageRes: Int, duration: Int) {
        Snackbar.make(view, messageRes, duration).show()
    }

    companion object {
        private val instance = SnackbarNotifier()

        @JvmStatic
        fun getInstance(): SnackbarNotifier = instance
    }
}
