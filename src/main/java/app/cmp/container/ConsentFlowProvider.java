package app.cmp.container;

import consent4.ConsentFlow;
import consent4.ConsentFlowFactory;

/**
 * Called for id 5 with the factory built by createStore.
 */
public final class ConsentFlowProvider implements d30.c_2<ConsentFlow> {
  public static ConsentFlow provideConsentFlow(ConsentFlowFactory consent) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CmpContainerModule.INSTANCE.provideConsentFlow(consent));
  }
}
