package appicon.onboarding

import app.icon.onboarding.AppIconOnBoarding
import app.icon.onboarding.AppIconOnBoardingPresenter
import app.icon.onboarding.NoOpAppIconOnBoarding
import appicon.AppIconViewModel
import javax.inject.Provider as InstanceProvider

/**
 * Chooses the onboarding on every call from the experiment flag; only the chosen provider's get()
 * is called, the other is left untouched.
 */
internal class AppIconOnBoardingProvider {
    fun provideController(
            appIconViewModel: AppIconViewModel,
            experimentAppIconOnBoardingController: InstanceProvider<AppIconOnBoardingPresenter>,
            fakeAppIconOnBoardingController: InstanceProvider<NoOpAppIconOnBoarding>
    ): AppIconOnBoarding =
            if (appIconViewModel.isExperimentEnabled()) experimentAppIconOnBoardingController.get() else fakeAppIconOnBoardingController.get()
}
