package app.di3;

import app.features.VelvoNixDialogStarter;
import inject.Factory;
import inject.Preconditions;

public final class CacheProvider implements Factory<VelvoNixDialogStarter> {
    public static VelvoNixDialogStarter provide(ScreenFactory screenFactory ) {
        // Asks screenFactory again on every call; nothing is kept here.
        return Preconditions.checkNotNullFromProvides(screenFactory.getVelvoNixDialogStarter());
    }
}
