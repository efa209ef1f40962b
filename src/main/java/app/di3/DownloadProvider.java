/*
 * Obtains an IndexDao from DaoModule for the given DatabaseComponent, throwing
 * NullPointerException if the module returns null.
 */
package app.di3;

import app.cache.dao.IndexDao;
import app.database.DatabaseComponent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadProvider {
    public static IndexDao provide(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return Preconditions.checkNotNullFromProvides(daoModule.provideIndexDao(databaseComponent));
    }
}
