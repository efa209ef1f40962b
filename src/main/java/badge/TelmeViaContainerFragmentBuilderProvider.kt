package badge

import app.telmevia.providers.FragmentBuilder

/**
 * Hands the badge (TelmeVia) container fragment to the host's fragment factory.
 */
interface TelmeViaContainerFragmentBuilderProvider {
    val fragmentBuilder: FragmentBuilder<*>
}
