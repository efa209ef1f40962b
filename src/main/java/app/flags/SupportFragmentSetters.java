/*
 * Static helpers that each write one collaborator straight into a field of a SupportFragment.
 * There are no checks, so a null argument is stored as given and a later call replaces the earlier
 * value.
 */
package app.flags;

import analytics.NotificationSettingsAnalytics;
import app.experiments2.FeatureSettings;
import app.features.profile.PaidSubscriptionCriterion;
import app.legal.LegalLinks;
import talrerel.AppTalreRel;
import mobi.garlavel.support.SupportFragment;
import share.sheet.LinkShareView;

public final class SupportFragmentSetters {
    /**
     * The field written comes from the body, not from the parameter name. This one fills
     * dataDeletionMviArchCriterion, and each other setter likewise fills only the one field its
     * body names.
     */
    public static void setRouter(SupportFragment target, AppTalreRel router) {
        target.dataDeletionMviArchCriterion = router;
    }

    public static void setViewModel(SupportFragment target, FeatureSettings viewModel) {
        target.funnyAppFeaturesHelper = viewModel;
    }

    public static void setPresenter(SupportFragment target, LegalLinks presenter) {
        target.legalInfoInteractor = presenter;
    }

    public static void setToolbarBinding(SupportFragment target, PaidSubscriptionCriterion toolbarBinding) {
        target.paidSubscriptionCriterion = toolbarBinding;
    }

    public static void setController(SupportFragment target, NotificationSettingsAnalytics controller) {
        target.settingsAnalytics = controller;
    }

    public static void setCallbacks(SupportFragment target, LinkShareView callbacks) {
        target.sharePopupViewController = callbacks;
    }

    public static void setListener(SupportFragment target, FeatureFlags listener) {
        target.supportCriterion = listener;
    }
}
