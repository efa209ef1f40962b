package toasts

import android.content.Context
import android.widget.Toast

/**
 * The app's one toast shower (the read actions tell a failed request through it): shows a string
 * resource for the given Toast duration.
 */
class ToastController private constructor() {

    fun show(context: Context, textId: Int, duration: Int) {
        Toast.makeText(context, textId, duration).show()
    }

    companion object {
        private val instance = ToastController()

        @JvmStatic
        fun getInstance(): ToastController = instance
    }
}
