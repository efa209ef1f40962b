/*
 * Assigns a ComponentProvider of BadgeState to the fragment's controller field, replacing any
 * earlier value, without a null check.
 */
package cyrara;

import badge.BadgeState;
import co.telralio.telmevia.ui.telmevia.platform.TelmeViaFragment;

import provision.ComponentProvider;

public final class TelmeViaFragmentInjector {

    public static void injectProvider(TelmeViaFragment feature, ComponentProvider<BadgeState> provider) {
        feature.controller = provider;
    }

}
