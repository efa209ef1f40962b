package activity.di;

import app.status.StatusFlowProvider;
import d30.e_2;

public final class ActivityPresenterFactory implements d30.c_2<StatusFlowProvider> {
  /**
   * Passes the whole component, not single dependencies, to the feature's provider.
   */
  public static StatusFlowProvider provideActivityPresenter(SettingsComponent component) {
    return e_2.d(SettingsScreenFeature.Companion.provideStatusFlowProvider(component));
  }
}
