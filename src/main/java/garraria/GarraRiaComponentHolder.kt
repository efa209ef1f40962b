package garraria

import app.consent.ComponentFactory
import app.consent.ComponentProvider
import garraria.di.GarraRiaDependencies

/**
 * Keeps the push-reminder component: the app registers how to get its dependencies at start, and
 * the component is built from them on first use.
 */
object GarraRiaComponentHolder {
    private val component: ComponentProvider<GarraRiaComponent, GarraRiaDependencies, GarraRiaComponent> =
        ComponentFactory.create { dependencies ->
            object : GarraRiaComponent {
                override val dependencies: GarraRiaDependencies = dependencies
            }
        }

    fun setDependencies(provider: (() -> GarraRiaDependencies)?) {
        component.setDependencies(provider)
    }

    fun getComponent(): GarraRiaComponent = component.get()
}
