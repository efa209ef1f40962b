/*
 * Component that injects a RenewDialogFragment; its factory builds it from the dependencies, an
 * instance registry, a dismiss callback taking an animated flag, and a source.
 */
package app.renew2

import co.telralio.renew.ui.platform.RenewDialogFragment
import co.telralio.subscription.common.CommonSource
import viewmodel.retained.InstanceRegistry

interface RenewDialogComponent {

    fun inject(fragment: RenewDialogFragment)

    interface Factory {
        fun create(
            dependencies: RenewDependencies,
            instanceKeeper: InstanceRegistry,
            dismissDialogProvider: (animated: Boolean) -> Unit,
            source: CommonSource,
        ): RenewDialogComponent
    }

}
