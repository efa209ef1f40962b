/*
 * Static setters for the upgrade container fragment. Each one writes a single dependency straight
 * into a field of the fragment, so those fields must be visible to this package.
 */
package upgradeinjection;

import app.navigation2.FlowRouter;
import app.navigation2.NavigatorHolder;
import app.telmevia.providers.BuilderFragmentFactory;
import co.telralio.upgrade.ui.container.UpgradeContainerFragment;
import upgrade.UpgradeRouter;

/**
 * Field setters for {@link UpgradeContainerFragment}, as galvabex.UpgradeComponent calls them.
 */
public final class UpgradeContainerMembersInjector {

    public static void injectFragmentFactory(UpgradeContainerFragment instance, BuilderFragmentFactory fragmentFactory) {
        instance.fragmentFactory = fragmentFactory;
    }

    /**
     * Despite its name, this stores the navigator holder.
     */
    public static void injectAnalytics(UpgradeContainerFragment instance, NavigatorHolder navigatorHolder) {
        instance.navigatorHolder = navigatorHolder;
    }

    /**
     * Despite its name, this stores the flow router, which is separate from the UpgradeRouter that
     * injectRouter sets.
     */
    public static void injectSettings(UpgradeContainerFragment instance, FlowRouter router) {
        instance.router = router;
    }

    public static void injectRouter(UpgradeContainerFragment instance, UpgradeRouter upgradeRouter) {
        instance.upgradeRouter = upgradeRouter;
    }
}
