/*
 * Obtains an ExternalSourceDao from the database component through DaoModule.provideAlertDao; a
 * null result throws NullPointerException.
 */
package app.di3;

import app.cache.dao.ExternalSourceDao;
import app.database.DatabaseComponent;

public final class ProfileStateFactory {
    public static ExternalSourceDao provideProfileState(DaoModule daoModule, DatabaseComponent databaseComponent) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(daoModule.provideAlertDao(databaseComponent));
    }
}
