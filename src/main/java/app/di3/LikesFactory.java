package app.di3;

import dao.SessionDao;
import app.database.DatabaseComponent;

public final class LikesFactory implements d30.c_2<SessionDao> {
    /**
     * The session DAO depends only on the component passed in.
     */
    public static SessionDao provide(DaoModule daoModule, DatabaseComponent component) {
        return d30.e_2.d(daoModule.provideSessionDao(component));
    }
}
