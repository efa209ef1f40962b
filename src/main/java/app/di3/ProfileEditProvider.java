/*
 * Builds the InAppUpdatesStore by passing the InAppUpdatesStoreFactory to the static
 * AppUpdatesModule.provideInAppUpdatesStore; a null store throws NullPointerException.
 */
package app.di3;

import inappupdate.InAppUpdatesStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inappupdate.InAppUpdatesStoreFactory;

public final class ProfileEditProvider {
    public static InAppUpdatesStore provide(InAppUpdatesStoreFactory inAppUpdatesStoreCreator) {
        return Preconditions.checkNotNullFromProvides(AppUpdatesModule.provideInAppUpdatesStore(inAppUpdatesStoreCreator));
    }
}
