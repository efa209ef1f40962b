/*
 * Declares the LansaRa dialog component, whose show receives a LansaRaDialogFragment, and the
 * factory that builds it.
 */
package boost.ui2

import androidx.appcompat.app.AppCompatActivity
import co.telralio.boost.activation.impl.ui.platform.LansaRaDialogFragment
import co.telralio.boost.common.BoostPopupParams
import app.state3.StateHolder
import viewmodel.retained.InstanceRegistry

internal interface LansaRaComponent {
    fun show(fragment: LansaRaDialogFragment)

    interface LansaRaComponentFactory {
        // Besides the shared dependencies, the factory takes per-dialog objects: retained-instance
        // and state holders, a dismiss callback taking a Boolean, the host activity and popup
        // parameters.
        fun create(
            dependencies: LansaRaDependencies,
            instanceKeeper: InstanceRegistry,
            stateKeeper: StateHolder,
            dismissDialogProvider: (Boolean) -> Unit,
            activity: AppCompatActivity,
            boostPopupParams: BoostPopupParams
        ): LansaRaComponent
    }
}
