/*
 * Adds an email, password or username autofill hint to an EditText, but only when
 * AndroidVersion.isOreoOrHigher() returns true. Any hints already set are kept, and a hint the
 * field already has is skipped.
 */
package ui.autofill

import android.view.View
import android.widget.EditText
import app.androidutil.AndroidVersion

object AutofillHelper {
    private fun setAutofillHint(editText: EditText, hint: String) {
        // This prevents duplicates, so calling an apply method twice leaves a single copy of the
        // hint.
        if (hasAutofillHint(editText, hint)) return
        val hints: Array<String>? = editText.autofillHints
        if (hints != null) {
            // Adds the new hint and keeps all existing hints.
            editText.setAutofillHints(*(hints + hint))
        } else {
            editText.setAutofillHints(hint)
        }
    }

    private fun hasAutofillHint(editText: EditText, hint: String): Boolean {
        // A field whose autofillHints is null counts as not having the hint.
        return editText.autofillHints?.contains(hint) ?: false
    }

    fun applyEmailHint(editText: EditText) {
        if (AndroidVersion.isOreoOrHigher()) {
            setAutofillHint(editText, View.AUTOFILL_HINT_EMAIL_ADDRESS)
        }
    }

    fun applyPasswordHint(editText: EditText) {
        if (AndroidVersion.isOreoOrHigher()) {
            setAutofillHint(editText, View.AUTOFILL_HINT_PASSWORD)
        }
    }

    fun applyUsernameHint(editText: EditText) {
        if (AndroidVersion.isOreoOrHigher()) {
            setAutofillHint(editText, View.AUTOFILL_HINT_USERNAME)
        }
    }
}
