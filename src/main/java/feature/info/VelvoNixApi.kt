package feature.info

import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import co.telralio.velvonix.ui.platform.VelvoNixDialogFragment
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import viewmodel.retained.InstanceRegistry

/**
 * The features info sheet's graph, built per dialog ([VelvoNixComponent]) from the velvonix
 * support members and the choice the sheet opens with; it fills the dialog's injected fields.
 */
interface VelvoNixApi {

    fun inject(delegatingPaywallFragment: VelvoNixDialogFragment)

    interface Builder {
        /** [selectedFeature] may be null: the sheet then opens on its first feature. */
        fun create(
            dependencies: VelvoNixSupport,
            instanceRegistry: InstanceRegistry,
            onSubscribeResult: (Boolean, Feature) -> Unit,
            selectedPeriod: Period,
            selectedTariff: Tariff,
            selectedFeature: Feature?,
            source: CommonSource,
        ): VelvoNixApi
    }
}
