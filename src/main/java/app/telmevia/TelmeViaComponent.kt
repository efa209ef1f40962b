/*
 * Component contract built by its Factory from TelmeViaDependencies; it also serves as
 * BadgeDependencies and injects TelmeViaContainerFragment.
 */
package app.telmevia

import badgecomponent.BadgeDependencies
import co.telralio.telmevia.ui.container.TelmeViaContainerFragment

interface TelmeViaComponent : BadgeDependencies {

    interface Factory {
        fun create(dependencies: TelmeViaDependencies): TelmeViaComponent
    }

    fun inject(fragment: TelmeViaContainerFragment)
}
