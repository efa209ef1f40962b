/*
 * Priority-3 main-process startup step whose dependencies are given by the caller. It initializes
 * Injector with storage and a support flag from AppDependencies, then injects the application and
 * the ChatListManager holder.
 */
package mobi.garlavel.app.start.regular

import com.common.app.MainApplication
import chatlist.ChatListManager
import app.fragment.injection.Injector
import mobi.garlavel.app.start.commons.MainProcessOnlyStartup
import app.providers.AppDependencies
import app.startup2.Component

class DIStartup(
    override val dependencies: List<Class<out Component>>,
    private val application: MainApplication,
    private val appServiceLocator: AppDependencies,
    private val startupsInjectablesHolder: ChatListManager
) : MainProcessOnlyStartup(application) {

    override val priority = 3

    override suspend fun performInitialize() {
        Injector.initSuspend(application, appServiceLocator.getStorage(), appServiceLocator.isSupported())
        // Read only after initSuspend has returned, so both inject calls below use the component
        // set up by that call.
        val appComponent = Injector.getAppComponent()
        appComponent.inject(application)
        appComponent.inject(startupsInjectablesHolder)
    }

}
