package renewdi

import app.renew2.RenewDependencies
import app.renew2.RenewDialogComponent
import co.telralio.renew.ui.platform.RenewDialogFragment
import co.telralio.subscription.common.CommonSource
import renew.ui.RenewDialogControllerImpl
import viewmodel.retained.InstanceRegistry

/**
 * The renew dialog's component as Dagger would build it: the dialog gets its controller (the two
 * buttons close it with the user's choice), the host's fragment freezer and the preferences.
 */
object RenewComponent {

    fun factory(): RenewDialogComponent.Factory = Factory

    private object Factory : RenewDialogComponent.Factory {
        override fun create(
            dependencies: RenewDependencies,
            instanceKeeper: InstanceRegistry,
            dismissDialogProvider: (animated: Boolean) -> Unit,
            source: CommonSource,
        ): RenewDialogComponent = Component(dependencies, dismissDialogProvider)
    }

    private class Component(
        private val dependencies: RenewDependencies,
        private val dismissDialogProvider: (Boolean) -> Unit,
    ) : RenewDialogComponent {
        override fun inject(fragment: RenewDialogFragment) {
            fragment.controller = RenewDialogControllerImpl(dependencies.coroutinesDispatchersProvider, dismissDialogProvider)
            fragment.renewDialogFreezingProvider = dependencies.fragmentMapper
            fragment.prefs = dependencies.prefs
        }
    }
}
