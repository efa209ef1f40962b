/*
 * Component holder exposing the paywall dialog starter and the paywall state provider.
 */
package app.boost

import app.consent.ComponentHolder

interface BoostFeatureComponent : ComponentHolder {
    val boostPaywallDialogStarter: BoostPaywallDialogStarter
    val boostPaywallStateProvider: BoostStateProvider
}
