package app.di3;

import inappupdate.InAppUpdatesState;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inappupdate.InAppUpdatesStoreCreator;

public final class ProfileEditProvider {
    public static InAppUpdatesState provide(InAppUpdatesStoreCreator inAppUpdatesStoreCreator) {
        // Static module method; the store creator is passed through, and the result is returned as
        // InAppUpdatesState.
        return Preconditions.checkNotNullFromProvides(AppUpdatesModule.provideInAppUpdatesStore(inAppUpdatesStoreCreator));
    }
}
