package app.studio.di;

import android.content.Context;

import com.google.gson.Gson;

import d30.b_2;
import d30.e_2;
import d30.f_2;

import mobi.garlavel.app.features.params.StudioParams;
import mobi.garlavel.rest.retrofit.Retrofit;
import mobi.garlavel.studio.container.StoreHolderFactory;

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

/**
 * Builds a StudioRootComponent around the given StudioDependencies. createFactory returns a new,
 * stateless factory on every call.
 */
public final class StudioComponentFactory {

	public static StudioRootComponent.Factory createFactory() {
		return new ComponentFactoryImpl();
	}

	private static final class StudioComponentImpl implements StudioRootComponent {

		private final StudioDependencies dependencies;

		/**
		 * Self-reference handed to ContainerProvider. Field initializers run before the
		 * constructor body, so it is already set when initialize uses it.
		 */
		private final StudioComponentImpl studioComponentImpl = this;

		f_2<StoreHolder> resultProvider;

		StudioComponentImpl(StudioDependencies studioDependencies) {
			this.dependencies = studioDependencies;
			initialize(studioDependencies);
		}

		private void initialize(StudioDependencies studioDependencies) {
			this.resultProvider = b_2.d(new ContainerProvider<StoreHolder>(studioComponentImpl, 0));
		}

		/**
		 * This getter and those below it forward to the dependencies on every call. Only
		 * getStoreHolder is built inside this component.
		 */
		@Override
		public PublicationContentCache getPublicationContentCache() {
			return e_2.c(dependencies.getPublicationContentCache());
		}

		@Override
		public MonoGalleryMenuHandlerFactory getMonoGalleryMenuHandlerFactory() {
			return e_2.c(dependencies.getMonoGalleryMenuHandlerFactory());
		}

		@Override
		public Retrofit.FunRestInterface api() {
			return e_2.c(dependencies.api());
		}

		@Override
		public Context getContext() {
			return e_2.c(dependencies.getContext());
		}

		@Override
		public ExoPlayerFactory getExoPlayerFactory() {
			return e_2.c(dependencies.getExoPlayerFactory());
		}

		@Override
		public GeoCriterion getGeoCriterion() {
			return e_2.c(dependencies.getGeoCriterion());
		}

		@Override
		public Gson getGson() {
			return e_2.c(dependencies.getGson());
		}

		@Override
		public AnalyticsEventSender getInnerEventsTracker() {
			return e_2.c(dependencies.getInnerEventsTracker());
		}

		@Override
		public AppPreferences getPrefs() {
			return e_2.c(dependencies.getPrefs());
		}

		@Override
		public ResourceProvider getResourcesProvider() {
			return e_2.c(dependencies.getResourcesProvider());
		}

		@Override
		public ActivityResultDispatcher getRxActivityResultManager() {
			return e_2.c(dependencies.getRxActivityResultManager());
		}

		@Override
		public StoreFactory getStoreFactory() {
			return e_2.c(dependencies.getStoreFactory());
		}

		@Override
		public StudioLimitsHelper getStudioCriterion() {
			return e_2.c(dependencies.getStudioCriterion());
		}

		@Override
		public PrivacyConsentChecker getPrivacyConsentChecker() {
			return e_2.c(dependencies.getPrivacyConsentChecker());
		}

		@Override
		public AdStateProvider getAdStateProvider() {
			return e_2.c(dependencies.getAdStateProvider());
		}

		@Override
		public BitmapPoolHolder getBitmapPoolHolder() {
			return e_2.c(dependencies.getBitmapPoolHolder());
		}

		@Override
		public ProfileMenuFlags getProfileMenuFlags() {
			return e_2.c(dependencies.getProfileMenuFlags());
		}

		@Override
		public GeoEventsTracker getGeoEventsTracker() {
			return e_2.c(dependencies.getGeoEventsTracker());
		}

		@Override
		public StudioParams getStudioParams() {
			return e_2.c(dependencies.getStudioParams());
		}

		@Override
		public KeyboardControllerProvider getKeyboardControllerProvider() {
			return e_2.c(dependencies.getKeyboardControllerProvider());
		}

		@Override
		public StoreHolder getStoreHolder() {
			return resultProvider.get();
		}

		/**
		 * Creates the object selected by switchId from the owning component; initialize creates
		 * only id 0.
		 */
		private static final class ContainerProvider<T> implements f_2<T> {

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
					throw new AssertionError(i);
				}

				// The unchecked cast holds only because id 0 is always created as
				// ContainerProvider<StoreHolder>.
				return (T) StoreHolderFactory.provide(this.component);
			}
		}
	}

	private static final class ComponentFactoryImpl implements StudioRootComponent.Factory {

		@Override
		public StudioRootComponent create(StudioDependencies studioDependencies) {
			e_2.a(studioDependencies);
			// Every create call builds a separate component with its own store-holder provider.
			return new StudioComponentImpl(studioDependencies);
		}
	}
}
