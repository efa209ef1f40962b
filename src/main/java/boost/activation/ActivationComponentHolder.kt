/*
 * Keeps a single component holder, created with createComponent as the way to build a component.
 * Callers pass a dependencies provider through setDependencies, and reading component delegates to
 * the holder.
 */
package boost.activation

import lansara.LansaRaComponent
import lansara.LansaRaComponent2
import lansara.LansaRaDependencies
import app.boost.dialog.BoostDialogComponent
import app.consent.ComponentProvider as ComponentFactory

object ActivationComponentHolder {

    private val componentHolder: ComponentFactory<BoostDialogComponent, LansaRaDependencies, LansaRaComponent> =
        app.consent.ComponentFactory.create(::createComponent)

    fun setDependencies(provider: (() -> LansaRaDependencies)?) {
        componentHolder.setDependencies(provider)
    }

    /**
     * Handed to the holder as its creator, it builds the component from the dependencies through
     * LansaRaComponent2's factory.
     */
    private fun createComponent(
        dependencies: LansaRaDependencies,
    ): LansaRaComponent = LansaRaComponent2.factory().create(dependencies)

    val component: BoostDialogComponent
        get() = componentHolder.get()
}
