package lansara;

import app.boost.dialog.BoostDialogProvider;

import d30.Factory;
import d30.Preconditions;

@SuppressWarnings("all")
public final class BoostCountProvider implements Factory<BoostDialogProvider> {

  /**
   * The component itself is handed to the module, so the dialog provider it builds can reach this
   * component's other bindings.
   */
  public static BoostDialogProvider provideBoostCount(LansaRaComponent component) {
    return Preconditions.d(LansaRaModule.Companion.provideBoostDialogProvider(component));
  }
}
