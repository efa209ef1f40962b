package inputlink

import android.view.inputmethod.EditorInfo
import mobi.garlavel.view.MultifunctionalEditText

/**
 * Chains a login form's two inputs: the keyboard's next action on the email moves on to the
 * password.
 */
object EmailPasswordLinker {

    fun link(email: MultifunctionalEditText, password: MultifunctionalEditText) {
        email.editText.imeOptions = EditorInfo.IME_ACTION_NEXT
        email.editText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_NEXT).also { if (it) password.editText.requestFocus() }
        }
    }
}
