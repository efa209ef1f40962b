/*
 * On close, clears both buttons' click listeners, drops the input field and button references,
 * then runs the base close handling; fields that are null are skipped.
 */
package ads.debug.panel

import android.widget.Button
import android.widget.EditText
import listeners.BaseListener

class EditTextButtonsHolder: BaseListener() {

    private var inputField: EditText? = null

    private var firstButton: Button? = null

    private var secondButton: Button? = null

    override fun onClosed() {
        firstButton?.setOnClickListener(null)
        secondButton?.setOnClickListener(null)

        inputField = null
        firstButton = null
        secondButton = null

        super.onClosed()
    }
}
