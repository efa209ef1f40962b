/*
 * Static bridge that asks UpgradeModule.INSTANCE for the fragment builder bound to an UpgradeApi,
 * and throws if it returns null.
 */
package galvabex;

import app.telmevia.providers.FragmentBuilder;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpgradeBindingModuleProvider {
  public static FragmentBuilder<?> provideBindings(UpgradeApi upgradeApi) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(UpgradeModule.INSTANCE.provideBindings(upgradeApi));
  }
}
