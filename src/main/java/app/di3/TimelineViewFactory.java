package app.di3;

import dao.QueueDao;
import app.database.DatabaseComponent;

public final class TimelineViewFactory implements d30.c_2<QueueDao> {
    /**
     * The result depends only on the component passed in. No state is kept here.
     */
    public static QueueDao provide(DaoModule daoModule, DatabaseComponent component) {
        return d30.e_2.d(daoModule.provideQueueDao(component));
    }
}
