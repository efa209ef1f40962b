/*
 * Supplies BlockedUsersStorage from the DatabaseComponent through DaoModule.provideDraftDao,
 * rejecting a null result.
 */
package app.di3;

import messenger.blockedusers.BlockedUsersStorage;
import app.database.DatabaseComponent;

public final class FollowFactory {
    public static BlockedUsersStorage provide(DaoModule daoModule, DatabaseComponent component) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideDraftDao(component));
    }
}
