package app.di3;

import dao.HistoryDao;
import app.database.DatabaseComponent;

public final class TimelineFactory implements d30.c_2<HistoryDao> {
    /**
     * The result depends only on the component passed in. Nothing is cached in this class.
     */
    public static HistoryDao provide(DaoModule daoModule, DatabaseComponent component) {
        return d30.e_2.d(daoModule.provideHistoryDao(component));
    }
}
