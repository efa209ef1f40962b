/*
 * Obtains the ContactDao from the DatabaseComponent through DaoModule.provideContactDao, throwing
 * on a null result.
 */
package app.di3;

import dao.ContactDao;
import app.database.DatabaseComponent;

public final class ShareFactory {
    public static ContactDao provide(DaoModule daoModule, DatabaseComponent component) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideContactDao(component));
    }
}
