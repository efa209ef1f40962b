package studio.di;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.abuse.DialogFactory;
import app.activityresult.RxActivityResultManager;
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
import app.navigation.Router;
import app.player.ExoPlayerFactory;
import app.prefs.AppPreferences;
import app.presenter.ProgressDialogController;
import app.profile.ProfileMenuFlags;
import app.resultlistener.ResultListenerRegistry;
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
import ju.Cicerone;
import ju.NavigatorHolder;
import mobi.garlavel.app.features.params.StudioParams;
import mobi.garlavel.rest.RequestErrorConsumer;
import mobi.garlavel.rest.retrofit.Retrofit;
import mobi.garlavel.studio.container.StudioContainerFragment;
import resources.ResourceProvider;
import studio.analytics.StudioAnalyticsManager;
import studio.cyvonex.ImageBoundariesRepository;
import studio.errors.ErrorConsumer;
import studio.placeholders.PlaceholderFactory;
import studio.placeholders.PlaceholderProvider;
import studio.brilarix.StudioLimitsHelper;
import studio.lordetia.StudioMediaValidator;
import zenderio.StudioBoundariesController;

/**
 * Entry point for the studio graph. Each builder() call returns a new factory, and each create()
 * call a new component with its own providers.
 */
public final class StudioComponentFactory {
    public static StudioComponent.ComponentFactory builder() {
        return new BuilderImpl();
    }

    private static final class BuilderImpl implements StudioComponent.ComponentFactory {
        @Override
        public StudioComponent create(StudioDependencies module, AppCompatActivity activity) {
            d30.e_2.a(module);
            d30.e_2.a(activity);
            return new StudioComponentImpl(module, activity);
        }
    }

    /**
     * Graph for one activity and one StudioDependencies. Methods that call new return a fresh
     * object every call. Getters that call a field's get() go through the providers built in
     * initProviders.
     */
    private static final class StudioComponentImpl implements StudioComponent {
        private final StudioDependencies module;
        private final AppCompatActivity activity;
        /**
         * Self reference handed to every ProviderImpl and, as a StudioComponent, to the plugin
         * factories in cases 11 to 15.
         */
        private final StudioComponentImpl component = this;
        /**
         * Go by the type argument, not the field name. restClient holds the
         * ImageBoundariesRepository, studioRouter the CropStateController, eventsPublisher the
         * Cicerone, eventsSource the Router, and backgroundTasks the NavigatorHolder.
         */
        d30.f_2<Retrofit.FunRestInterface> apiProvider;
        d30.f_2<ImageBoundariesRepository> restClient;
        d30.f_2<CropStateController> studioRouter;
        d30.f_2<Cicerone<Router>> eventsPublisher;
        d30.f_2<Router> eventsSource;
        d30.f_2<MonoGalleryMenuHandlerFactory> viewStateProvider;
        d30.f_2<MonoGalleryMenuHandler> interactor;
        d30.f_2<StudioMediaNavigator> studioInteractor;
        d30.f_2<KeyboardControllerProvider> navigator;
        d30.f_2<KeyboardController> keyboardController;
        d30.f_2<ResultListenerRegistry> resultListenerManager;
        d30.f_2<FragmentBuilder<?>> editPlugin;
        d30.f_2<FragmentBuilder<?>> cropPlugin;
        d30.f_2<FragmentBuilder<?>> filterPlugin;
        d30.f_2<FragmentBuilder<?>> tagPlugin;
        d30.f_2<FragmentBuilder<?>> stickerPlugin;
        d30.f_2<NavigatorHolder> backgroundTasks;

        StudioComponentImpl(StudioDependencies module, AppCompatActivity activity) {
            this.module = module;
            this.activity = activity;
            // Must run before any getter. ProviderImpl reads sibling fields when get() runs, so a
            // field still unassigned there causes a NullPointerException.
            this.initProviders(module, activity);
        }

        /**
         * Static accessors used by ProviderImpl cases 1, 6, 7, 8 and 9.
         */
        static AppCompatActivity getActivity(StudioComponentImpl impl) {
            return impl.activity;
        }

        static StudioDependencies getModule(StudioComponentImpl impl) {
            return impl.module;
        }

        @Override
        public CropStateController getCropStateController() {
            return this.studioRouter.get();
        }

        @Override
        public StudioMediaValidator getStudioMediaValidator() {
            return new StudioMediaValidator(d30.e_2.c(this.module.getContext()), d30.e_2.c(this.module.getStudioParams()));
        }

        @Override
        public StudioBoundariesController getBoundariesController() {
            return new StudioBoundariesController(d30.e_2.c(this.module.getContext()), this.restClient.get());
        }

        ProgressDialogController createJcLogger() {
            return new ProgressDialogController(this.activity);
        }

        /**
         * Builds a new factory over the five plugin builders on every call, including once per
         * injectFragment.
         */
        BuilderFragmentFactory createCriterionAdapter() {
            return new BuilderFragmentFactory(this.createPluginSet());
        }

        @Override
        public RxActivityResultManager getActivityResultManager() {
            return d30.e_2.c(this.module.getRxActivityResultManager());
        }

        @Override
        public StudioAnalyticsManager getStudioAnalytics() {
            // A new manager per call. getErrorConsumer and createEditorHost each get their own.
            return new StudioAnalyticsManager(d30.e_2.c(this.module.getInnerEventsTracker()), d30.e_2.c(this.module.getStudioCriterion()));
        }

        @Override
        public StudioPublishUseCase getStudioPublishUseCase() {
            return new StudioPublishUseCase(this.createEditorHost(), this.createJcLogger());
        }

        @Override
        public AdStateProvider getCoroutinesDispatchersProvider() {
            return d30.e_2.c(this.module.getSecureStorage());
        }

        @Override
        public void inject(StudioContainerFragment fragment) {
            this.injectFragment(fragment);
        }

        @Override
        public ExoPlayerFactory getExoPlayerFactory() {
            return d30.e_2.c(this.module.getExoPlayerFactory());
        }

        @Override
        public GeoCriterion getGeoCriterion() {
            return d30.e_2.c(this.module.getGeoCriterion());
        }

        @Override
        public Gson getGson() {
            return d30.e_2.c(this.module.getGson());
        }

        @Override
        public AnalyticsEventSender getInnerEventsTracker() {
            return d30.e_2.c(this.module.getInnerEventsTracker());
        }

        @Override
        public KeyboardController getKeyboardController() {
            return this.keyboardController.get();
        }

        @Override
        public AppPreferences getPrefs() {
            return d30.e_2.c(this.module.getPrefs());
        }

        @Override
        public ResourceProvider getResourcesProvider() {
            return d30.e_2.c(this.module.getResourcesProvider());
        }

        @Override
        public ResultListenerRegistry getResultListenerManager() {
            return this.resultListenerManager.get();
        }

        @Override
        public StoreFactory getStoreFactory() {
            return d30.e_2.c(this.module.getStoreFactory());
        }

        @Override
        public StudioLimitsHelper getStudioCriterion() {
            return d30.e_2.c(this.module.getStudioCriterion());
        }

        @Override
        public StudioMediaNavigator getStudioMediaNavigator() {
            return this.studioInteractor.get();
        }

        @Override
        public Context getContext() {
            return d30.e_2.c(this.module.getContext());
        }

        @Override
        public ErrorConsumer getErrorConsumer() {
            return new ErrorConsumer(this.activity, this.createRequestErrorConsumer(), this.getStudioAnalytics());
        }

        @Override
        public DialogFactory getDialogFactory() {
            return new DialogFactory(this.activity);
        }

        @Override
        public GeoEventsTracker getGeoEventsTracker() {
            return d30.e_2.c(this.module.getGeoLocator());
        }

        @Override
        public PlaceholderFactory getPlaceholderFactory() {
            return new PlaceholderFactory();
        }

        @Override
        public PlaceholderProvider getPlaceholderProvider() {
            return new PlaceholderProvider();
        }

        @Override
        public ProfileMenuFlags getProfileMenuFlags() {
            return d30.e_2.c(this.module.getPhotoLoader());
        }

        @Override
        public StudioParams getStudioParams() {
            return d30.e_2.c(this.module.getStudioParams());
        }

        @Override
        public BitmapPoolHolder getBitmapPoolHolder() {
            return d30.e_2.c(this.module.getMediaCache());
        }

        /**
         * Only ids 1, 7 and 9 are assigned as a bare ProviderImpl, so each get() on them runs the
         * switch case again. The others pass through d30.b_2.d. Assignment order feeds no values
         * between providers, since ProviderImpl reads fields only inside get().
         */
        private void initProviders(StudioDependencies module, AppCompatActivity activity) {
            this.apiProvider = new ProviderImpl<>(this.component, 1);
            this.restClient = d30.b_2.d(new ProviderImpl<>(this.component, 0));
            this.studioRouter = d30.b_2.d(new ProviderImpl<>(this.component, 2));
            this.eventsPublisher = d30.b_2.d(new ProviderImpl<>(this.component, 5));
            this.eventsSource = d30.b_2.d(new ProviderImpl<>(this.component, 4));
            this.viewStateProvider = new ProviderImpl<>(this.component, 7);
            this.interactor = d30.b_2.d(new ProviderImpl<>(this.component, 6));
            this.studioInteractor = d30.b_2.d(new ProviderImpl<>(this.component, 3));
            this.navigator = new ProviderImpl<>(this.component, 9);
            this.keyboardController = d30.b_2.d(new ProviderImpl<>(this.component, 8));
            this.resultListenerManager = d30.b_2.d(new ProviderImpl<>(this.component, 10));
            this.editPlugin = d30.b_2.d(new ProviderImpl<>(this.component, 11));
            this.cropPlugin = d30.b_2.d(new ProviderImpl<>(this.component, 12));
            this.filterPlugin = d30.b_2.d(new ProviderImpl<>(this.component, 13));
            this.tagPlugin = d30.b_2.d(new ProviderImpl<>(this.component, 14));
            this.stickerPlugin = d30.b_2.d(new ProviderImpl<>(this.component, 15));
            this.backgroundTasks = d30.b_2.d(new ProviderImpl<>(this.component, 16));
        }

        /**
         * Resolving these pulls in the provider chain. The Router (case 4) and the NavigatorHolder
         * (case 16) both call eventsPublisher.get(), and studioInteractor (case 3) also resolves
         * eventsSource and interactor.
         */
        private StudioContainerFragment injectFragment(StudioContainerFragment instance) {
            StudioContainerInjector.setBuilderFragmentFactory(instance, createCriterionAdapter());
            StudioContainerInjector.setNavigatorHolder(instance, this.backgroundTasks.get());
            StudioContainerInjector.setRouter(instance, this.eventsSource.get());
            StudioContainerInjector.setStudioMediaNavigator(instance, this.studioInteractor.get());
            StudioContainerInjector.setSessionStorage(instance, d30.e_2.c(this.module.getSessionStorage()));
            return instance;
        }

        RequestErrorConsumer createRequestErrorConsumer() {
            return new RequestErrorConsumer(d30.e_2.c(this.module.getContext()), d30.e_2.c(this.module.getGson()));
        }

        Set<FragmentBuilder<?>> createPluginSet() {
            // ImmutableSet.of throws NullPointerException on a null element and collapses equal
            // elements. Iteration follows argument order, so five builders give at most five
            // entries.
            return ImmutableSet.<FragmentBuilder<?>>of(this.editPlugin.get(), this.cropPlugin.get(), this.filterPlugin.get(), this.tagPlugin.get(), this.stickerPlugin.get());
        }

        StudioPublisher createEditorHost() {
            // Uses a fresh analytics manager but the studioInteractor provider's value.
            return new StudioPublisher(this.activity, d30.e_2.c(this.module.getStudioRouter()), this.getStudioAnalytics(), this.studioInteractor.get());
        }

        /**
         * One class serves every binding, and id selects the switch case. Ids must match the
         * numbers used in initProviders. Any other id is accepted here but throws AssertionError
         * when get() is called.
         */
        private static final class ProviderImpl<T> implements d30.f_2<T> {
            private final StudioComponentImpl component;
            private final int id;

            ProviderImpl(StudioComponentImpl component, int id) {
                this.component = component;
                this.id = id;
            }

            @Override
            public T get() {
                // The unchecked (T) casts rely on each field's type argument matching its case. A
                // mismatch surfaces as ClassCastException where the value is used.
                switch (this.id) {
                    case 0:
                        // Cases 0, 6 and 8 pass the provider field itself, not a resolved
                        // instance.
                        return (T) FunRestApiFactory.create(this.component.apiProvider);
                    case 1:
                        return (T) d30.e_2.c(StudioComponentImpl.getModule(this.component).api());
                    case 2:
                        return (T) StudioRouterFactory.create();
                    case 3:
                        // Depends on cases 4 and 6 through the eventsSource and interactor fields.
                        return (T) StudioCriterionFactory.create(this.component.eventsSource.get(), this.component.interactor.get());
                    case 4:
                        return (T) SettingsFactory.createSettings(this.component.eventsPublisher.get());
                    case 5:
                        return (T) SettingsSourceFactory.createSettingsSource();
                    case 6:
                        return (T) StudioPresenterFactory.create(StudioComponentImpl.getActivity(this.component), this.component.viewStateProvider);
                    case 7:
                        return (T) d30.e_2.c(StudioComponentImpl.getModule(this.component).getMonoGalleryMenuHandlerFactory());
                    case 8:
                        return (T) KeyboardControllerFactory.create(StudioComponentImpl.getActivity(this.component), this.component.navigator);
                    case 9:
                        return (T) d30.e_2.c(StudioComponentImpl.getModule(this.component).getKeyboardControllerProvider());
                    case 10:
                        return (T) ResultListenerManagerFactory.create(this.component.eventsSource.get());
                    case 11:
                        // Pairing follows the id, not the field name. editPlugin uses
                        // CropPluginFactory, cropPlugin uses StudioPluginFactory, and
                        // stickerPlugin uses EditPluginFactory.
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
                        return (T) AnalyticsFactory.createAnalytics(this.component.eventsPublisher.get());
                    default:
                        throw new AssertionError(this.id);
                }
            }
        }
    }
}
