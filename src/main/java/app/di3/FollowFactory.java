package app.di3;

import messenger.blockedusers.BlockedUsersStorage;
import app.database.DatabaseComponent;

public final class FollowFactory implements d30.c_2<BlockedUsersStorage> {
    /**
     * The result depends only on the component passed in, and no state is kept.
     */
    public static BlockedUsersStorage provide(DaoModule daoModule, DatabaseComponent component) {
        return d30.e_2.d(daoModule.provideDraftDao(component));
    }
}
