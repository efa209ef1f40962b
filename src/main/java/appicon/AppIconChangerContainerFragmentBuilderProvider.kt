package appicon

import app.telmevia.providers.FragmentBuilder

/**
 * Hands the app icon changer's container fragment to the host's fragment factory.
 */
interface AppIconChangerContainerFragmentBuilderProvider {
    val fragmentBuilder: FragmentBuilder<*>
}
