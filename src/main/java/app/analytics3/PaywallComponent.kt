/*
 * Extends ComponentHolder with a dependencies property typed as ComponentHolderProvider.
 */
package app.analytics3

import app.consent.ComponentHolder

interface PaywallComponent : ComponentHolder {
    val dependencies: ComponentHolderProvider
}
