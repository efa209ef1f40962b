package app.di3;

import chatdao.ChatDao;
import app.database.DatabaseComponent;

public final class NotificationsFactory implements d30.c_2<ChatDao> {
    /**
     * The chat DAO comes from the given component. This class keeps nothing.
     */
    public static ChatDao provide(DaoModule daoModule, DatabaseComponent component) {
        return d30.e_2.d(daoModule.provideChatDao(component));
    }
}
