/*
 * Defines a main-process-only startup component, initialized lazily, that asks for the install
 * referrer to be sent. It lists AcceptedInstallationStartup as its only dependency and has
 * priority 2. Its Init returns early when the interactor's install-referrer flag is off. Otherwise
 * it switches to the provider's secondaryState context and calls trySendInstallReferrer on the
 * lazily obtained manager.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import ads.state.AdStateProvider
import android.content.Context
import initialization.Initializer
import analytics.installreferrer.InstallReferrerManager
import ads3.InteractorLocator
import kotlinx.coroutines.withContext
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import mobi.garlavel.app.start.regular.installation.AcceptedInstallationStartup
import app.startup2.Component

class GoogleInstallReferrerStartup(
    context: Context,
    init: () -> Init
) : LazyMainProcessOnlyStartup(context, init) {

    private val startupDependencies: List<Class<out Component>> = listOf(
        AcceptedInstallationStartup::class.java,
    )

    class Init @Inject constructor(
        private val installReferrerManager: dagger.Lazy<InstallReferrerManager>,
        private val dispatchersProvider: AdStateProvider
    ) : Initializer {

        override suspend fun performInit() {
            if (!InteractorLocator.getInteractor().isInstallReferrerEnabled) {
                return
            }
            // Because the manager is wrapped in dagger.Lazy, get() first runs here, so a disabled
            // flag never constructs the manager.
            withContext(dispatchersProvider.secondaryState) {
                installReferrerManager.get().trySendInstallReferrer()
            }
        }
    }

    override val dependencies: List<Class<out Component>>
        get() = startupDependencies

    override val priority: Int = 2
}
