package appicon.onboarding;

import c30.a_2;

import d30.c_2;
import d30.e_2;

import appiconmodel.AppIconViewModel;

import app.icon.onboarding.AppIconOnBoarding;
import app.icon.onboarding.AppIconOnBoardingPresenter;
import app.icon.onboarding.NoOpAppIconOnBoarding;

public final class PresenterFactory implements c_2<AppIconOnBoarding> {

	/**
	 * Passes both the real presenter and the no-op one, so appIconOnBoardingProvider alone chooses
	 * which onboarding is returned.
	 */
	public static AppIconOnBoarding provideController(AppIconOnBoardingProvider appIconOnBoardingProvider, AppIconViewModel appIconViewModel, a_2<AppIconOnBoardingPresenter> provider, a_2<NoOpAppIconOnBoarding> provider2) {
		return e_2.d(appIconOnBoardingProvider.provideController(appIconViewModel, provider, provider2));
	}
}
