/*
 * Builds the FragmentRemover for a container fragment by calling
 * CmpContainerModule.Provider.createRouter with it, rejecting a null result with
 * NullPointerException.
 */
package app.cmp.container;

import app.fragment.FragmentRemover;
import co.telralio.cmp.impl.ui.container.CmpContainerFragment;
import javax.inject.Provider;

public final class FragmentRemoverProvider implements dagger.internal.Factory<FragmentRemover> {
  private final Provider<CmpContainerFragment> fragmentProvider;

  public FragmentRemoverProvider(Provider<CmpContainerFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FragmentRemover get() {
    return provideFragmentRemover(fragmentProvider.get());
  }

  /**
   * The component calls this static form with its stored fragment, bypassing get().
   */
  public static FragmentRemover provideFragmentRemover(CmpContainerFragment cmpContainerFragment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CmpContainerModule.Provider.createRouter(cmpContainerFragment));
  }
}
