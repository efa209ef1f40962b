/*
 * Declares a component that shows a paywall dialog fragment, and a factory that builds it from
 * dependencies, an instance registry, a state holder, a dismiss callback, the activity and popup
 * parameters.
 */
package boost.paywall

import androidx.appcompat.app.AppCompatActivity
import app.state3.StateHolder
import viewmodel.retained.InstanceRegistry
import co.telralio.boost.common.BoostPopupParams
import co.telralio.boost.paywall.impl.ui.paywall.platform.BoostPaywallDialogFragment

internal interface PaywallComponent {

    fun show(
        fragment: BoostPaywallDialogFragment
    )

    interface Factory {
        fun create(
            dependencies: BoostPaywallDependencies,
            instanceKeeper: InstanceRegistry,
            stateKeeper: StateHolder,
            dismissDialogProvider: (Boolean) -> Unit,
            activity: AppCompatActivity,
            boostPopupParams: BoostPopupParams
        ): PaywallComponent
    }
}
