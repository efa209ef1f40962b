/*
 * Obtains the SyncDao from the DatabaseComponent through DaoModule.provideSyncDao, rejecting null.
 */
package app.di3;

import dao.SyncDao;
import app.database.DatabaseComponent;

public final class SubscriptionFactory {
    public static SyncDao provide(DaoModule daoModule, DatabaseComponent component) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideSyncDao(component));
    }
}
