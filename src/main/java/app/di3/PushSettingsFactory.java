package app.di3;

import comment.view.ViewVisibilityBinder;

public final class PushSettingsFactory implements d30.c_2<ViewVisibilityBinder> {
    /**
     * Needs no input beyond the fragment module and delegates to createEmptyViewState.
     */
    public static ViewVisibilityBinder providePushSettings(FragmentModule fragmentModule) {
        return d30.e_2.d(fragmentModule.createEmptyViewState());
    }
}
