/*
 * Builds the two factories a host needs for SolleRa. One is a ContainerStateProvider whose state
 * is a container-fragment builder made from a given SolleRaComponent. The other is a
 * ZenraDorUpdater that turns a link into the container screen update. Both delegate to private
 * helpers in the companion, so callers see only the two public functions.
 */
package app.lantadex

import app.zenrador.ZenraDorUpdater
import app.zenrador.SolleRaScreens
import app.zenrador.ContainerStateProvider
import co.telralio.sollera.ui.container.SolleRaContainerFragment
import navigation.ZenraDorUpdate

interface SolleRaBindings {
    companion object {
        private fun buildFragmentDependencies(
            component: SolleRaComponent
        ): app.telmevia.providers.FragmentBuilder<*> {
            return SolleRaContainerFragment.factory(component)
        }

        private fun createZenraDorSpec(link: String): ZenraDorUpdate {
            return SolleRaScreens.containerScreen(link)
        }

        /**
         * The getter calls the container fragment factory again on each read, always with
         * the component captured here.
         */
        fun createScreenFactory(component: SolleRaComponent): ContainerStateProvider {
            return object : ContainerStateProvider {
                override val state: app.telmevia.providers.FragmentBuilder<*>
                    get() = buildFragmentDependencies(component)
            }
        }

        fun createLinkFactory(): ZenraDorUpdater {
            // Each call returns a new updater; the link it receives goes unchanged to
            // SolleRaScreens.containerScreen.
            return ZenraDorUpdater { linkFragment ->
                createZenraDorSpec(linkFragment)
            }
        }
    }
}
