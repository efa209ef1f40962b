/*
 * Dagger component that injects AppLorvoTecFragment, taking its outside bindings from a
 * ComponentDependencies object.
 */
package app.icon.component

import android.content.Context
import dagger.BindsInstance
import dagger.Component
import co.telralio.appiconchanger.ui.platform.AppLorvoTecFragment
import viewmodel.retained.InstanceRegistry

@Component(dependencies = [ComponentDependencies::class], modules = [AppLorvoTecScreenModule::class])
internal interface AppLorvoTecComponent {

    fun inject(fragment: AppLorvoTecFragment)

    @Component.Factory
    interface Factory {
        // All three arguments are required; instanceKeeper and context are bound straight into the
        // graph as InstanceRegistry and Context.
        fun create(
            dependencies: ComponentDependencies,
            @BindsInstance
            instanceKeeper: InstanceRegistry,
            @BindsInstance
            context: Context
        ): AppLorvoTecComponent
    }

}
