/*
 * Static helpers that store a FeatureSettings object and a TooYoungCallback directly into a
 * TooYoungBottomSheetFragment's presenter and callback fields, overwriting earlier values.
 */
package telrolix;

import app.experiments2.FeatureSettings;

import mobi.garlavel.social.auth.age.popup.TooYoungBottomSheetFragment;

public final class TooYoungBottomSheetFragmentInjector {

    public static void setPresenter(final TooYoungBottomSheetFragment instance, final FeatureSettings presenter) {
        instance.presenter = presenter;
    }

    public static void setCallback(final TooYoungBottomSheetFragment instance, final TooYoungCallback callback) {
        instance.callback = callback;
    }
}
