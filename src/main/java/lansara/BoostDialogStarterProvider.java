package lansara;

import app.boost.dialog.LansaRaDialogStarter;

import d30.Factory;
import d30.Preconditions;

@SuppressWarnings("all")
public final class BoostDialogStarterProvider implements Factory<LansaRaDialogStarter> {

  /**
   * Takes no dependencies at all; the starter comes entirely from the module.
   */
  public static LansaRaDialogStarter provideDialogStarter() {
    return Preconditions.d(LansaRaModule.Companion.provideLansaRaDialogStarter());
  }
}
