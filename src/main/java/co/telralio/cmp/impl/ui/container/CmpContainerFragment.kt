/*
 * Builds the container fragment for the consent flow and wires its dependency graph. The
 * companion's factory creates each instance with the given dependencies and stores the
 * from-settings flag in the fragment arguments. onCreate reads that flag, builds the component
 * from the dependencies, state keeper, instance keeper and the fragment itself, and attaches it
 * before calling the superclass. onViewCreated then binds the consent controller to a registry
 * tied to the view lifecycle.
 */
package co.telralio.cmp.impl.ui.container

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import app.cmp.container.CmpComponentFactory
import app.cmp.container.CmpDependencies
import app.consent.ConsentController
import app.fragment.FragmentRemover
import app.lifecycle3.createRegistry as createRegistryForOwner
import app.state3.stateKeeper
import com.arkivanov.essenty.instancekeeper.instanceKeeper
import app.navigation2.NavigatorHolder
import javax.inject.Inject
import kotlin.reflect.KClass
import mobi.garlavel.navigation.NavigationFragment
import app.navigation2.FlowRouter as Router

class CmpContainerFragment(
    private val dependencies: CmpDependencies,
) : NavigationFragment() {

    companion object Factory {

        /**
         * The lambda captures both parameters, so each createFragment call on the returned builder
         * constructs a new fragment with the same values.
         */
        fun createProvider(fromSettings: Boolean, dependencies: CmpDependencies): FragmentBuilder<CmpContainerFragment> {
            return CmpContainerFragmentProvider(
                {
                    createFragment(
                        dependencies = dependencies,
                        fromSettings = fromSettings,
                    )
                },
                CmpContainerFragment::class,
            )
        }

        private fun createFragment(dependencies: CmpDependencies, fromSettings: Boolean): CmpContainerFragment {
            val fragment = CmpContainerFragment(dependencies = dependencies)
            // Any existing arguments bundle is kept. For a freshly constructed fragment it is
            // null, so a new Bundle is used.
            val arguments = fragment.arguments ?: Bundle()
            // The key must match the one read in onCreate, or the flag silently reads as false.
            arguments.putBoolean("from_settings", fromSettings)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Adapts a creation lambda to FragmentBuilder, which only receives the class.
         */
        private class CmpContainerFragmentProvider (
            private val create: () -> Fragment,
            kClass: KClass<CmpContainerFragment>,
        ) : FragmentBuilder<CmpContainerFragment>(
                kClass,
            ) {
            override fun createFragment(): Fragment {
                return create.invoke()
            }
        }
    }

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before being
     * assigned.
     */
    @Inject override lateinit var fragmentFactory: BuilderFragmentFactory
    @Inject override lateinit var navigatorHolder: NavigatorHolder
    @Inject override lateinit var router: Router
    @Inject lateinit var dependencyHolder: FragmentRemover
    @Inject lateinit var controller: ConsentController

    fun getNavigationHandler() = navigatorHolder
    fun getNavigationRouter() = router
    fun getNavigationFragmentFactory() = fragmentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        CmpComponentFactory.newBuilder()
            .create(
                dependencies = dependencies,
                stateKeeper = stateKeeper(),
                instanceKeeper = instanceKeeper(),
                fragment = this,
                fromSettings = requireArguments().getBoolean("from_settings", false),
            )
            .attach(this)
        // The component is created and attached first, and only then does the superclass onCreate
        // run.
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The registry follows viewLifecycleOwner, so the binding lasts only as long as the
        // current view. It is made again each time the view is recreated.
        controller.bindLifecycle(viewLifecycleOwner.createRegistryForOwner())
    }
}
