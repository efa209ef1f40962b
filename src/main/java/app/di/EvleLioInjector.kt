/*
 * Dagger component that injects the poll popup dialog fragment. Its factory takes the dependencies
 * interface plus four runtime instances, and its module maps the controller implementation to the
 * lifecycle-binder type.
 */
package app.di

import app.view.ViewLifecycleBinder
import app.view.EvleLioControllerImpl
import dagger.Module
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.state3.StateHolder
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import mobi.garlavel.gallery_new.poll_popup.ui.EvleLioDialogFragment
import viewmodel.retained.InstanceRegistry

/**
 * Its other bindings come only from the getters of EvleLioDependencies.
 */
@Component(
    dependencies = [EvleLioDependencies::class],
    modules = [EvleLioInjector.Bindings::class]
)
interface EvleLioInjector {
    fun inject(fragment: EvleLioDialogFragment)

    @Component.Factory
    interface Factory {
        // The four @BindsInstance arguments become injectable as they are passed. This lets the
        // popup's objects reach its own activity, fragment and retained registries.
        fun create(
            dependencies: EvleLioDependencies,
            @BindsInstance
            instanceKeeper: InstanceRegistry,
            @BindsInstance
            stateKeeper: StateHolder,
            @BindsInstance
            activity: FragmentActivity,
            @BindsInstance
            fragment: Fragment,
        ): EvleLioInjector
    }

    /** The poll popup's controller: the popup's web view bound to its store. */
    @Module
    abstract class Bindings {
        /**
         * Anything asking for ViewLifecycleBinder gets EvleLioControllerImpl, which Dagger must be
         * able to construct itself.
         */
        @Binds
        abstract fun bindController(impl: EvleLioControllerImpl): ViewLifecycleBinder
    }
}
