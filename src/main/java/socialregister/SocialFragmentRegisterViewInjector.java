/*
 * Static helpers that each write one given object into one field of a SocialFragmentRegisterView,
 * with no checks and no return value. The argument type decides what lands in each field:
 * setPresenter stores a FeatureSettings, setTracker a LegalLinks, and setAgeHelper a
 * SocialRegisterPresenter. The calls are independent, so any order works, and a repeated call
 * simply overwrites the field, null included.
 */
package socialregister;

import app.analytics4.AnalyticsEventSender;
import app.auth.register3.SocialRegisterPresenter;
import auth.ui.KeyboardVisibilityPresenter;
import auth.ui.TermsCheckboxPresenter;
import app.experiments2.FeatureSettings;
import app.deviceid.KeyboardController;
import app.menu2.KeyProvider;
import app.legal.LegalLinks;
import app.navigation3.AppFlowCoordinator;
import app.terms.TermsMailingController;

import mobi.garlavel.social.auth.register.social.SocialFragmentRegisterView;

public final class SocialFragmentRegisterViewInjector {

    public static void setPresenter(final SocialFragmentRegisterView instance, final FeatureSettings presenter) {
        instance.presenter = presenter;
    }

    public static void setNavigator(final SocialFragmentRegisterView instance, final KeyProvider navigator) {
        instance.navigator = navigator;
    }

    public static void setFormModel(final SocialFragmentRegisterView instance, final TermsCheckboxPresenter formModel) {
        instance.formModel = formModel;
    }

    public static void setListener(final SocialFragmentRegisterView instance, final AnalyticsEventSender listener) {
        instance.listener = listener;
    }

    public static void setStateProvider(final SocialFragmentRegisterView instance, final KeyboardController stateProvider) {
        instance.stateProvider = stateProvider;
    }

    public static void setTracker(final SocialFragmentRegisterView instance, final LegalLinks tracker) {
        instance.tracker = tracker;
    }

    public static void setValidator(final SocialFragmentRegisterView instance, final KeyboardVisibilityPresenter validator) {
        instance.validator = validator;
    }

    public static void setResourceProvider(final SocialFragmentRegisterView instance, final AppFlowCoordinator resourceProvider) {
        instance.resourceProvider = resourceProvider;
    }

    public static void setDialogHost(final SocialFragmentRegisterView instance, final TermsMailingController dialogHost) {
        instance.dialogHost = dialogHost;
    }

    public static void setAgeHelper(final SocialFragmentRegisterView instance, final SocialRegisterPresenter ageHelper) {
        instance.ageHelper = ageHelper;
    }
}
