/*
 * Static setters that each write one dependency into a field of the studio container fragment;
 * they only assign, with no null check, and can be called in any order.
 */
package app.studio.di;

import app.telmevia.providers.BuilderFragmentFactory;

import app.studio.coordinator.StudioMediaNavigator;

import app.navigation2.NavigatorHolder;

import privacy2.PrivacyConsentChecker;

import app.navigation2.FlowRouter;

import mobi.garlavel.studio.container.StudioContainerFragment;

public final class StudioContainerInjector {

	/**
	 * Overwrites any value already set; a null argument is stored as is.
	 */
	public static void setPrivacyConsentChecker(StudioContainerFragment studioContainerFragment, PrivacyConsentChecker privacyConsentChecker) {
		studioContainerFragment.privacyConsentChecker = privacyConsentChecker;
	}

	public static void setBuilderFragmentFactory(StudioContainerFragment studioContainerFragment, BuilderFragmentFactory builderFragmentFactory) {
		studioContainerFragment.builderFragmentFactory = builderFragmentFactory;
	}

	public static void setNavigatorHolder(StudioContainerFragment studioContainerFragment, NavigatorHolder navigatorHolder) {
		studioContainerFragment.navigatorHolder = navigatorHolder;
	}

	/**
	 * The router is stored next to the navigator holder, but these setters do not link the two.
	 */
	public static void setRouter(StudioContainerFragment studioContainerFragment, FlowRouter router) {
		studioContainerFragment.router = router;
	}

	public static void setStudioMediaNavigator(StudioContainerFragment studioContainerFragment, StudioMediaNavigator studioMediaNavigator) {
		studioContainerFragment.studioMediaNavigator = studioMediaNavigator;
	}
}
