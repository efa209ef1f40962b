/*
 * Supplies the host Activity for the consent container's object graph: get() asks the injected
 * provider for the fragment, and provideActivity passes it to
 * CmpContainerModule.Provider.getActivity, throwing NullPointerException if that returns null.
 */
package app.cmp.container;

import android.app.Activity;

import co.telralio.cmp.impl.ui.container.CmpContainerFragment;
import javax.inject.Provider;

public final class ActivityProvider implements dagger.internal.Factory<Activity> {
  private final Provider<CmpContainerFragment> fragmentProvider;

  public ActivityProvider(Provider<CmpContainerFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(fragmentProvider.get());
  }

  public static Activity provideActivity(CmpContainerFragment fragment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CmpContainerModule.Provider.getActivity(fragment));
  }
}
