/*
 * Supplies the component's StatusFlowProvider by asking SettingsScreenFeature to create it from
 * the component, and fails if that returns null.
 */
package activity.di;

import app.status.StatusFlowProvider;
import dagger.internal.Preconditions;

public final class ActivityPresenterFactory {
  public static StatusFlowProvider provideActivityPresenter(SettingsComponent component) {
    return Preconditions.checkNotNullFromProvides(SettingsScreenFeature.Companion.createScreen(component));
  }
}
