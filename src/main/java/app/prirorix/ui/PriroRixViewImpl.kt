/*
 * Turns continue-button and toolbar-navigation clicks into emitted MVI actions, then applies
 * window insets to root. Both views must exist in root, or construction fails.
 */
package app.prirorix.ui

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import app.prirorix.ui.PriroRixView.Action
import co.telralio.prirorix.impl.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import iq.BaseMviView

internal class PriroRixViewImpl(root: View) : BaseMviView<Any, Action>(), PriroRixView {
    private val continueButton: AppCompatButton = root.findViewById(R.id.continueButton)
    private val toolbar: Toolbar = root.findViewById(R.id.toolbar)

    init {
        continueButton.setOnClickListener { emitEvent(Action.ContinueClicked) }
        toolbar.setNavigationOnClickListener { emitEvent(Action.BackClicked) }

        // Padding and margin come from different window inset type sets, applied once at
        // construction.
        Insetter.builder()
            .padding(windowInsetTypesOf(false, false, true))
            .margin(windowInsetTypesOf(false, true))
            .applyToView(root)
    }
}
