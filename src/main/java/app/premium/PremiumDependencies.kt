/*
 * Component-holder contract exposing the PremiumComponent to whoever holds it.
 */
package app.premium

import app.consent.ComponentHolder

interface PremiumDependencies : ComponentHolder {
    fun getPremiumComponent(): PremiumComponent

}
