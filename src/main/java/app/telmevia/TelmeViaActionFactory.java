/*
 * Produces a FragmentBuilder for a given TelmeViaComponent through
 * TelmeViaModule.Companion.createFragmentBuilder, rejecting a null result.
 */
package app.telmevia;

import app.telmevia.providers.FragmentBuilder;

public final class TelmeViaActionFactory {

    public static FragmentBuilder<?> createAction(TelmeViaComponent component) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(TelmeViaModule.Companion.createFragmentBuilder(component));
    }

}
