/*
 * Dagger module that provides AppIconOnBoarding: the presenter when the view model reports the
 * experiment enabled, the no-op implementation otherwise.
 */
package appicon.onboarding

import app.icon.onboarding.AppIconOnBoarding
import app.icon.onboarding.AppIconOnBoardingPresenter
import app.icon.onboarding.NoOpAppIconOnBoarding
import app.icon.AppIconViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Provider

@Module
internal class AppIconOnBoardingProvider {
    /**
     * Both choices come in as Provider, so only the selected one is requested, and the unscoped
     * method checks the flag again on each injection.
     */
    @Provides
    fun provideController(
            appIconViewModel: AppIconViewModel,
            experimentAppIconOnBoardingController: Provider<AppIconOnBoardingPresenter>,
            fakeAppIconOnBoardingController: Provider<NoOpAppIconOnBoarding>
    ): AppIconOnBoarding =
            if (appIconViewModel.isExperimentEnabled()) experimentAppIconOnBoardingController.get() else fakeAppIconOnBoardingController.get()
}
