package app.di3;

import app.cache.dao.NewsFeedDao;
import app.database.DatabaseComponent;

public final class ProfileLinksFactory implements d30.c_2<NewsFeedDao> {
    /**
     * Obtains the NewsFeedDao from the database component through provideLogDao.
     */
    public static NewsFeedDao provideProfileLinks(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return d30.e_2.d(daoModule.provideLogDao(databaseComponent));
    }
}
