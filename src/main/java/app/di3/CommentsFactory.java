/*
 * Obtains the CommentsDao from the DatabaseComponent through DaoModule.provideUserDao; a null DAO
 * throws NullPointerException.
 */
package app.di3;

import app.cache.dao.CommentsDao;
import app.database.DatabaseComponent;

public final class CommentsFactory {
    public static CommentsDao provide(DaoModule daoModule, DatabaseComponent component) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideUserDao(component));
    }
}
