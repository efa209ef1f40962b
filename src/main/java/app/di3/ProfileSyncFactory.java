package app.di3;

import dao.ProfileSyncDao;
import app.database.DatabaseComponent;

public final class ProfileSyncFactory implements d30.c_2<ProfileSyncDao> {
    /**
     * Obtains the DAO from the database component through provideCounterDao.
     */
    public static ProfileSyncDao provideProfileSync(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return d30.e_2.d(daoModule.provideCounterDao(databaseComponent));
    }
}
