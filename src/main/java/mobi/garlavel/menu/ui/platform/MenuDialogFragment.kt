/*
 * Shows the menu as a dialog fragment whose collaborators are injected by a component built from
 * the constructor's dependencies. In onCreate the component injects the controller and an
 * activity-to-actions provider, and the controller receives the actions. onDestroy hands it null
 * instead. Once the view exists, it is bound to the controller with a close callback.
 */
package mobi.garlavel.menu.ui.platform

import menufeature.MenuActions
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.telmevia.providers.FragmentBuilder
import app.lifecycle3.createRegistry
import app.menu.MenuViewImpl
import app.consent.MenuComponentFactory
import app.consent.MenuDependencies
import javax.inject.Inject
import kotlin.reflect.KClass
import listener.ItemListener
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.impl.R
import viewmodel.retained.retainInstanceOwner

class MenuDialogFragment(
    private val dependencies: MenuDependencies
) : DialogFragment() {

    /**
     * Deferred because the provider needs the host activity, which exists only once the fragment
     * is attached.
     */
    private val menuActionsLazy = lazy { createMenuActions() }

    private val menuActions get() = menuActionsLazy.value

    @Inject lateinit var controller: ItemListener
    @Inject lateinit var menuActionsProxyProvider: @JvmSuppressWildcards (AppCompatActivity) -> MenuActions

    companion object {

        private fun create(dependencies: MenuDependencies) = MenuDialogFragment(dependencies)

        /**
         * The fragment takes a constructor argument, so callers get a builder that closes over the
         * dependencies instead of relying on a no-argument constructor.
         */
        fun provideFactory(dependencies: MenuDependencies): FragmentBuilder<MenuDialogFragment> =
            MenuDialogFragmentProvider({ create(dependencies) }, MenuDialogFragment::class)

        private class MenuDialogFragmentProvider(
            private val function: () -> MenuDialogFragment,
            kc: KClass<MenuDialogFragment>
        ) : FragmentBuilder<MenuDialogFragment>(kc) {
            override fun createFragment(): Fragment = function()
        }
    }

    override fun getTheme(): Int = R.style.MenuDialog

    /**
     * Injection must run before controller is touched; reading menuActions here also creates the
     * actions from the now-attached activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MenuComponentFactory
            .builder()
            .build(
                dependencies = dependencies,
                owner = retainInstanceOwner(),
                dismiss = ::closeMenu,
                selectedItem = arguments?.getParcelable<MenuItem>("selected_menu_item")
            )
            .inject(this)
        controller.onItemSelected(menuActions)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(mobi.garlavel.menu.impl.R.layout.fragment_menu, container, false)

    /**
     * Clears the actions handed over in onCreate so the controller stops holding them after this
     * fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        controller.onItemSelected(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller.bind(
            view = MenuViewImpl(view, ::closeMenu),
            lifecycle = viewLifecycleOwner.createRegistry()
        )
    }

    private fun createMenuActions() = menuActionsProxyProvider(requireActivity() as AppCompatActivity)

    /**
     * Allowing state loss lets the close succeed even after the fragment's state has been saved,
     * where a plain dismiss would throw.
     */
    private fun closeMenu() {
        menuActions.close()
        dismissAllowingStateLoss()
    }
}
