/*
 * Builds a dependency component from a FeatureDependencies object. FactoryImpl rejects a null
 * dependencies argument and creates ComponentImpl. Most of its getters forward to a method of the
 * dependencies, while the ShareHandler and SurveyDialogLauncher come from two lazily created,
 * cached providers. Those providers are set up in the constructor, so each component instance
 * makes at most one of each object, on the first request.
 */
package app.di.component;

import ads.state.AdStateProvider;
import analytics.AnalyticsLogger;
import app.toolbar.ToolbarHeightSource;
import cache.PrefsEditor;
import config.ConfigProvider;
import survey.ShareHandler;
import survey.ShareInfo;
import survey.SurveyDialogLauncher;
import survey.SurveySource;
import survey.SurveyWebViewLoader;

public final class ComponentFactory {

    /**
     * Each call returns a new factory; the factory holds no state.
     */
    public static FeatureComponent.Factory createFactory() {
        return new FactoryImpl();
    }

    private static final class ComponentImpl implements FeatureComponent {
        private final ComponentImpl component = this;

        /**
         * Assigned in initLazies during construction, so they are non-null by the time any getter
         * runs.
         */
        private javax.inject.Provider<ShareHandler> shareHandlerProvider;
        private javax.inject.Provider<SurveyDialogLauncher> dialogLauncherProvider;

        private final FeatureDependencies dependencies;

        // Creates the binding selected by id.
        private static final class LazyProvider<T> implements javax.inject.Provider<T> {
            private final ComponentImpl component;

            private final int id;

            LazyProvider(ComponentImpl component, int id) {
                this.component = component;
                this.id = id;
            }

            @Override
            @SuppressWarnings("unchecked")
            public T get() {
                // The id picks the binding: 0 yields the SurveyDialogLauncher from
                // SettingsProvider and 1 the ShareHandler from InterceptorProvider; these must
                // stay in step with the ids used in initLazies.
                switch (id) {
                    case 0:
                        return (T) SettingsProvider.createSettings();

                    case 1:
                        return (T) InterceptorProvider.createInterceptor();

                    default:
                        // Any other id is a wiring mistake, reported as an AssertionError carrying
                        // the id.
                        throw new AssertionError(id);
                }
            }
        }

        ComponentImpl(FeatureDependencies dependencies) {
            this.dependencies = dependencies;
            initLazies(dependencies);
        }

        private void initLazies(FeatureDependencies dependencies) {
            // DoubleCheck.provider memoizes, so the first get() builds the object and every later
            // call on this component returns the same instance.
            this.dialogLauncherProvider = dagger.internal.DoubleCheck.provider(new LazyProvider<>(component, 0));
            this.shareHandlerProvider = dagger.internal.DoubleCheck.provider(new LazyProvider<>(component, 1));
        }

        @Override
        public ConfigProvider getConfigProvider() {
            // checkNotNullFromComponent throws if the dependency returns null, so a missing
            // binding fails at the call site rather than later; the other forwarding getters
            // follow the same pattern.
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getCacheRepository());
        }

        @Override
        public ToolbarHeightSource getDeviceInfoProvider() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getNavigationApi());
        }

        @Override
        public ShareHandler getSurveyRepository() {
            // Comes from this component's own cached provider, built through InterceptorProvider,
            // not from the dependencies.
            return this.shareHandlerProvider.get();
        }

        @Override
        public AnalyticsLogger getAnalyticsTracker() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getAnalyticsTracker());
        }

        @Override
        public ShareInfo getSurveyRouter() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getFeatureRouter());
        }

        @Override
        public AdStateProvider getCoroutinesDispatchersProvider() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getCoroutinesDispatchersProvider());
        }

        @Override
        public PrefsEditor getPrefsEditor() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getPrefsEditor());
        }

        @Override
        public app.store.StoreFactory getStoreFactory() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getStoreFactory());
        }

        @Override
        public SurveyWebViewLoader getSurveyStore() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getStateHolder());
        }

        @Override
        public SurveySource getSurveyNavigator() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getConfig());
        }

        @Override
        public SurveyDialogLauncher getDialogLauncher() {
            return this.dialogLauncherProvider.get();
        }
    }

    private static final class FactoryImpl implements FeatureComponent.Factory {

        @Override
        public FeatureComponent create(FeatureDependencies dependencies) {
            // A null dependencies argument fails here, before any component exists.
            dagger.internal.Preconditions.checkNotNull(dependencies);
            return new ComponentImpl(dependencies);
        }
    }
}
