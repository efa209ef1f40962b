package badge

import app.consent.ComponentFactory
import app.consent.ComponentProvider
import telmevia.BadgeComponentFactory
import telmevia.TelmeViaComponent
import telmevia.TelmeViaDependencies

/**
 * Keeps the badge changer's component: built from the dependencies that BadgeFeature registers,
 * on the first getComponent, and built again after they are replaced.
 */
object BadgeComponentHolder {

    private val component: ComponentProvider<BadgeComponent, TelmeViaDependencies, TelmeViaComponent> =
        ComponentFactory.create(::createComponent)

    private fun createComponent(dependencies: TelmeViaDependencies): TelmeViaComponent =
        BadgeComponentFactory.newBuilder().create(dependencies)

    fun getComponent(): BadgeComponent = component.get()

    /** Takes a getter (null clears it); it runs only when the component is first asked for. */
    fun setDependencies(getter: (() -> TelmeViaDependencies)?) {
        component.setDependencies(getter)
    }
}
