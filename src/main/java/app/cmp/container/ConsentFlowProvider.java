/*
 * Turns a ConsentFlowFactory into a ConsentFlow: get() draws the factory from its provider, and
 * provideConsentFlow passes it to CmpContainerModule.Provider.createComponent, throwing
 * NullPointerException on a null result; the component calls the static form directly.
 */
package app.cmp.container;

import consent4.ConsentFlow;
import consent4.ConsentFlowFactory;
import javax.inject.Provider;

public final class ConsentFlowProvider implements dagger.internal.Factory<ConsentFlow> {
  private final Provider<ConsentFlowFactory> consentProvider;

  public ConsentFlowProvider(Provider<ConsentFlowFactory> consentProvider) {
    this.consentProvider = consentProvider;
  }

  @Override
  public ConsentFlow get() {
    return provideConsentFlow(consentProvider.get());
  }

  public static ConsentFlow provideConsentFlow(ConsentFlowFactory consent) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CmpContainerModule.Provider.createComponent(consent));
  }
}
