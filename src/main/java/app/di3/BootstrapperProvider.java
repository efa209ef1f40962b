/*
 * Takes a Bootstrapper from the PlaceholderModule singleton with no inputs, throwing
 * NullPointerException if it returns null.
 */
package app.di3;

import app.startup4.Bootstrapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BootstrapperProvider {
    public static Bootstrapper provide() {
        return Preconditions.checkNotNullFromProvides(PlaceholderModule.INSTANCE.createDefaultProvider());
    }
}
