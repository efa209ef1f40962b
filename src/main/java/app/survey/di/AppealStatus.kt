package app.survey.di

import app.di.component.FeatureComponent
import survey.store.ScreenState
import survey.store.SurveyStoreFactory
import survey.ui.controller.ViewLifecycleBinder
import survey.ui.controller.SurveyDialogControllerImpl
import dagger.Module
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Provides
import mobi.garlavel.survey.ui.platform.SurveyDialogFragment
import viewmodel.retained.InstanceRegistry

/**
 * The survey sheet's graph: built from the survey feature's component, which hands on what the
 * sheet needs from the app ([SurveyDependencies]) and the feature's share handler, and the
 * sheet's retained-instance registry.
 */
@Component(dependencies = [FeatureComponent::class], modules = [AppealStatus.Bindings::class])
interface AppealStatus {
    fun inject(fragment: SurveyDialogFragment)

    @Component.Factory
    interface Factory {
        // Each call builds a new graph; the registry is bound as given.
        fun create(
            dependencies: FeatureComponent,
            @BindsInstance instanceKeeper: InstanceRegistry,
        ): AppealStatus
    }

    companion object {
        fun factory(): Factory = DaggerAppealStatus.factory()
    }

    /** The sheet's controller: the survey web view bound to the survey store. */
    @Module
    abstract class Bindings {
        @Binds
        internal abstract fun bindController(impl: SurveyDialogControllerImpl): ViewLifecycleBinder

        companion object {
            @Provides
            fun provideStore(factory: SurveyStoreFactory): ScreenState = factory.create()
        }
    }
}
