/*
 * Hands out the fragment builder held by ScreenFactory, throwing NullPointerException instead of
 * passing on a null result.
 */
package app.di3;

import app.telmevia.providers.FragmentBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActionProvider {
    public static FragmentBuilder<?> provide(ScreenFactory screenFactory ) {
        return Preconditions.checkNotNullFromProvides(screenFactory.getFragmentBuilder());
    }
}
