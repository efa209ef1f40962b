/*
 * Obtains the IdsDao from the DatabaseComponent through DaoModule.provideCacheDao and throws if
 * the module returns null.
 */
package app.di3;

import app.cache.dao.IdsDao;
import app.database.DatabaseComponent;

public final class VideoFactory {
    public static IdsDao provide(DaoModule daoModule, DatabaseComponent component) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideCacheDao(component));
    }
}
