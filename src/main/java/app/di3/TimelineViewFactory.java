/*
 * Obtains the QueueDao from the DatabaseComponent through DaoModule.provideQueueDao; a null DAO
 * throws NullPointerException.
 */
package app.di3;

import dao.QueueDao;
import app.database.DatabaseComponent;

public final class TimelineViewFactory {
    public static QueueDao provide(DaoModule daoModule, DatabaseComponent component) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideQueueDao(component));
    }
}
