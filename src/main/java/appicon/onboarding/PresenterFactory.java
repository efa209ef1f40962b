/*
 * Delegates controller creation to the provider module, passing the view model and both presenter
 * providers unchanged, and throws NullPointerException if the module returns null.
 */
package appicon.onboarding;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.icon.AppIconViewModel;

import app.icon.onboarding.AppIconOnBoarding;
import app.icon.onboarding.AppIconOnBoardingPresenter;
import app.icon.onboarding.NoOpAppIconOnBoarding;

public final class PresenterFactory implements Factory<AppIconOnBoarding> {

	/**
	 * Neither provider is called here; provideController decides which one to use.
	 */
	public static AppIconOnBoarding provideController(AppIconOnBoardingProvider appIconOnBoardingProvider, AppIconViewModel appIconViewModel, Provider<AppIconOnBoardingPresenter> provider, Provider<NoOpAppIconOnBoarding> provider2) {
		return Preconditions.checkNotNullFromProvides(appIconOnBoardingProvider.provideController(appIconViewModel, provider, provider2));
	}
}
