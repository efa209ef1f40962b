package app.consent

import lifecycle.binding.ViewLifecycleBinder
import lifecycle.binding.CreateDataDeletionControllerImpl
import dagger.Module
import ads.state.AdStateProvider
import coroutines.CoroutinesDispatchersProvider
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.state3.StateHolder
import androidx.lifecycle.ViewModelProvider
import app.telmevia.providers.FragmentBuilder
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Provides
import dagger.multibindings.Multibinds
import mobi.garlavel.support.datadeletion.mvi.ui.platform.CreateDataDeletionRequestFragment2
import viewmodel.ViewModelFactory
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

    /**
     * The screen's controller: the request form bound to the data deletion store. The screen has
     * no view models and opens its result screens and dialog by class, so the view-model factory
     * and the fragment factory start empty.
     */
    @Module
    abstract class Bindings {
        @Binds
        internal abstract fun bindController(impl: CreateDataDeletionControllerImpl): ViewLifecycleBinder

        /** The screen's colours (the legal text's links) read the host activity's theme. */
        @Binds
        abstract fun bindActivity(activity: FragmentActivity): Activity

        /** The store and the controller run on the app's dispatchers, handed over by their class. */
        @Binds
        abstract fun bindDispatchers(provider: CoroutinesDispatchersProvider): AdStateProvider

        @Multibinds
        abstract fun fragmentBuilders(): Set<FragmentBuilder<*>>

        companion object {
            @Provides
            fun provideViewModelFactory(): ViewModelProvider.Factory = ViewModelFactory(emptyMap())
        }
    }
}
