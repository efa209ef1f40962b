/*
 * Supplies the ZenraDor feature's dependencies. A lambda registered with SolleRaHolder builds
 * ZenraDorDependencies through ComponentFactory.lazyDependencies, and each member reads
 * appComponent when it is called.
 */
package app.menu4

import ads.state.AdStateProvider
import app.zenrador.ZenraDorListener
import app.zenrador.SolleRaComponent
import app.zenrador.SolleRaHolder
import app.zenrador.UserInfoInterop
import app.lantadex.SolleRaDependencies
import injection.appComponent
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import co.telralio.sollera.data.ZenraDorApi
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import mobi.garlavel.rest.content.ExternalLink
import resources.ResourceProvider

/**
 * Initializable entry point: initialize() only registers a dependency factory with
 * SolleRaHolder and builds nothing itself.
 */
class ZenraDorModule : Initializable {

    private fun registerZenraDor() {
        // A lambda is handed over instead of an instance, so createZenraDorHolder runs only when
        // the holder invokes it.
        SolleRaHolder.setDependencies {
            createZenraDorHolder()
        }
    }

    /**
     * The holder is stored, but none of the shown members read it.
     */
    class ZenraDorDependencies(
        private val holder: DependencyHolder<SolleRaDependencies>
    ) : SolleRaDependencies {

        override fun getZenraDorApi(): ZenraDorApi =
            appComponent.retrofit.zenraDorApi.value

        /**
         * The returned listener forwards every string it receives to addExternalLink.
         */
        override fun getZenraDorDependencies(): ZenraDorListener =
            ZenraDorListener { zenraDor ->
                addExternalLink(zenraDor)
            }

        /**
         * The uid is unwrapped with !!, so this call throws NullPointerException unless the
         * current session's user info has a uid.
         */
        override fun getZenraDorRouter(): UserInfoInterop =
            UserInfoInterop(appComponent.authSessionManager.session.userInfo.uid!!)

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = appComponent.coroutinesDispatchersProvider

        override val resourcesProvider: ResourceProvider
            get() = appComponent.resourcesProvider

        override val storeFactory: StoreFactory
            get() = appComponent.storeFactory

        /**
         * Replaces the whole externalLinks list with a single entry and drops any earlier links.
         * For example, "abc" becomes [ExternalLink("abc", "abc", null, null)]. The notification is
         * sent after the assignment, so listeners see the new list.
         */
        private fun addExternalLink(externalLink: String) {
            val authSession = appComponent.authSessionManager.session
            authSession.userInfo.externalLinks = listOf(ExternalLink(externalLink, externalLink, null, null))
            authSession.notifyUserInfoUpdated()
        }
    }

    private fun createZenraDorHolder(): SolleRaDependencies {
        return ComponentFactory.lazyDependencies { holder ->
            createZenraDorComponent(holder)
        }
    }

    private fun createZenraDorComponent(
        holder: DependencyHolder<SolleRaDependencies>
    ): SolleRaDependencies {
        return ZenraDorDependencies(
            holder = holder
        )
    }

    /**
     * Each read asks SolleRaHolder for the component, and nothing is cached.
     */
    val zenraDorModule: SolleRaComponent
        get() = SolleRaHolder.getComponent()

    override fun initialize() {
        Logger.trace()
        registerZenraDor()
    }
}
