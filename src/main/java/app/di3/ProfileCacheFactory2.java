package app.di3;

import dao.ProfileCacheDao;
import app.database.DatabaseComponent;

public final class ProfileCacheFactory2 implements d30.c_2<ProfileCacheDao> {
    /**
     * Obtains the DAO from the database component through provideRouteDao.
     */
    public static ProfileCacheDao provideProfileCache(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return d30.e_2.d(daoModule.provideRouteDao(databaseComponent));
    }
}
