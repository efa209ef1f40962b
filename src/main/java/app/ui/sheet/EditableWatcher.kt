package app.ui.sheet

import android.text.Editable

/**
 * Told by an input field once per finished edit with its whole text, which the listener may
 * change in place (mention spans are restyled that way).
 */
interface EditableWatcher {
    fun onTextChanged(editable: Editable)
}
