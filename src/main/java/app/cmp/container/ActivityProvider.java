package app.cmp.container;

import android.app.Activity;

import co.telralio.cmp.impl.ui.container.CmpContainerFragment;

/**
 * Called by the container component's SwitchingProvider for id 7.
 */
public final class ActivityProvider implements d30.c_2<Activity> {
  public static Activity provideActivity(CmpContainerFragment fragment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CmpContainerModule.INSTANCE.provideActivity(fragment));
  }
}
