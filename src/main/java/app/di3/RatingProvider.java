package app.di3;

import app.dependencies.ComponentDependencies;
import inject.Factory;
import inject.Preconditions;

public final class RatingProvider implements Factory<ComponentDependencies> {
    public static ComponentDependencies provide(ScreenFactory screenFactory ) {
        // The result of getTorveNiaFragmentBuilder is returned as ComponentDependencies.
        return Preconditions.checkNotNullFromProvides(screenFactory.getTorveNiaFragmentBuilder());
    }
}
