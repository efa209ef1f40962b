/*
 * Exposes PremiumScreens through a holder made by ComponentFactory. Its lambda turns supplied
 * VelvoNixDependencies into a VelvoNixComponent. setComponentProvider hands a dependencies
 * provider, or null, to that holder, and screens reads from the holder.
 */
package app.features

import velvonix.di.VelvoNixComponent
import velvonix.di.VelvoNixComponentFactory
import velvonix.di.VelvoNixDependencies
import app.consent.ComponentFactory

/**
 * Holds the one component for these screens; it is built from VelvoNixDependencies by
 * VelvoNixComponentFactory.
 */
object PremiumComponent {

    private val component = ComponentFactory.create<
            PremiumScreens,
            VelvoNixDependencies,
            VelvoNixComponent
            > { dependencies ->
        VelvoNixComponentFactory
            .factory()
            .create(dependencies)
    }

    /**
     * Custom getter calls component.get() on every read; nothing is cached in this object.
     */
    val screens: PremiumScreens get() = component.get()

    /**
     * The nullable provider is forwarded unchanged to setDependenciesProvider.
     */
    fun setComponentProvider(componentProvider: (() -> VelvoNixDependencies)?) {
        component.setDependenciesProvider(componentProvider)
    }
}
