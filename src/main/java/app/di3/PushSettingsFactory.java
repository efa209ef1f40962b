/*
 * Returns the ViewVisibilityBinder built by FragmentModule.createEmptyViewState, which takes no
 * arguments; null throws.
 */
package app.di3;

import comment.view.ViewVisibilityBinder;

public final class PushSettingsFactory {
    public static ViewVisibilityBinder providePushSettings(FragmentModule fragmentModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(fragmentModule.createEmptyViewState());
    }
}
