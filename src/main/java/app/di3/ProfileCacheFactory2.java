/*
 * Obtains a ProfileCacheDao from the database component via DaoModule.provideRouteDao; a null DAO
 * throws NullPointerException.
 */
package app.di3;

import dao.ProfileCacheDao;
import app.database.DatabaseComponent;

public final class ProfileCacheFactory2 {
    public static ProfileCacheDao provideProfileCache(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideRouteDao(databaseComponent));
    }
}
