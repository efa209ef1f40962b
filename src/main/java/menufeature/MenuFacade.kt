package menufeature

import app.consent.ComponentFactory
import app.consent.ComponentProvider
import app.consent.MenuDependencies

/**
 * Holds the menu feature's component: registered with a dependencies factory at start, built on
 * the first [getComponent] and built again after the dependencies are replaced.
 */
object MenuFacade {

    private val component: ComponentProvider<MenuApi, MenuDependencies, MenuComponent> =
        ComponentFactory.create { MenuComponent(it) }

    fun setDependencies(dependencies: (() -> MenuDependencies)?) {
        component.setDependencies(dependencies)
    }

    fun getComponent(): MenuApi = component.get()

    /** The built feature: it keeps the dependencies it was made from. */
    private class MenuComponent(val dependencies: MenuDependencies) : MenuApi
}
