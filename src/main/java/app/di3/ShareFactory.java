package app.di3;

import dao.ContactDao;
import app.database.DatabaseComponent;

public final class ShareFactory implements d30.c_2<ContactDao> {
    /**
     * The contact DAO comes only from the given component.
     */
    public static ContactDao provide(DaoModule daoModule, DatabaseComponent component) {
        return d30.e_2.d(daoModule.provideContactDao(component));
    }
}
