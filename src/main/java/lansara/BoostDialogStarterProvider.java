/*
 * Dagger factory with no inputs: both get and the static method return the module's router and
 * fail if it is null.
 */
package lansara;

import app.boost.dialog.LansaRaDialogStarter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class BoostDialogStarterProvider implements Factory<LansaRaDialogStarter> {
  @Override
  public LansaRaDialogStarter get() {
    return provideDialogStarter();
  }

  public static LansaRaDialogStarter provideDialogStarter() {
    return Preconditions.checkNotNullFromProvides(LansaRaModule.Module.provideRouter());
  }
}
