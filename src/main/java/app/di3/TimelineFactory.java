/*
 * Obtains the HistoryDao from the DatabaseComponent through DaoModule.provideHistoryDao; a null
 * DAO throws NullPointerException.
 */
package app.di3;

import dao.HistoryDao;
import app.database.DatabaseComponent;

public final class TimelineFactory {
    public static HistoryDao provide(DaoModule daoModule, DatabaseComponent component) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideHistoryDao(component));
    }
}
