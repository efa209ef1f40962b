/*
 * Binds the continue button and date picker of the given root view to MVI actions and applies
 * window insets to the root. Each picker change plays haptic feedback and emits the full date.
 */
package app.pelnefen

import android.view.View
import android.widget.DatePicker
import androidx.appcompat.widget.AppCompatButton
import co.telralio.prirorix.impl.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import iq.BaseMviView

class PelneFenViewHolder(root: View) : BaseMviView<Unit, PelneFenContract.Action>(),
                                      PelneFenContract {

    private val continueButton = root.findViewById<AppCompatButton>(R.id.continueButton)
    private val datePicker = root.findViewById<DatePicker>(R.id.datePicker)

    init {
        continueButton.setOnClickListener { emitEvent(PelneFenContract.Action.ContinueClicked) }
        datePicker.setOnDateChangedListener { picker, year, month, dayOfMonth ->
            picker.performHapticFeedback(4)
            // Arguments are reordered to day, month, year to fit DateChanged. The month is passed
            // as DatePicker reports it, which is zero-based.
            emitEvent(PelneFenContract.Action.DateChanged(dayOfMonth, month, year))
        }
        // The root gets one set of inset types applied as padding and another set applied as
        // margin.
        Insetter.builder()
            .padding(windowInsetTypesOf(false, false, true, false, false, false, false, false))
            .margin(windowInsetTypesOf(false, true, false, false, false, false, false, false))
            .applyToView(root)
    }
}
