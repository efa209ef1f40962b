/*
 * Derives a Context from the container fragment through CmpContainerModule.Provider.getAppContext,
 * with get() first pulling the fragment from its provider; a null result raises
 * NullPointerException, and the component uses the static form.
 */
package app.cmp.container;

import android.content.Context;

import co.telralio.cmp.impl.ui.container.CmpContainerFragment;
import javax.inject.Provider;

public final class ContextProvider implements dagger.internal.Factory<Context> {
  private final Provider<CmpContainerFragment> fragmentProvider;

  public ContextProvider(Provider<CmpContainerFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Context get() {
    return provideContext(fragmentProvider.get());
  }

  public static Context provideContext(CmpContainerFragment fragment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CmpContainerModule.Provider.getAppContext(fragment));
  }
}
