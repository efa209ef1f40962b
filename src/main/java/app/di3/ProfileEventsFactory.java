package app.di3;

import dao.JsonDao;
import app.database.DatabaseComponent;

public final class ProfileEventsFactory implements d30.c_2<JsonDao> {
    /**
     * Gets the JsonDao from provideStatusDao on the given database component.
     */
    public static JsonDao provideProfileEvents(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return d30.e_2.d(daoModule.provideStatusDao(databaseComponent));
    }
}
