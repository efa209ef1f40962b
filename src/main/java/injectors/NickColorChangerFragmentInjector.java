package injectors;

import app.garvivo.GarviVoContract;
import co.telralio.lanvera.ui.lanvera.platform.LanveRaFragment;
import component.ComponentProvider;

/**
 * Sets the nick colour changer screen's injected controller, as the screen's component does when it
 * injects the fragment.
 */
public final class NickColorChangerFragmentInjector {
  private NickColorChangerFragmentInjector() {
  }

  public static void injectComponent(LanveRaFragment instance,
      ComponentProvider<GarviVoContract> controller) {
    instance.controller = controller;
  }
}
