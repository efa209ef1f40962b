/*
 * Keeps a chosen view focused while the soft keyboard is open. It registers with the
 * KeyboardController on construction, requests focus when the keyboard opens and clears focus when
 * it closes. Focus is requested only while the VisibilityProvider reports visible, and unregister
 * stops the keyboard events.
 */
package auth.ui

import android.view.View
import app.deviceid.KeyboardController

class KeyboardFocusHelper(
    defaultView: View,
    private val keyboardController: KeyboardController,
    private val visibilityProvider: VisibilityProvider,
) : KeyboardController.Listener {

    /**
     * This view can be reassigned; later keyboard events and refreshFocus act on the new view.
     */
    var focusView: View = defaultView

    init {
        keyboardController.register(this)
    }

    override fun onKeyboardVisibilityChanged(
        opened: Boolean,
        keyboardChangeInProgress: Boolean,
        height: Int,
        previousHeight: Int
    ) {
        when {
            opened -> updateFocus(false)
            else -> focusView.clearFocus()
        }
    }

    fun unregister() {
        keyboardController.unregister(this)
    }

    fun refreshFocus() {
        updateFocus(false)
    }

    private fun updateFocus(shouldShowKeyboard: Boolean) {
        if (visibilityProvider.isVisible()) {
            focusView.requestFocus()
            if (shouldShowKeyboard) {
                keyboardController.showKeyboard(focusView)
            }
        }
    }

    interface VisibilityProvider {
        fun isVisible(): Boolean
    }
}
