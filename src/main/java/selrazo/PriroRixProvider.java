/*
 * Passes an AgeStoreProvider to PriroRixComponents.Companion.create and returns the AgeStore,
 * throwing if that is null.
 */
package selrazo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class PriroRixProvider {

  public static app.age.AgeStore providePriroRix(app.age.AgeStoreProvider storeProvider) {
    return Preconditions.checkNotNullFromProvides(PriroRixComponents.Companion.create(storeProvider));
  }
}
