package app.cmp.container;

import android.content.Context;

import co.telralio.cmp.impl.ui.container.CmpContainerFragment;

/**
 * Called by the container component's SwitchingProvider for id 6.
 */
public final class ContextProvider implements d30.c_2<Context> {
  public static Context provideContext(CmpContainerFragment fragment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CmpContainerModule.INSTANCE.provideContext(fragment));
  }
}
