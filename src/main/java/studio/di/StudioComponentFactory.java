/*
 * Builds the studio screen's dependency graph from a StudioDependencies object and the host
 * activity, and injects a StudioContainerFragment with it. BuilderImpl checks both inputs and
 * makes one StudioComponentImpl, whose initProviders wires seventeen providers that all go through
 * ProviderImpl's switch on an integer id. Fourteen of them are wrapped by Dagger's DoubleCheck, so
 * their value is built on the first get() and then shared for the component's life. Getters that
 * forward to the dependencies object ask it again on each call, and getters that call new build a
 * fresh object each time. Cached values feed each other: the Cicerone of id 5 backs both the
 * router (id 4) and the navigator holder (id 16), and that router feeds the media navigator and
 * the result-listener registry.
 */
package studio.di;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.abuse.DialogFactory;
import app.activityresult.ActivityResultDispatcher;
import ads.state.AdStateProvider;
import app.analytics4.AnalyticsEventSender;
import app.telmevia.providers.AnalyticsFactory;
import app.telmevia.providers.BuilderFragmentFactory;
import app.telmevia.providers.FragmentBuilder;
import app.telmevia.providers.SettingsFactory;
import app.telmevia.providers.SettingsSourceFactory;
import app.bitmap.BitmapPoolHolder;
import app.deviceid.KeyboardController;
import app.geo.request.GeoCriterion;
import app.geo.request.GeoEventsTracker;
import app.navigation2.FlowRouter;
import app.player.ExoPlayerFactory;
import app.prefs.AppPreferences;
import app.presenter.ProgressDialogController;
import app.profile.ProfileMenuFlags;
import app.result.ResultListenerRegistry;
import app.store.StoreFactory;
import app.studio.coordinator.StudioMediaNavigator;
import app.studio.di.KeyboardControllerProvider;
import app.studio.di.MonoGalleryMenuHandler;
import app.studio.di.MonoGalleryMenuHandlerFactory;
import app.studio.di.StudioContainerInjector;
import app.studio.publish.StudioPublishUseCase;
import app.studio.publish.StudioPublisher;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;
import crop.state.CropStateController;
import java.util.Set;
import app.navigation2.Cicerone;
import app.navigation2.NavigatorHolder;
import mobi.garlavel.app.features.params.StudioParams;
import mobi.garlavel.rest.RequestErrorConsumer;
import mobi.garlavel.rest.retrofit.Retrofit;
import mobi.garlavel.studio.container.StudioContainerFragment;
import resources.ResourceProvider;
import analytics.StudioAnalyticsManager;
import studio.cyvonex.ImageBoundariesRepository;
import errors.ErrorConsumer;
import studio.placeholders.PlaceholderFactory;
import studio.placeholders.PlaceholderProvider;
import studio.brilarix.StudioLimitsHelper;
import studio.lordetia.StudioMediaValidator;
import zenderio.StudioBoundariesController;

/**
 * builder() returns a new, stateless BuilderImpl on each call, so any number of independent
 * components can be made.
 */
public final class StudioComponentFactory {
    public static StudioComponent.ComponentFactory builder() {
        return new BuilderImpl();
    }

    private static final class BuilderImpl implements StudioComponent.ComponentFactory {
        @Override
        public StudioComponent create(StudioDependencies module, AppCompatActivity activity) {
            // Dagger's checkNotNull throws NullPointerException here, so a missing module or
            // activity fails at creation rather than when a provider first runs.
            dagger.internal.Preconditions.checkNotNull(module);
            dagger.internal.Preconditions.checkNotNull(activity);
            return new StudioComponentImpl(module, activity);
        }
    }

    /**
     * One instance per create call, and the cached provider values live in its fields, so two
     * components never share them, even for the same activity.
     */
    private static final class StudioComponentImpl implements StudioComponent {
        private final StudioDependencies module;
        private final AppCompatActivity activity;
        /**
         * Self-reference given to every ProviderImpl so that its cases can reach this component's
         * provider fields and accessors.
         */
        private final StudioComponentImpl component = this;
        /**
         * The provider fields are set once in initProviders and are read only inside
         * ProviderImpl.get, never at wiring time.
         */
        javax.inject.Provider<Retrofit.FunRestInterface> apiProvider;
        javax.inject.Provider<ImageBoundariesRepository> restClient;
        javax.inject.Provider<CropStateController> studioRouter;
        javax.inject.Provider<Cicerone<FlowRouter>> eventsPublisher;
        javax.inject.Provider<FlowRouter> eventsSource;
        javax.inject.Provider<MonoGalleryMenuHandlerFactory> viewStateProvider;
        javax.inject.Provider<MonoGalleryMenuHandler> interactor;
        javax.inject.Provider<StudioMediaNavigator> studioInteractor;
        javax.inject.Provider<KeyboardControllerProvider> navigator;
        javax.inject.Provider<KeyboardController> keyboardController;
        javax.inject.Provider<ResultListenerRegistry> resultListenerManager;
        javax.inject.Provider<FragmentBuilder<?>> editPlugin;
        javax.inject.Provider<FragmentBuilder<?>> cropPlugin;
        javax.inject.Provider<FragmentBuilder<?>> filterPlugin;
        javax.inject.Provider<FragmentBuilder<?>> tagPlugin;
        javax.inject.Provider<FragmentBuilder<?>> stickerPlugin;
        javax.inject.Provider<NavigatorHolder> backgroundTasks;

        StudioComponentImpl(StudioDependencies module, AppCompatActivity activity) {
            this.module = module;
            this.activity = activity;
            // Only wires the providers; nothing is built until a getter or inject calls get().
            this.initProviders(module, activity);
        }

        /**
         * Static accessors read by ProviderImpl: getActivity by cases 6 and 8, getModule by cases
         * 1, 7 and 9.
         */
        static AppCompatActivity getActivity(StudioComponentImpl impl) {
            return impl.activity;
        }

        static StudioDependencies getModule(StudioComponentImpl impl) {
            return impl.module;
        }

        @Override
        public CropStateController getMediaStore() {
            // The value is cached from case 2, so every caller gets the same CropStateController
            // for this component.
            return this.studioRouter.get();
        }

        @Override
        public StudioMediaValidator getStudioMediaValidator() {
            // Builds a new validator on each call; checkNotNullFromComponent throws
            // NullPointerException if the dependencies return a null context or params.
            return new StudioMediaValidator(dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getContext()), dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getStudioParams()));
        }

        @Override
        public StudioBoundariesController getBoundariesController() {
            // Builds a fresh controller on each call, but all of them share the repository cached
            // from case 0.
            return new StudioBoundariesController(dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getContext()), this.restClient.get());
        }

        ProgressDialogController createJcLogger() {
            // Not cached, so each publish use case gets its own progress-dialog controller bound
            // to this activity.
            return new ProgressDialogController(this.activity);
        }

        BuilderFragmentFactory createCriterionAdapter() {
            // Rebuilt on each call, yet the set inside always holds the same cached plugin
            // builders.
            return new BuilderFragmentFactory(this.createPluginSet());
        }

        @Override
        public ActivityResultDispatcher getActivityResultManager() {
            // Like every getter here that wraps a StudioDependencies call, nothing is cached: the
            // dependencies object is asked on every call, and a null answer throws
            // NullPointerException.
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getRxActivityResultManager());
        }

        StudioAnalyticsManager createStudioAnalyticsManager() {
            // Built anew for each publisher and error consumer that asks for one, from the
            // dependencies' events tracker and limits helper.
            return new StudioAnalyticsManager(dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getInnerEventsTracker()), dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getStudioCriterion()));
        }

        @Override
        public StudioPublishUseCase getStudioPublishUseCase() {
            // Each call builds a new publisher and a new progress controller; only the media
            // navigator inside the publisher is shared.
            return new StudioPublishUseCase(this.createEditorHost(), this.createJcLogger());
        }

        @Override
        public AdStateProvider getCoroutinesDispatchersProvider() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getSecureStorage());
        }

        @Override
        public void inject(StudioContainerFragment fragment) {
            // Sets the fragment's fields in place, so callers of inject do not need the returned
            // instance.
            this.injectFragment(fragment);
        }

        @Override
        public ExoPlayerFactory getExoPlayerFactory() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getExoPlayerFactory());
        }

        @Override
        public GeoCriterion getGeoCriterion() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getGeoCriterion());
        }

        @Override
        public Gson getGson() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getGson());
        }

        @Override
        public AnalyticsEventSender getInnerEventsTracker() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getInnerEventsTracker());
        }

        @Override
        public KeyboardController getKeyboardController() {
            // Cached from case 8, which hands the uncached provider of id 9 to StudioModule rather
            // than its value.
            return this.keyboardController.get();
        }

        @Override
        public AppPreferences getPrefs() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getPrefs());
        }

        @Override
        public ResourceProvider getResourcesProvider() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getResourcesProvider());
        }

        @Override
        public ResultListenerRegistry getResultListenerManager() {
            // Cached from case 10, whose first run also builds the shared router of case 4 if it
            // does not exist yet.
            return this.resultListenerManager.get();
        }

        @Override
        public StoreFactory getStoreFactory() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getStoreFactory());
        }

        @Override
        public StudioLimitsHelper getStudioCriterion() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getStudioCriterion());
        }

        @Override
        public StudioMediaNavigator getStudioAnalytics() {
            // Returns the cached navigator of case 3, the same instance that injectFragment and
            // createEditorHost use.
            return this.studioInteractor.get();
        }

        @Override
        public Context getContext() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getContext());
        }

        @Override
        public ErrorConsumer getPostMediaProvider() {
            // New on each call, combining the activity with a fresh request-error consumer and a
            // fresh analytics manager.
            return new ErrorConsumer(this.activity, this.createRequestErrorConsumer(), this.createStudioAnalyticsManager());
        }

        @Override
        public DialogFactory getScheduleProvider() {
            return new DialogFactory(this.activity);
        }

        @Override
        public GeoEventsTracker getGeoEventsTracker() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getGeoEventsTracker());
        }

        @Override
        public PlaceholderFactory getInteractorFactory() {
            // A new instance with no dependencies on each call, as for getPreviewProvider below.
            return new PlaceholderFactory();
        }

        @Override
        public PlaceholderProvider getPreviewProvider() {
            return new PlaceholderProvider();
        }

        @Override
        public ProfileMenuFlags getAccountProvider() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getPhotoLoader());
        }

        @Override
        public StudioParams getStudioParams() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getStudioParams());
        }

        @Override
        public BitmapPoolHolder getPreferences() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getMediaCache());
        }

        /**
         * Only ids 1, 7 and 9 are assigned as a bare ProviderImpl, so each get() on them runs the
         * switch case again. The others pass through dagger.internal.DoubleCheck.d. Assignment order feeds no values
         * between providers, since ProviderImpl reads fields only inside get().
         */
        private void initProviders(StudioDependencies module, AppCompatActivity activity) {
            this.apiProvider = new ProviderImpl<>(this.component, 1);
            this.restClient = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 0));
            this.studioRouter = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 2));
            // Caching this one Cicerone makes cases 4 and 16 derive their values from the same
            // object.
            this.eventsPublisher = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 5));
            this.eventsSource = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 4));
            this.viewStateProvider = new ProviderImpl<>(this.component, 7);
            this.interactor = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 6));
            this.studioInteractor = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 3));
            this.navigator = new ProviderImpl<>(this.component, 9);
            this.keyboardController = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 8));
            this.resultListenerManager = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 10));
            this.editPlugin = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 11));
            this.cropPlugin = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 12));
            this.filterPlugin = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 13));
            this.tagPlugin = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 14));
            this.stickerPlugin = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 15));
            this.backgroundTasks = dagger.internal.DoubleCheck.provider(new ProviderImpl<>(this.component, 16));
        }

        /**
         * Fills five fields of the fragment through StudioContainerInjector. The navigator holder
         * and the router both come from the one cached Cicerone, while the builder-fragment
         * factory is new on each injection.
         */
        private StudioContainerFragment injectFragment(StudioContainerFragment instance) {
            StudioContainerInjector.setBuilderFragmentFactory(instance, createCriterionAdapter());
            StudioContainerInjector.setNavigatorHolder(instance, this.backgroundTasks.get());
            StudioContainerInjector.setRouter(instance, this.eventsSource.get());
            StudioContainerInjector.setStudioMediaNavigator(instance, this.studioInteractor.get());
            // A null session storage throws here, after the four fields above have already been
            // set on the fragment.
            StudioContainerInjector.setPrivacyConsentChecker(instance, dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getSessionStorage()));
            return instance;
        }

        RequestErrorConsumer createRequestErrorConsumer() {
            // New on each call, built from the dependencies' context and Gson.
            return new RequestErrorConsumer(dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getContext()), dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getGson()));
        }

        Set<FragmentBuilder<?>> createPluginSet() {
            // Guava's ImmutableSet.of throws NullPointerException on a null element and keeps one
            // copy of equal elements, so the set holds up to five builders in this iteration
            // order.
            return ImmutableSet.<FragmentBuilder<?>>of(this.editPlugin.get(), this.cropPlugin.get(), this.filterPlugin.get(), this.tagPlugin.get(), this.stickerPlugin.get());
        }

        StudioPublisher createEditorHost() {
            // Each publisher is new, but the StudioMediaNavigator it receives is the cached case-3
            // value.
            return new StudioPublisher(this.activity, dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getStudioRouter()), this.createStudioAnalyticsManager(), this.studioInteractor.get());
        }

        /**
         * One provider class serves the whole graph: the id picks which switch case builds the
         * value, and the component reference lets each case read the other providers lazily.
         */
        private static final class ProviderImpl<T> implements javax.inject.Provider<T> {
            private final StudioComponentImpl component;
            private final int id;

            ProviderImpl(StudioComponentImpl component, int id) {
                this.component = component;
                this.id = id;
            }

            @Override
            public T get() {
                // The (T) casts are unchecked, so the id given to each field in initProviders must
                // match the type its case returns; a wrong pairing fails only where the value is
                // later used.
                switch (this.id) {
                    case 0:
                        // Passes the provider of id 1 itself, not its value, to the repository
                        // factory.
                        return (T) FunRestApiFactory.create(this.component.apiProvider);
                    case 1:
                        return (T) dagger.internal.Preconditions.checkNotNullFromComponent(StudioComponentImpl.getModule(this.component).api());
                    case 2:
                        return (T) StudioRouterFactory.create();
                    case 3:
                        // Calling get() on ids 4 and 6 builds them first if needed; both are
                        // cached, so later calls reuse them.
                        return (T) StudioCriterionFactory.create(this.component.eventsSource.get(), this.component.interactor.get());
                    case 4:
                        // Derives the router from the cached Cicerone of id 5.
                        return (T) SettingsFactory.createSettings(this.component.eventsPublisher.get());
                    case 5:
                        return (T) SettingsSourceFactory.createSettingsSource();
                    case 6:
                        // Hands over the uncached provider of id 7, so each get() on it asks the
                        // dependencies again.
                        return (T) StudioPresenterFactory.create(StudioComponentImpl.getActivity(this.component), this.component.viewStateProvider);
                    case 7:
                        return (T) dagger.internal.Preconditions.checkNotNullFromComponent(StudioComponentImpl.getModule(this.component).getMonoGalleryMenuHandlerFactory());
                    case 8:
                        // Passes the activity and the uncached provider of id 9, not a resolved
                        // value.
                        return (T) KeyboardControllerFactory.create(StudioComponentImpl.getActivity(this.component), this.component.navigator);
                    case 9:
                        return (T) dagger.internal.Preconditions.checkNotNullFromComponent(StudioComponentImpl.getModule(this.component).getKeyboardController());
                    case 10:
                        return (T) ResultListenerManagerFactory.create(this.component.eventsSource.get());
                    case 11:
                        // Cases 11 to 15 each hand this whole component to a StudioModule feature
                        // method, which can call any of its getters.
                        return (T) CropPluginFactory.create(this.component);
                    case 12:
                        return (T) StudioPluginFactory.create(this.component);
                    case 13:
                        return (T) FilterPluginFactory.create(this.component);
                    case 14:
                        return (T) TagPluginFactory.create(this.component);
                    case 15:
                        return (T) EditPluginFactory.create(this.component);
                    case 16:
                        // Uses the same cached Cicerone as case 4, so the navigator holder and the
                        // router share it.
                        return (T) AnalyticsFactory.createAnalytics(this.component.eventsPublisher.get());
                    default:
                        // Reached only with an id outside 0 to 16, which initProviders never
                        // assigns.
                        throw new AssertionError(this.id);
                }
            }
        }
    }
}
