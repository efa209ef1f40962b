package app.di3;

import app.cache.dao.MyCommentedDao;
import app.database.DatabaseComponent;
import inject.Factory;
import inject.Preconditions;

public final class PermissionProvider implements Factory<MyCommentedDao> {
    public static MyCommentedDao provide(DaoModule daoModule, DatabaseComponent databaseComponent) {
        // Calls provideStatDao but returns its result as MyCommentedDao; databaseComponent passes
        // through unchanged.
        return Preconditions.checkNotNullFromProvides(daoModule.provideStatDao(databaseComponent));
    }
}
