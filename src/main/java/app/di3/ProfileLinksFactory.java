/*
 * Obtains a NewsFeedDao from the database component through DaoModule.provideLogDao; a null result
 * throws NullPointerException.
 */
package app.di3;

import app.cache.dao.NewsFeedDao;
import app.database.DatabaseComponent;

public final class ProfileLinksFactory {
    public static NewsFeedDao provideProfileLinks(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideLogDao(databaseComponent));
    }
}
