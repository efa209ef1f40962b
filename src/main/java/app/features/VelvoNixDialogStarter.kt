/*
 * Contract for showing the VelvoNix dialog on a given FragmentManager, with the chosen feature,
 * source, tariff and period passed to it; no argument is nullable.
 */
package app.features

import androidx.fragment.app.FragmentManager
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

interface VelvoNixDialogStarter {
    fun show(
        fragmentManager: FragmentManager,
        selectedFeature: Feature,
        commonSource: CommonSource,
        tariff: Tariff,
        period: Period
    )
}
