/*
 * Static setters that put the actions function, the controller and the resource provider into
 * fields of the action sheet dialog fragment, only assigning.
 */
package ui.actionsheet.injection;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;

import mobi.garlavel.actionsheet.ui.platform.ActionSheetDialogFragment;

import app.actionsheet.ActionSheetController;

import presentation.ActionSheetInteractor;

import resources.ResourceProvider;

public final class ActionSheetFragmentInjector {

	/**
	 * Stores the function without calling it; a controller only comes into being when something
	 * applies it to a Fragment.
	 */
	public static void setActionSheetActionsProvider(ActionSheetDialogFragment actionSheetDialogFragment, Function1<Fragment, ActionSheetController> function1) {
		actionSheetDialogFragment.actionSheetActionsProvider = function1;
	}

	public static void setController(ActionSheetDialogFragment actionSheetDialogFragment, ActionSheetInteractor resultController) {
		actionSheetDialogFragment.controller = resultController;
	}

	public static void setResourcesProvider(ActionSheetDialogFragment actionSheetDialogFragment, ResourceProvider resourcesProvider) {
		actionSheetDialogFragment.resourcesProvider = resourcesProvider;
	}
}
