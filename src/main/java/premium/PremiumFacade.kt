package premium

import app.consent.ComponentFactory
import app.consent.ComponentProvider
import app.premium.di.PremiumComponent
import app.premium.di.PremiumDependencies
import app.premium.di.SubscriptionComponentFactory

/**
 * Keeps the premium component: built from the dependencies that PremiumFeatureInitializer
 * registers (the other features' faces, fetched when the factory runs), on the first getComponent.
 */
object PremiumFacade {

    private val component: ComponentProvider<PremiumApi, PremiumDependencies, PremiumComponent> =
        ComponentFactory.create(::createComponent)

    private fun createComponent(dependencies: PremiumDependencies): PremiumComponent =
        SubscriptionComponentFactory.newBuilder().create(dependencies)

    fun getComponent(): PremiumApi = component.get()

    /** Takes a getter (null clears it); it runs only when the component is first asked for. */
    fun setDependencies(getter: (() -> PremiumDependencies)?) {
        component.setDependencies(getter)
    }
}
