package app.survey.di

import survey.ui.controller.ViewLifecycleBinder
import survey.ui.controller.SurveyDialogControllerImpl
import dagger.Module
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import mobi.garlavel.survey.ui.platform.SurveyDialogFragment
import viewmodel.retained.InstanceRegistry

/**
 * The survey sheet's graph: built from the survey feature's component, which hands on what the
 * sheet needs from the app ([SurveyDependencies]), and the sheet's retained-instance registry.
 */
@Component(dependencies = [SurveyDependencies::class], modules = [AppealStatus.Bindings::class])
interface AppealStatus {
    fun inject(fragment: SurveyDialogFragment)

    @Component.Factory
    interface Factory {
        // Each call builds a new graph; the registry is bound as given.
        fun create(
            dependencies: SurveyDependencies,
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
    }
}
