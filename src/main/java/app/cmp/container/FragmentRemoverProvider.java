package app.cmp.container;

import app.fragment.FragmentRemover;
import co.telralio.cmp.impl.ui.container.CmpContainerFragment;

/**
 * Called by the container component's SwitchingProvider for id 4, with its fragment.
 */
public final class FragmentRemoverProvider implements d30.c_2<FragmentRemover> {
  public static FragmentRemover provideFragmentRemover(CmpContainerFragment cmpContainerFragment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CmpContainerModule.INSTANCE.provideFragmentRemover(cmpContainerFragment));
  }
}
