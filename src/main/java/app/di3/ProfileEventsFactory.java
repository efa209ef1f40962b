/*
 * Obtains a JsonDao from the database component via DaoModule.provideStatusDao, throwing
 * NullPointerException if none is returned.
 */
package app.di3;

import dao.JsonDao;
import app.database.DatabaseComponent;

public final class ProfileEventsFactory {
    public static JsonDao provideProfileEvents(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideStatusDao(databaseComponent));
    }
}
