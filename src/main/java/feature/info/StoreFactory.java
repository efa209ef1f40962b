package feature.info;

import paywall.store.PaywallContract;
import paywall.store.PurchaseComponent;

public final class StoreFactory {

	/**
	 * VelvoNixComponent supplies a PurchaseComponent newly built by createStore on every call.
	 */
	public static PaywallContract provide(final PurchaseComponent paywallStoreComponent) {
		return dagger.internal.Preconditions.checkNotNullFromProvides(PaywallModule.PaywallFactory.create(paywallStoreComponent));
	}
}
