/*
 * Obtains the SessionDao from the DatabaseComponent through DaoModule.provideSessionDao and
 * rejects a null DAO.
 */
package app.di3;

import dao.SessionDao;
import app.database.DatabaseComponent;

public final class LikesFactory {
    public static SessionDao provide(DaoModule daoModule, DatabaseComponent component) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideSessionDao(component));
    }
}
