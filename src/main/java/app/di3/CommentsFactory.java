package app.di3;

import app.cache.dao.CommentsDao;
import app.database.DatabaseComponent;

public final class CommentsFactory implements d30.c_2<CommentsDao> {
    /**
     * The result depends only on the component passed in. This class keeps no state.
     */
    public static CommentsDao provide(DaoModule daoModule, DatabaseComponent component) {
        return d30.e_2.d(daoModule.provideUserDao(component));
    }
}
