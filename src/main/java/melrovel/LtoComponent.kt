/*
 * Declares the Dagger graph that injects LtoFragment. Its provisions come from LtoDependencies
 * plus StoreModule and LtoControllerModule, and its factory binds the given InstanceRegistry and
 * StateHolder as instances.
 */
package melrovel

import app.state3.StateHolder
import co.telralio.paywall.ui.limitedtimeoffer.platform.LtoFragment
import dagger.BindsInstance
import dagger.Component
import viewmodel.retained.InstanceRegistry

@Component(
    dependencies = [LtoDependencies::class],
    modules = [StoreModule::class, LtoControllerModule::class],
)
internal interface LtoComponent {
    fun inject(fragment: LtoFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: LtoDependencies,
            @BindsInstance instanceKeeper: InstanceRegistry,
            @BindsInstance stateKeeper: StateHolder
        ): LtoComponent
    }
}
