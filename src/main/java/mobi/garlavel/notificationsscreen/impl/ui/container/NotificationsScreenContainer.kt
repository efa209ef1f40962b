/*
 * Hosts the notifications flow as a navigation fragment. Its navigator holder, fragment factory,
 * router, coordinator and listener provider are filled in by a NotificationsComponent built from
 * the constructor's dependencies. Instances come from the companion factory, which hands out a
 * builder that makes a new container with the same dependencies on each request. In onCreate the
 * component injects first, then the base class's onCreate runs, and last the coordinator is
 * started on a fresh creation.
 */
package mobi.garlavel.notificationsscreen.impl.ui.container

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import containerdi.NotificationsComponent
import app.notifications.di.NotificationsScreenDependencies
import coordination.Coordinator
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import kotlin.reflect.KClass
import mobi.garlavel.navigation.NavigationFragment
import app.navigation2.NavigatorHolder
import onboarding.NotificationsListener
import app.navigation2.FlowRouter as Router

class NotificationsScreenContainer(
    private val dependencies: NotificationsScreenDependencies
) : NavigationFragment() {

    @Inject
    override lateinit var navigatorHolder: NavigatorHolder

    @Inject
    override lateinit var fragmentFactory: BuilderFragmentFactory

    /**
     * Injected function that turns the host activity into a NotificationsListener.
     */
    @Inject
    lateinit var screenProvider: (AppCompatActivity) -> NotificationsListener

    @Inject
    override lateinit var router: Router

    @Inject
    lateinit var coordinator: Coordinator

    /**
     * Returns the injected coordinator, so it may only be called once onCreate has run the
     * injection; reading the lateinit field earlier throws UninitializedPropertyAccessException.
     */
    fun onCreateCoordinator(): Coordinator {
        return coordinator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so the overridden lateinit properties are
        // already set when the base class's onCreate runs, where reading an unset one would throw.
        NotificationsComponent.builder()
            .dependencies(dependencies)
            .inject(this)
        super.onCreate(savedInstanceState)

        // Only on the first creation, not after a state restore
        if (savedInstanceState == null) {
            onCreateCoordinator().start()
        }
    }

    companion object {

        /**
         * Creates the notifications screen builder.
         *
         * @param dependencies component dependencies of the screen
         * @return [FragmentBuilder] instance that can produce an instance of [NotificationsScreenContainer]
         */
        fun factory(
            dependencies: NotificationsScreenDependencies
        ): FragmentBuilder<NotificationsScreenContainer> {
            // The lambda captures dependencies, so each createFragment call yields a fresh
            // container built with the same dependencies.
            return ContainerFactory(
                { create(dependencies) },
                NotificationsScreenContainer::class
            )
        }

        /**
         * Produces a new [NotificationsScreenContainer] through the given creator on every call.
         */
        private class ContainerFactory(
            private val creator: () -> NotificationsScreenContainer,
            kc: KClass<NotificationsScreenContainer>
        ) : FragmentBuilder<NotificationsScreenContainer>(kc) {

            public override fun createFragment(): Fragment {
                return creator()
            }
        }

        private fun create(dependencies: NotificationsScreenDependencies): NotificationsScreenContainer {
            return NotificationsScreenContainer(dependencies)
        }
    }
}
