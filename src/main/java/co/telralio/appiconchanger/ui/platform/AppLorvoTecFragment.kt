/*
 * Shows the app icon changer screen by inflating fragment_app_icon_changer. In onCreate it builds
 * a platform component from the ComponentDependencies, a retained-instance value and the context,
 * and that component injects a ComponentProvider for PlatformState. Each time a view is created,
 * the controller is bound to a ViewHolderWrapper around it and a registry made from
 * viewLifecycleOwner. Callers obtain instances through the companion's FragmentBuilder, because
 * the constructor takes the dependencies.
 */
package co.telralio.appiconchanger.ui.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.icon.component.ComponentDependencies
import app.icon.component.PlatformComponentFactory
import appiconview.PlatformState
import appiconview.ViewHolderWrapper
import co.telralio.subscriptions.appiconchanger.impl.R
import controller.ComponentProvider
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import kotlin.reflect.KClass
import app.lifecycle3.createRegistry as createRegistryForOwner
import retained.retainInstanceDefault

internal class AppLorvoTecFragment(private val dependencies: ComponentDependencies) : Fragment(
    R.layout.fragment_app_icon_changer
) {
    @Inject
    lateinit var controller: ComponentProvider<PlatformState>

    override fun onCreate(savedInstanceState: Bundle?) {
        // The controller must be injected before any later callback uses it. requireContext
        // succeeds here because the fragment is already attached when onCreate runs.
        PlatformComponentFactory.factory().create(dependencies, retainInstanceDefault(), requireContext()).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The registry comes from viewLifecycleOwner rather than the fragment, so the binding
        // follows this view instance. The fragment can outlive its view, and a new view gets a new
        // binding.
        controller.bind(ViewHolderWrapper(view), viewLifecycleOwner.createRegistryForOwner())
    }

    internal companion object {

        /**
         * Each builder call creates a new fragment holding the same captured dependencies.
         */
        fun fragmentProvider(dependencies: ComponentDependencies): FragmentBuilder<AppLorvoTecFragment> =
            PlatformFragmentProvider(
                { createFragment(dependencies) },
                AppLorvoTecFragment::class
            )

        private fun createFragment(
            dependencies: ComponentDependencies
        ) = AppLorvoTecFragment(
            dependencies
        )

        // Builds the fragment through the supplied factory function.
        private class PlatformFragmentProvider(
            private val function: () -> AppLorvoTecFragment,
            kc: KClass<AppLorvoTecFragment>
        ) : FragmentBuilder<AppLorvoTecFragment>(kc) {
            // Runs the lambda on every call, so a new instance is returned each time.
            override fun createFragment(): Fragment = function()
        }


    }
}
