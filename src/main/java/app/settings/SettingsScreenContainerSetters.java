/*
 * Static helpers that write navigation dependencies into public fields of a
 * SettingsScreenContainer, one field per call, with no null check.
 */
package app.settings;

import co.telralio.settings.impl.ui.container.SettingsScreenContainer;

import app.telmevia.providers.BuilderFragmentFactory;

import navigation.ScreenNavigator;

import app.navigation2.NavigatorHolder;

import app.navigation2.FlowRouter;

public final class SettingsScreenContainerSetters {

	/**
	 * The ScreenNavigator lands in coordinator.
	 */
	public static void setScreenState(SettingsScreenContainer settingsScreenContainer, ScreenNavigator callback) {
		settingsScreenContainer.coordinator = callback;
	}

	/**
	 * The BuilderFragmentFactory lands in fragmentFactory.
	 */
	public static void setSettingsRouter(SettingsScreenContainer settingsScreenContainer, BuilderFragmentFactory callback) {
		settingsScreenContainer.fragmentFactory = callback;
	}

	/**
	 * The NavigatorHolder, not an analytics object, lands in navigatorHolder.
	 */
	public static void setSettingsAnalytics(SettingsScreenContainer settingsScreenContainer, NavigatorHolder callback) {
		settingsScreenContainer.navigatorHolder = callback;
	}

	/**
	 * The FlowRouter lands in router.
	 */
	public static void setSettingsNavigator(SettingsScreenContainer settingsScreenContainer, FlowRouter callback) {
		settingsScreenContainer.router = callback;
	}
}
