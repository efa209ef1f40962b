/*
 * Builds the studio root component: a factory checks the supplied dependencies object and wraps it
 * in a component whose getters forward each request to it. Every getter except the store-holder
 * one passes the dependency's value through Dagger's non-null check. The store holder is instead
 * built by a switch-id provider that hands this component to the container's static builder, and a
 * DoubleCheck wrapper makes that happen once per component.
 */
package app.studio.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import mobi.garlavel.app.features.params.StudioParams;
import mobi.garlavel.rest.retrofit.Retrofit;
import mobi.garlavel.studio.container.ContainerProvider;

import app.activityresult.ActivityResultDispatcher;
import ads.state.AdStateProvider;
import app.analytics4.AnalyticsEventSender;
import app.bitmap.BitmapPoolHolder;
import app.geo.request.GeoCriterion;
import app.geo.request.GeoEventsTracker;
import app.player.ExoPlayerFactory;
import app.prefs.AppPreferences;
import privacy2.PrivacyConsentChecker;
import app.profile.ProfileMenuFlags;
import app.studio.publish.PublicationContentCache;
import resources.ResourceProvider;
import app.store.StoreFactory;
import studio.brilarix.StudioLimitsHelper;

public final class StudioComponentFactory {

	/**
	 * Returns a new stateless factory on each call, and each create call on it yields a separate
	 * component.
	 */
	public static StudioRootComponent.Factory createFactory() {
		return new ComponentFactoryImpl();
	}

	/**
	 * Caches nothing except the store holder, so every forwarding getter asks the dependencies
	 * object again on each call.
	 */
	private static final class StudioComponentImpl implements StudioRootComponent {

		private final StudioDependencies dependencies;

		/**
		 * Set by the field initializer before the constructor body runs, so initialize can already
		 * pass this reference to the provider.
		 */
		private final StudioComponentImpl studioComponentImpl = this;

		/**
		 * Assigned during construction and read only by getStoreHolder; DoubleCheck makes later
		 * get calls return the holder created by the first one.
		 */
		Provider<StoreHolder> resultProvider;

		StudioComponentImpl(StudioDependencies studioDependencies) {
			this.dependencies = studioDependencies;
			initialize(studioDependencies);
		}

		/**
		 * Id 0 selects the store-holder branch in ContainerProvider.get; any other id would throw
		 * there on access, not here.
		 */
		private void initialize(StudioDependencies studioDependencies) {
			this.resultProvider = DoubleCheck.provider(new ContainerProvider<StoreHolder>(studioComponentImpl, 0));
		}

		/**
		 * This and the forwarding getters after it throw NullPointerException when the
		 * dependencies object returns null, instead of passing the null on.
		 */
		@Override
		public PublicationContentCache getPublicationContentCache() {
			return Preconditions.checkNotNullFromComponent(dependencies.getAnalytics());
		}

		@Override
		public MonoGalleryMenuHandlerFactory getMonoGalleryMenuHandlerFactory() {
			return Preconditions.checkNotNullFromComponent(dependencies.getMonoGalleryMenuHandlerFactory());
		}

		@Override
		public Retrofit.FunRestInterface api() {
			return Preconditions.checkNotNullFromComponent(dependencies.api());
		}

		@Override
		public Context getContext() {
			return Preconditions.checkNotNullFromComponent(dependencies.getContext());
		}

		@Override
		public ExoPlayerFactory getExoPlayerFactory() {
			return Preconditions.checkNotNullFromComponent(dependencies.getExoPlayerFactory());
		}

		@Override
		public GeoCriterion getGeoCriterion() {
			return Preconditions.checkNotNullFromComponent(dependencies.getGeoCriterion());
		}

		@Override
		public Gson getGson() {
			return Preconditions.checkNotNullFromComponent(dependencies.getGson());
		}

		@Override
		public AnalyticsEventSender getInnerEventsTracker() {
			return Preconditions.checkNotNullFromComponent(dependencies.getInnerEventsTracker());
		}

		@Override
		public AppPreferences getPrefs() {
			return Preconditions.checkNotNullFromComponent(dependencies.getPrefs());
		}

		@Override
		public ResourceProvider getResourcesProvider() {
			return Preconditions.checkNotNullFromComponent(dependencies.getResourcesProvider());
		}

		@Override
		public ActivityResultDispatcher getRxActivityResultManager() {
			return Preconditions.checkNotNullFromComponent(dependencies.getRxActivityResultManager());
		}

		@Override
		public StoreFactory getStoreFactory() {
			return Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory());
		}

		@Override
		public StudioLimitsHelper getStudioCriterion() {
			return Preconditions.checkNotNullFromComponent(dependencies.getStudioCriterion());
		}

		@Override
		public PrivacyConsentChecker getPrivacyConsentChecker() {
			return Preconditions.checkNotNullFromComponent(dependencies.getAuthSessionManager2());
		}

		@Override
		public AdStateProvider getAdStateProvider() {
			return Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider2());
		}

		@Override
		public BitmapPoolHolder getBitmapPoolHolder() {
			return Preconditions.checkNotNullFromComponent(dependencies.getConfig());
		}

		@Override
		public ProfileMenuFlags getProfileMenuFlags() {
			return Preconditions.checkNotNullFromComponent(dependencies.getEventsTracker());
		}

		@Override
		public GeoEventsTracker getGeoEventsTracker() {
			return Preconditions.checkNotNullFromComponent(dependencies.getGeoProvider());
		}

		@Override
		public StudioParams getStudioParams() {
			return Preconditions.checkNotNullFromComponent(dependencies.getStudioParams());
		}

		@Override
		public KeyboardControllerProvider getKeyboardControllerProvider() {
			return Preconditions.checkNotNullFromComponent(dependencies.getKeyboardControllerProvider());
		}

		/**
		 * Comes from the cached provider, so every call on one component returns the same holder.
		 */
		@Override
		public StoreHolder getStoreHolder() {
			return resultProvider.get();
		}

		/**
		 * Provider keyed by an integer id, keeping the component so it can be passed to the
		 * container builder.
		 */
		private static final class ContainerProvider<T> implements Provider<T> {

			private final StudioComponentImpl component;

			private final int switchId;

			ContainerProvider(StudioComponentImpl studioComponentImpl, int i) {
				this.component = studioComponentImpl;
				this.switchId = i;
			}

			@Override
			public T get() {
				final int i = this.switchId;
				// Only id 0 (the store holder) is provided here.
				if (i != 0) {
					// The id travels in the error so an unexpected value can be identified.
					throw new AssertionError(i);
				}

				// The fully qualified name is needed because this nested class has the same simple
				// name and shadows the import; the cast to T is unchecked and relies on id 0 being
				// used only for StoreHolder.
				return (T) mobi.garlavel.studio.container.ContainerProvider.container(this.component);
			}
		}
	}

	private static final class ComponentFactoryImpl implements StudioRootComponent.Factory {

		@Override
		public StudioRootComponent create(StudioDependencies studioDependencies) {
			// A null dependencies object fails here with NullPointerException before any component
			// is built.
			Preconditions.checkNotNull(studioDependencies);
			return new StudioComponentImpl(studioDependencies);
		}
	}
}
