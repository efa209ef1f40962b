package app.di3;

import app.telmevia.providers.FragmentBuilder;
import inject.Factory;
import inject.Preconditions;

public final class ActionProvider implements Factory<FragmentBuilder<?>> {
    public static FragmentBuilder<?> provide(ScreenFactory screenFactory ) {
        // The type argument of the builder is left as a wildcard.
        return Preconditions.checkNotNullFromProvides(screenFactory.getFragmentBuilder());
    }
}
