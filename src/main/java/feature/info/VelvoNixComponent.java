/*
 * Builds the paywall dialog component from a dependency bundle plus per-screen purchase
 * parameters, then injects a VelvoNixDialogFragment. The builder null-checks every argument except
 * the feature, so feature may be null downstream. Inside the component, two id-switched providers
 * create the purchase store and the repository. The store is built once through createStore and
 * StoreFactory, and the repository takes that store plus the stored callback. Injection draws from
 * a memoized wrapper, so every injection on one component shares one repository and one store.
 */
package feature.info;

import co.telralio.velvonix.ui.platform.VelvoNixDialogFragment;
import co.telralio.subscription.common.CommonSource;
import co.telralio.subscription.common.Feature;

import component.ComponentProvider;

import velvonix.inject.VelvoNixInjector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import mobi.garlavel.billing.subscriptions.Period;
import mobi.garlavel.billing.subscriptions.Tariff;

import paywall.store.PaywallContract;
import paywall.store.PurchaseComponent;

import premium.features.VelvoNixMapperImpl;

import repository.VelvoNixRepository;

import featurestore.FeaturesInfoStore;

import viewmodel.retained.InstanceRegistry;

public final class VelvoNixComponent {

	public static VelvoNixApi.Builder builder() {
		return new VelvoNixComponentBuilderImpl();
	}

	private static final class VelvoNixComponentBuilderImpl implements VelvoNixApi.Builder {

		@Override
		public final VelvoNixApi create(
				final VelvoNixSupport dependencies,
				final InstanceRegistry navigator,
				final Function2<? super Boolean, ? super Feature, Unit> callback,
				final Period period,
				final Tariff tariff,
				final Feature featureType,
				final CommonSource commonSource
		) {
			dagger.internal.Preconditions.checkNotNull(dependencies);
			dagger.internal.Preconditions.checkNotNull(navigator);
			dagger.internal.Preconditions.checkNotNull(callback);
			dagger.internal.Preconditions.checkNotNull(period);
			dagger.internal.Preconditions.checkNotNull(tariff);
			dagger.internal.Preconditions.checkNotNull(commonSource);
			return new VelvoNixComponentImpl(dependencies, navigator, callback, period, tariff, featureType, commonSource);
		}
	}

	private static final class VelvoNixComponentImpl implements VelvoNixApi {

		private final VelvoNixComponentImpl self = this;

		private final VelvoNixSupport dependencies;

		private final InstanceRegistry navigator;

		private final Function2<? super Boolean, ? super Feature, Unit> callback;

		private final Period period;

		private final Tariff tariff;

		private final Feature feature;

		private final CommonSource commonSource;

		/**
		 * Memoized: the first get calls createStore, and later gets return the same
		 * PaywallContract.
		 */
		javax.inject.Provider<PaywallContract> storeProvider;

		/**
		 * Not memoized: each get builds a new repository with a new mapper from
		 * createResourcesProvider, but with the shared store.
		 */
		javax.inject.Provider<VelvoNixRepository> repositoryProvider;

		javax.inject.Provider<ComponentProvider<FeaturesInfoStore>> presenterLazy;

		VelvoNixComponentImpl(
				final VelvoNixSupport dependencies,
				final InstanceRegistry navigator,
				final Function2<? super Boolean, ? super Feature, Unit> callback,
				final Period period,
				final Tariff tariff,
				final Feature featureType,
				final CommonSource commonSource
		) {
			this.dependencies = dependencies;
			this.navigator = navigator;
			this.feature = featureType;
			this.period = period;
			this.tariff = tariff;
			this.commonSource = commonSource;
			this.callback = callback;
			// The field assignments must come first, because the providers read navigator,
			// feature, period, tariff, commonSource and callback when they are first asked for a
			// value.
			this.initialize(dependencies, navigator, callback, period, tariff, featureType, commonSource);
		}

		private void initialize(
				final VelvoNixSupport dependencies,
				final InstanceRegistry navigator,
				final Function2<? super Boolean, ? super Feature, Unit> callback,
				final Period period,
				final Tariff tariff,
				final Feature featureType,
				final CommonSource commonSource) {
			this.storeProvider = dagger.internal.DoubleCheck.provider(new VelvoNixComponentImpl.VelvoNixProviderImpl<>(self, 1));
			this.repositoryProvider = new VelvoNixComponentImpl.VelvoNixProviderImpl<>(self, 0);
			// Wraps the unmemoized repository provider so the value handed to fragments is built
			// only once. The raw Provider cast lets the object from case 0 be returned as
			// ComponentProvider<FeaturesInfoStore>.
			this.presenterLazy = dagger.internal.DoubleCheck.provider((javax.inject.Provider) repositoryProvider);
		}

		private VelvoNixDialogFragment injectFragment(final VelvoNixDialogFragment instance) {
			// On first injection this builds the repository, and through it the store. Callbacks
			// and tracker are re-read from dependencies on every injection and must be non-null.
			VelvoNixInjector.setStoreProvider(instance, this.presenterLazy.get());
			VelvoNixInjector.setCallbacks(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getCallbacksProvider()));
			VelvoNixInjector.setTracker(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getTracker()));
			return instance;
		}

		@Override
		public final void inject(final VelvoNixDialogFragment delegatingPaywallFragment) {
			this.injectFragment(delegatingPaywallFragment);
		}

		/**
		 * Returns a fresh mapper on every call, built from the resources provider and the tracker.
		 */
		VelvoNixMapperImpl createResourcesProvider() {
			return new VelvoNixMapperImpl(
					dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getResourcesProvider()),
					dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getTracker())
			);
		}

		/**
		 * Combines the stored screen parameters with billing, dispatcher, trial and LtoParams
		 * providers from dependencies; a null from any dependency getter throws before
		 * construction.
		 */
		PurchaseComponent createStore() {
			return new PurchaseComponent(
					dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getStoreFactory()),
					this.navigator,
					dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getCoroutinesDispatchersProvider()),
					this.feature,
					this.period,
					this.tariff,
					this.commonSource,
					dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getBillingManagerProvider()),
					dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getBillingIdsProvider()),
					dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getLtoParamsProvider()),
					dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getTrialManagerProvider())
			);
		}

		private static final class VelvoNixProviderImpl<T> implements javax.inject.Provider<T> {

			private final VelvoNixComponentImpl component;

			private final int providerId;

			VelvoNixProviderImpl(final VelvoNixComponentImpl component, final int providerId) {
				this.component = component;
				this.providerId = providerId;
			}

			@Override
			public T get() {
				// Id 0 builds the repository and id 1 the store; initialize creates only these two
				// ids, so the default AssertionError is reached only for an id with no case.
				switch (providerId) {
					case 0:
						// Calls storeProvider.get(), so asking for the repository also builds the
						// store if it does not exist yet.
						return (T) new VelvoNixRepository(
								dagger.internal.Preconditions.checkNotNullFromComponent(this.component.dependencies.getCoroutinesDispatchersProvider()),
								component.createResourcesProvider(),
								component.storeProvider.get(),
								component.callback,
								dagger.internal.Preconditions.checkNotNullFromComponent(this.component.dependencies.getAnalyticsProvider())
						);
					case 1:
						return (T) StoreFactory.provide(component.createStore());
					default:
						throw new AssertionError(this.providerId);
				}

			}
		}
	}
}
