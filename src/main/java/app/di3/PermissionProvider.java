/*
 * Obtains the MyCommentedDao through DaoModule.provideStatDao for the given DatabaseComponent,
 * throwing NullPointerException if the module returns null.
 */
package app.di3;

import app.cache.dao.MyCommentedDao;
import app.database.DatabaseComponent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PermissionProvider {
    public static MyCommentedDao provide(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return Preconditions.checkNotNullFromProvides(daoModule.provideStatDao(databaseComponent));
    }
}
