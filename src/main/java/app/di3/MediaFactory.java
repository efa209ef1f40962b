package app.di3;

import dao.MessageDao;
import app.database.DatabaseComponent;

public final class MediaFactory implements d30.c_2<MessageDao> {
    /**
     * The message DAO comes only from the given component.
     */
    public static MessageDao provide(DaoModule daoModule, DatabaseComponent component) {
        return d30.e_2.d(daoModule.provideMessageDao(component));
    }
}
