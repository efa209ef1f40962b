/*
 * Builds a ContentTitleProvider through ScreenFactory.createProgressView for the given Context; a
 * null result throws NullPointerException.
 */
package app.di3;

import android.content.Context;
import content.titles.ContentTitleProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextBoundProvider {
    public static ContentTitleProvider provide(ScreenFactory screenFactory , Context context) {
        return Preconditions.checkNotNullFromProvides(screenFactory.createProgressView(context));
    }
}
