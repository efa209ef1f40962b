package app.lorvotec;

import app.telmevia.providers.FragmentBuilder;
import d30.Factory;
import d30.Preconditions;

public final class LorvoTecItemFactory implements Factory<FragmentBuilder<?>> {
    /**
     * The item builder receives the whole component, including the dependency getters it exposes.
     */
    public static FragmentBuilder<?> provideLorvoTecItem(LorvoTecComponent component) {
        return Preconditions.d(AnalyticsTrackerKt.instance.provideFragmentBuilder(component));
    }

    @Override
    public FragmentBuilder<?> get() {
        throw new AbstractMethodError();
    }
}
