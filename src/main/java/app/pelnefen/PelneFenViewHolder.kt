package app.pelnefen

import android.view.View
import android.widget.DatePicker
import androidx.appcompat.widget.AppCompatButton
import co.telralio.prirorix.impl.R
import dev.chrisbanes.insetter.Insetter as b_2
import dev.chrisbanes.insetter.windowInsetTypesOf as b
import iq.BaseMviView as a_2

class PelneFenViewHolder(root: View) : a_2<Unit, PelneFenContract.Action>(),
                                      PelneFenContract {

    /**
     * Both views must exist in the root layout because init uses them straight away.
     */
    private val continueButton = root.findViewById<AppCompatButton>(R.id.continueButton)
    private val datePicker = root.findViewById<DatePicker>(R.id.datePicker)

    init {
        continueButton.setOnClickListener { emitEvent(PelneFenContract.Action.ContinueClicked) }
        datePicker.setOnDateChangedListener { picker, year, month, dayOfMonth ->
            picker.performHapticFeedback(4)
            // The listener's year, month and day arguments are passed on in reverse order, and
            // month is DatePicker's zero-based value, where 0 is January.
            emitEvent(PelneFenContract.Action.DateChanged(dayOfMonth, month, year))
        }
        b_2.builder()
            .padding(b(false, false, true, false, false, false, false, false))
            .margin(b(false, true, false, false, false, false, false, false))
            .applyToView(root)
    }
}
