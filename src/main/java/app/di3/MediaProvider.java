/*
 * Obtains the RecentSearchDao through DaoModule.provideBookmarkDao for the given
 * DatabaseComponent, throwing NullPointerException if it returns null.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import explore.recentsearch.RecentSearchDao;
import app.database.DatabaseComponent;

public final class MediaProvider {
    public static RecentSearchDao provide(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return Preconditions.checkNotNullFromProvides(daoModule.provideBookmarkDao(databaseComponent));
    }
}
