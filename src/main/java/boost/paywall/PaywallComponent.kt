package boost.paywall

import androidx.appcompat.app.AppCompatActivity
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.essenty.statekeeper.StateKeeper
import co.telralio.boost.common.BoostPopupParams
import co.telralio.boost.paywall.impl.ui.paywall.platform.BoostPaywallDialogFragment

internal interface PaywallComponent {

    fun show(
        fragment: BoostPaywallDialogFragment
    )

    /**
     * Each create call takes its own activity, keepers and popup parameters, so a component
     * belongs to one host activity.
     */
    interface Factory {
        fun create(
            dependencies: BoostPaywallDependencies,
            instanceKeeper: InstanceKeeper,
            stateKeeper: StateKeeper,
            dismissDialogProvider: (Boolean) -> Unit,
            activity: AppCompatActivity,
            boostPopupParams: BoostPopupParams
        ): PaywallComponent
    }
}
