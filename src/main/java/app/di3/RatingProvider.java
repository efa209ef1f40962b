/*
 * Returns a ComponentDependencies object taken from ScreenFactory, throwing NullPointerException
 * when ScreenFactory returns null.
 */
package app.di3;

import app.dependencies.ComponentDependencies;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RatingProvider {
    public static ComponentDependencies provide(ScreenFactory screenFactory ) {
        // The result of getTorveNiaFragmentBuilder is returned as ComponentDependencies.
        return Preconditions.checkNotNullFromProvides(screenFactory.getTorveNiaFragmentBuilder());
    }
}
