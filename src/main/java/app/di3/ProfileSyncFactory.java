/*
 * Obtains a ProfileSyncDao from the database component via DaoModule.provideCounterDao, throwing
 * NullPointerException on null.
 */
package app.di3;

import dao.ProfileSyncDao;
import app.database.DatabaseComponent;

public final class ProfileSyncFactory {
    public static ProfileSyncDao provideProfileSync(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideCounterDao(databaseComponent));
    }
}
