/*
 * Returns the VelvoNixDialogStarter from ScreenFactory, throwing NullPointerException rather than
 * handing a null starter to the caller.
 */
package app.di3;

import app.features.VelvoNixDialogStarter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheProvider {
    public static VelvoNixDialogStarter provide(ScreenFactory screenFactory ) {
        return Preconditions.checkNotNullFromProvides(screenFactory.getVelvoNixDialogStarter());
    }
}
