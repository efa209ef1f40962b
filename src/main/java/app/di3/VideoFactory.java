package app.di3;

import app.cache.dao.IdsDao;
import app.database.DatabaseComponent;

public final class VideoFactory implements d30.c_2<IdsDao> {
    /**
     * The result depends only on the component passed in. Nothing is cached here.
     */
    public static IdsDao provide(DaoModule daoModule, DatabaseComponent component) {
        return d30.e_2.d(daoModule.provideCacheDao(component));
    }
}
