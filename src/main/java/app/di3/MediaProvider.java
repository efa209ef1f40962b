package app.di3;

import inject.Factory;
import inject.Preconditions;
import explore.recentsearch.RecentSearchDao;
import app.database.DatabaseComponent;

public final class MediaProvider implements Factory<RecentSearchDao> {
    public static RecentSearchDao provide(DaoModule daoModule, DatabaseComponent databaseComponent) {
        // Calls provideBookmarkDao but returns its result as RecentSearchDao.
        return Preconditions.checkNotNullFromProvides(daoModule.provideBookmarkDao(databaseComponent));
    }
}
