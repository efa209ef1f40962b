/*
 * Obtains the ChatDao from the DatabaseComponent through DaoModule.provideChatDao and throws if
 * that returns null.
 */
package app.di3;

import chatdao.ChatDao;
import app.database.DatabaseComponent;

public final class NotificationsFactory {
    public static ChatDao provide(DaoModule daoModule, DatabaseComponent component) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideChatDao(component));
    }
}
