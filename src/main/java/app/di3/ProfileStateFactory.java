package app.di3;

import app.cache.dao.ExternalSourceDao;
import app.database.DatabaseComponent;

public final class ProfileStateFactory implements d30.c_2<ExternalSourceDao> {
    /**
     * Builds the DAO from the given database component through provideAlertDao.
     */
    public static ExternalSourceDao provideProfileState(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return d30.e_2.d(daoModule.provideAlertDao(databaseComponent));
    }
}
