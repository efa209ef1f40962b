package app.di3;

import dao.SyncDao;
import app.database.DatabaseComponent;

public final class SubscriptionFactory implements d30.c_2<SyncDao> {
    /**
     * The sync DAO comes only from the given component. Nothing is kept here.
     */
    public static SyncDao provide(DaoModule daoModule, DatabaseComponent component) {
        return d30.e_2.d(daoModule.provideSyncDao(component));
    }
}
