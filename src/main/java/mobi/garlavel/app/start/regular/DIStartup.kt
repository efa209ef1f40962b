package mobi.garlavel.app.start.regular

import com.common.app.MainApplication
import injectables.ChatListManager
import app.fragment.injection.Injector
import mobi.garlavel.app.start.commons.MainProcessOnlyStartup
import app.providers.AppDependencies
import app.startup2.Component

/**
 * Unlike the lazy startups, this one takes its dependency list from the caller.
 */
class DIStartup(
    private val dependencies: List<Class<out Component>>,
    private val application: MainApplication,
    private val appServiceLocator: AppDependencies,
    private val startupsInjectablesHolder: ChatListManager
) : MainProcessOnlyStartup(application) {

    override fun getDependencies(): List<Class<out Component>> {
        return dependencies
    }

    override val priority = 3

    /**
     * Injector.appComponent is read only after initSuspend has returned. Both injections then use
     * that component.
     */
    override suspend fun performInitialize() {
        Injector.initSuspend(application, appServiceLocator.storage(), appServiceLocator.isSupported)
        val appComponent = Injector.appComponent
        appComponent.injectApplication(application)
        appComponent.injectHolder(startupsInjectablesHolder)
    }

}
