package app.di3;

import app.startup4.Bootstrapper;
import inject.Factory;
import inject.Preconditions;

public final class BootstrapperProvider implements Factory<Bootstrapper> {
    public static Bootstrapper provide() {
        // Needs no arguments and reads from PlaceholderModule.INSTANCE on every call.
        return Preconditions.checkNotNullFromProvides(PlaceholderModule.INSTANCE.createDefaultProvider());
    }
}
