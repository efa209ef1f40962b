/*
 * Obtains a FragmentBuilder for a LorvoTecComponent from
 * AnalyticsTrackerKt.instance.provideFragmentBuilder, throwing on a null result; the instance
 * get() always throws instead.
 */
package app.lorvotec;

import app.telmevia.providers.FragmentBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LorvoTecItemFactory implements Factory<FragmentBuilder<?>> {
    public static FragmentBuilder<?> provideLorvoTecItem(LorvoTecComponent component) {
        return Preconditions.checkNotNullFromProvides(AnalyticsTrackerKt.instance.provideFragmentBuilder(component));
    }

    @Override
    public FragmentBuilder<?> get() {
        throw new AbstractMethodError();
    }
}
