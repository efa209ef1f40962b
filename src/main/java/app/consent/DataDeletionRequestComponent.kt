package app.consent

import lifecycle.binding.ViewLifecycleBinder
import lifecycle.binding.CreateDataDeletionControllerImpl
import dagger.Module
import androidx.fragment.app.FragmentActivity
import app.state3.StateHolder
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import mobi.garlavel.support.datadeletion.mvi.ui.platform.CreateDataDeletionRequestFragment2
import viewmodel.retained.InstanceRegistry

/**
 * The data deletion request screen's graph: built from what the app hands the screen
 * ([DataDeletionRequestDependencies]) and the screen's retained instances, saved state and activity.
 */
@Component(dependencies = [DataDeletionRequestDependencies::class], modules = [DataDeletionRequestComponent.Bindings::class])
interface DataDeletionRequestComponent {
    fun inject(fragment: CreateDataDeletionRequestFragment2)

    @Component.Factory
    interface Factory {
        // Each call builds a new graph; the bound instances are injected as given.
        fun create(
            dependencies: DataDeletionRequestDependencies,
            @BindsInstance instanceKeeper: InstanceRegistry,
            @BindsInstance stateKeeper: StateHolder,
            @BindsInstance activity: FragmentActivity,
        ): DataDeletionRequestComponent
    }

    /** The screen's controller: the request form bound to the data deletion store. */
    @Module
    abstract class Bindings {
        @Binds
        internal abstract fun bindController(impl: CreateDataDeletionControllerImpl): ViewLifecycleBinder
    }
}
