/*
 * Returns the FragmentBuilder from ScreenFactory.getSettingsScreen; its type argument stays a
 * wildcard, and a null result throws.
 */
package app.di3;

import app.telmevia.providers.FragmentBuilder;

public final class ExtraCallbackFactory {
    public static FragmentBuilder<?> provideExtraCallback(ScreenFactory screenFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.getSettingsScreen());
    }
}
