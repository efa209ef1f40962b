/*
 * Static setters that each write one dependency into a field of a
 * CreateDataDeletionRequestFragment2. Each assigns a separate field with no checks, so calls need
 * no order and a null is stored as given.
 */
package support.datadeletion;

import androidx.lifecycle.v0_2;

import app.telmevia.providers.BuilderFragmentFactory;
import app.deviceid.KeyboardController;
import lifecycle.binding.ViewLifecycleBinder;
import privacy.gdpr.LegalTagHandler;
import resources.ResourceProvider;

import mobi.garlavel.support.datadeletion.mvi.ui.platform.CreateDataDeletionRequestFragment2;

public final class CreateDataDeletionRequestFragmentInjector {

    public static void setResourcesProvider(CreateDataDeletionRequestFragment2 instance, ResourceProvider resourcesProvider) {
        instance.resourcesProvider = resourcesProvider;
    }

    public static void setBuilderFragmentFactory(CreateDataDeletionRequestFragment2 instance, BuilderFragmentFactory builderFragmentFactory) {
        instance.builderFragmentFactory = builderFragmentFactory;
    }

    /**
     * The field named controller receives a ViewLifecycleBinder.
     */
    public static void setController(CreateDataDeletionRequestFragment2 instance, ViewLifecycleBinder controller) {
        instance.controller = controller;
    }

    public static void setCustomTagHandler(CreateDataDeletionRequestFragment2 instance, LegalTagHandler customTagHandler) {
        instance.customTagHandler = customTagHandler;
    }

    public static void setKeyboardController(CreateDataDeletionRequestFragment2 instance, KeyboardController keyboardController) {
        instance.keyboardController = keyboardController;
    }

    /**
     * The value is stored exactly as given, typed as v0_2.
     */
    public static void setViewModelFactory(CreateDataDeletionRequestFragment2 instance, v0_2 viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
