package menufeature

import app.consent.ComponentFactory
import app.consent.ComponentProvider
import app.consent.MenuDependencies
import androidx.core.os.bundleOf
import menu.MenuFragmentBuilder
import menu.MenuStarter
import mobi.garlavel.menu.ui.platform.MenuDialogFragment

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
    private class MenuComponent(val dependencies: MenuDependencies) : MenuApi {

        /**
         * Added by class, so the activity's fragment factory builds the dialog from this feature's
         * builder; the dialog reads the current item from "selected_menu_item".
         */
        override fun navigator(): MenuStarter = MenuStarter { fragmentManager, item ->
            fragmentManager.beginTransaction()
                .add(MenuDialogFragment::class.java, bundleOf("selected_menu_item" to item), "MenuDialogFragment")
                .commit()
        }

        override fun navigationController(): MenuFragmentBuilder =
            MenuFragmentBuilder { MenuDialogFragment.provideFactory(dependencies) }
    }
}
