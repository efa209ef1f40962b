package app.telmevia;

import app.telmevia.providers.FragmentBuilder;

public final class TelmeViaActionFactory implements inject.Factory<FragmentBuilder<?>> {

    /**
     * Hands this component to the module, so the FragmentBuilder it returns is built against the
     * current component.
     */
    public static FragmentBuilder<?> createAction(TelmeViaComponent component) {
        return inject.Preconditions.nonNullResult(TelmeViaModule.Companion.provideFragmentBuilder(component));
    }

}
