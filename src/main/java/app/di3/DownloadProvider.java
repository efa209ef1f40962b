package app.di3;

import app.cache.dao.IndexDao;
import app.database.DatabaseComponent;
import inject.Factory;
import inject.Preconditions;

public final class DownloadProvider implements Factory<IndexDao> {
    public static IndexDao provide(DaoModule daoModule, DatabaseComponent databaseComponent) {
        // Asks daoModule for the DAO on every call; databaseComponent passes through unchanged.
        return Preconditions.checkNotNullFromProvides(daoModule.provideIndexDao(databaseComponent));
    }
}
