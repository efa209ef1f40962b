/*
 * Shows the VelvoNix dialog by adding VelvoNixDialogFragment in a fragment transaction, with the
 * four selections packed into a Bundle under fixed string keys.
 */
package app.features

import androidx.fragment.app.FragmentManager
import co.telralio.velvonix.ui.platform.VelvoNixDialogFragment
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import androidx.core.os.bundleOf

class VelvoNixDialogStarterImpl : VelvoNixDialogStarter {

    override fun show(
        fragmentManager: FragmentManager,
        selectedFeature: Feature,
        commonSource: CommonSource,
        tariff: Tariff,
        period: Period
    ) {
        fragmentManager.beginTransaction().apply {
            // add(Class, Bundle, tag) lets the FragmentManager create the fragment with this
            // Bundle as its arguments; bundleOf throws at runtime if a value's type cannot go in a
            // Bundle.
            add(
                VelvoNixDialogFragment::class.java,
                bundleOf(
                    Pair("selected_period", period),
                    Pair("selected_tariff", tariff),
                    Pair("selected_feature", selectedFeature),
                    Pair("common_source", commonSource)
                ),
                FRAGMENT_TAG
            )
            // commit() schedules the transaction to run later and throws if called after the
            // activity has saved its state.
            commit()
        }
    }

    private companion object {
        /**
         * Repeated show calls add further instances under this same tag; nothing here checks for
         * an existing one.
         */
        const val FRAGMENT_TAG = "VelvoNixDialogFragment"
    }
}
