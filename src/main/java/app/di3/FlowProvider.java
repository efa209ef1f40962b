/*
 * Obtains a GuestDaoBase through DaoModule.provideCacheEntryDao for the given DatabaseComponent; a
 * null result throws NullPointerException.
 */
package app.di3;

import app.cache.dao.GuestDaoBase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.database.DatabaseComponent;

public final class FlowProvider {
    public static GuestDaoBase provide(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return Preconditions.checkNotNullFromProvides(daoModule.provideCacheEntryDao(databaseComponent));
    }
}
