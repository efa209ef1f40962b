/*
 * Obtains the MessageDao from the DatabaseComponent through DaoModule.provideMessageDao, throwing
 * if the module returns null.
 */
package app.di3;

import dao.MessageDao;
import app.database.DatabaseComponent;

public final class MediaFactory {
    public static MessageDao provide(DaoModule daoModule, DatabaseComponent component) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideMessageDao(component));
    }
}
