package app.di3;

import inappupdate.InAppUpdatesState;
import inject.Factory;
import inject.Preconditions;
import inappupdate.InAppUpdatesStoreCreator;

public final class ProfileEditProvider implements Factory<InAppUpdatesState> {
    public static InAppUpdatesState provide(InAppUpdatesStoreCreator inAppUpdatesStoreCreator) {
        // Static module method; the store creator is passed through, and the result is returned as
        // InAppUpdatesState.
        return Preconditions.checkNotNullFromProvides(AppUpdatesModule.provideInAppUpdatesStore(inAppUpdatesStoreCreator));
    }
}
