/*
 * Builds the billing dependency graph: the creator checks that BillingDependencies is non-null and
 * wraps it in a component, and getBillingManager resolves the manager through providers. Each
 * SwitchingProvider id maps to one construction: 2 builds the PurchaseVerifier, 1 builds the
 * PremiumStatusStore from a PremiumStatusStoreFactory that pulls in that verifier, and 0 builds a
 * BillingManagerImpl with a lazy store handle and the preferences. DoubleCheck-wrapped providers
 * keep their first result, so the verifier, the store and the exposed manager are each created at
 * most once per component.
 */
package app.billing3;

import app.billing.BillingManager;
import app.billing.BillingManagerImpl;
import billing.purchase.PurchaseVerifier;
import billing.store.PremiumStatusStore;
import billing.store.PremiumStatusStoreFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ComponentFactories {
    public static BillingComponent.Creator factory() {
        return new ComponentFactories.FactoryImpl();
    }

    private static final class FactoryImpl implements BillingComponent.Creator {
        @Override
        public BillingComponent create(BillingDependencies module) {
            Preconditions.checkNotNull(module);
            return new ComponentFactories.ComponentImpl(module);
        }
    }

    private static final class ComponentImpl implements BillingComponent {
        private final BillingDependencies dependencies;

        Provider<BillingManagerImpl> billingManagerImplProvider;

        Provider<BillingManager> billingManagerProvider ;

        Provider<PurchaseVerifier> purchaseVerifierProvider;

        Provider<PremiumStatusStore> premiumStatusStoreProvider;

        /**
         * Field initializers run before the constructor body, so this self-reference is already
         * set when initialize hands it to the providers.
         */
        private final ComponentFactories.ComponentImpl componentImpl = this ;

        ComponentImpl(BillingDependencies dependencies) {
            this.dependencies = dependencies;
            initialize(dependencies);
        }

        private void initialize(BillingDependencies dependencies) {
            // Assigning providers invokes none of them; SwitchingProvider reads these fields only
            // inside get(), so the assignment order here cannot break construction.
            this.purchaseVerifierProvider = DoubleCheck.provider(new SwitchingProvider<>(componentImpl, 2));
            this.premiumStatusStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(componentImpl, 1));
            // Left uncached: each direct get() builds a new BillingManagerImpl, and only the
            // DoubleCheck wrapper on the next line makes the manager a single instance.
            this.billingManagerImplProvider = new SwitchingProvider<>(componentImpl, 0);
            // The raw cast lets a provider of the implementation serve as a provider of the
            // BillingManager interface.
            this.billingManagerProvider = DoubleCheck.provider((Provider) billingManagerImplProvider);
        }

        @Override
        public BillingManager getBillingManager() {
            return billingManagerProvider.get();
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final ComponentImpl componentImpl;
            private final int id;

            SwitchingProvider(ComponentImpl componentImpl, int id){
                this.componentImpl = componentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: // app.billing.BillingManagerImpl
                        // DoubleCheck.lazy defers the store, and with it the verifier, until the
                        // manager first asks for it; the preferences must be non-null or this
                        // throws.
                        return (T) new BillingManagerImpl(DoubleCheck.lazy(componentImpl.premiumStatusStoreProvider), Preconditions.checkNotNullFromComponent(ComponentFactories.ComponentImpl.getModule(componentImpl).getPreferences()));
                    case 1: // billing.store.PremiumStatusStore
                        return (T) StoreProviderFactory.provideStore(componentImpl.buildStore());
                    case 2: // billing.purchase.PurchaseVerifier
                        return (T) BillingProviderFactory.provideBilling(Preconditions.checkNotNullFromComponent(ComponentFactories.ComponentImpl.getModule(componentImpl).getContext()), Preconditions.checkNotNullFromComponent(ComponentFactories.ComponentImpl.getModule(componentImpl).getBillingApi()));
                    default:
                        // Only ids 0 to 2 are assigned in initialize, so any other id is a wiring
                        // mistake.
                        throw new AssertionError(id);
                }
            }
        }

        static BillingDependencies getModule(ComponentImpl componentImpl) {
            return componentImpl.dependencies;
        }

        /**
         * Calls purchaseVerifierProvider.get() eagerly, so building the store always creates or
         * reuses the cached verifier; every dependency getter must return non-null or the build
         * throws.
         */
        PremiumStatusStoreFactory buildStore() {
            return new PremiumStatusStoreFactory(Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory()), Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider()), purchaseVerifierProvider.get(), Preconditions.checkNotNullFromComponent(dependencies.getObserveAvailability()), Preconditions.checkNotNullFromComponent(dependencies.getPurchaseManager()), Preconditions.checkNotNullFromComponent(dependencies.getPaymentFlow()), Preconditions.checkNotNullFromComponent(dependencies.getPaymentRouter()), Preconditions.checkNotNullFromComponent(dependencies.getConfig()), Preconditions.checkNotNullFromComponent(dependencies.getPreferences()), Preconditions.checkNotNullFromComponent(dependencies.getAnalytics()));
        }
    }
}
