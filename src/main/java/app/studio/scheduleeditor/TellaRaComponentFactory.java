/*
 * Builds the injection component for the schedule editor and uses it to give a TellaRaFragment its
 * presenter and router. The factory checks its inputs and creates one component, which holds a
 * memoized provider for TellaRaContract. The store built from ScheduleEditComponent is therefore
 * created once per component, on first use. Each inject call then builds a new TellaRaController
 * around that shared contract and sets the schedule provider as the router.
 */
package app.studio.scheduleeditor;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import mobi.garlavel.profile.schedule.ScheduleContentInfo;
import mobi.garlavel.studio.textpost.domain.model.ScheduledTimeSec;
import mobi.garlavel.studio.textpost.ui.tellara.platform.TellaRaFragment;

import transformers.ScheduledEditorTransformer;

import tellara.ScheduleEditComponent;
import tellara.TellaRaContract;

import tellara.inject.TellaRaInjector;

import milaren.TellaRaController;

import transformers.ScheduledEditorTransformer;

import viewmodel.retained.InstanceRegistry;

public final class TellaRaComponentFactory {
    public static TellaRaComponent.Factory create() {
        return new FactoryImpl();
    }

    private static final class FactoryImpl implements TellaRaComponent.Factory {
        @Override
        public TellaRaComponent create(
                TellaRaDependencies tellaRaDependencies,
                InstanceRegistry instanceRegistry,
                AppCompatActivity activity,
                ScheduleContentInfo scheduleContentInfo,
                ScheduledTimeSec scheduledTime
        ) {
            Preconditions.checkNotNull(tellaRaDependencies);
            Preconditions.checkNotNull(instanceRegistry);
            Preconditions.checkNotNull(activity);
            // scheduleContentInfo is the only argument not checked, so it may be null and reaches
            // ScheduleEditComponent as given.
            Preconditions.checkNotNull(scheduledTime);
            return new TellaRaComponentImpl(tellaRaDependencies, instanceRegistry, activity, scheduleContentInfo, scheduledTime);
        }
    }

    private static final class TellaRaComponentImpl implements TellaRaComponent {
        private final TellaRaDependencies tellaRaDependencies;
        private final TellaRaComponentImpl tellaRaComponentImpl;
        private final InstanceRegistry instanceRegistry;
        private final ScheduledTimeSec scheduledTimeSec;
        private final ScheduleContentInfo scheduleContentInfo;
        private final AppCompatActivity activity;

        Provider<TellaRaContract> presenterProvider;

        TellaRaComponentImpl(
                TellaRaDependencies tellaRaDependencies,
                InstanceRegistry instanceRegistry,
                AppCompatActivity activity,
                ScheduleContentInfo scheduleContentInfo,
                ScheduledTimeSec scheduledTimeSec
        ) {
            // Assigned first because initPresenter hands this field to PresenterProvider; assigned
            // later, the provider would capture null.
            this.tellaRaComponentImpl = this;
            this.tellaRaDependencies = tellaRaDependencies;
            this.instanceRegistry = instanceRegistry;
            this.scheduledTimeSec = scheduledTimeSec;
            this.scheduleContentInfo = scheduleContentInfo;
            this.activity = activity;
            initPresenter(tellaRaDependencies, instanceRegistry, activity, scheduleContentInfo, scheduledTimeSec);
        }

        private void initPresenter(
                TellaRaDependencies dependencies,
                InstanceRegistry instanceRegistry,
                AppCompatActivity activity,
                ScheduleContentInfo contentInfo,
                ScheduledTimeSec timeSec
        ) {
            // DoubleCheck makes the provider create the contract on the first get and return that
            // same instance afterwards, with thread-safe initialisation.
            this.presenterProvider = DoubleCheck.provider(new PresenterProvider<>(tellaRaComponentImpl, 0));
        }

        private TellaRaFragment injectFragment(TellaRaFragment tellaRaFragment) {
            // Each inject creates a new TellaRaController, but every controller wraps the
            // single cached TellaRaContract.
            TellaRaInjector.setPresenter(tellaRaFragment, createDependencies());
            // checkNotNullFromComponent fails at once if the dependencies return null, so a null
            // router is never injected.
            TellaRaInjector.setRouter(tellaRaFragment, Preconditions.checkNotNullFromComponent(tellaRaDependencies.getScheduleProvider()));
            return tellaRaFragment;
        }

        @Override
        public void inject(TellaRaFragment tellaRaFragment) {
            injectFragment(tellaRaFragment);
        }

        /**
         * Called once per inject. presenterProvider.get() returns the cached contract after its
         * first call, while the transformer is new each time.
         */
        TellaRaController createDependencies() {
            return new TellaRaController(
                    presenterProvider.get(),
                    new ScheduledEditorTransformer(),
                    Preconditions.checkNotNullFromComponent(tellaRaDependencies.getCoroutinesDispatchersProvider()),
                    activity,
                    Preconditions.checkNotNullFromComponent(tellaRaDependencies.getScheduleProvider()),
                    Preconditions.checkNotNullFromComponent(tellaRaDependencies.getAccountProvider()),
                    Preconditions.checkNotNullFromComponent(tellaRaDependencies.getStudioAnalytics())
            );
        }

        /**
         * Called from PresenterProvider, so behind DoubleCheck it runs on the first get only.
         */
        ScheduleEditComponent createStoreBuilder() {
            return new ScheduleEditComponent(
                    Preconditions.checkNotNullFromComponent(tellaRaDependencies.getStoreFactory()),
                    Preconditions.checkNotNullFromComponent(tellaRaDependencies.getCoroutinesDispatchersProvider()),
                    instanceRegistry,
                    scheduledTimeSec,
                    scheduleContentInfo,
                    Preconditions.checkNotNullFromComponent(tellaRaDependencies.getPreviewProvider()),
                    Preconditions.checkNotNullFromComponent(tellaRaDependencies.getInteractorFactory()),
                    Preconditions.checkNotNullFromComponent(tellaRaDependencies.getPostMediaProvider())
            );
        }

        /**
         * Returns a new transformer on each call, separate from the one created in
         * createDependencies.
         */
        ScheduledEditorTransformer createResourceHelper() {
            return new ScheduledEditorTransformer();
        }

        private static final class PresenterProvider<T> implements Provider<T> {
            private final TellaRaComponentImpl component;
            private final int index;

            PresenterProvider(TellaRaComponentImpl tellaRaComponentImpl, int i) {
                this.component = tellaRaComponentImpl;
                this.index = i;
            }

            @Override
            public T get() {
                // Index 0 is the only binding. Any other index throws AssertionError carrying that
                // index.
                if (index == 0) {
                    // Unchecked cast. T is TellaRaContract at the one place this provider
                    // is constructed.
                    return (T) TellaRaPresenterFactory.create(component.createStoreBuilder());
                }
                throw new AssertionError(index);
            }
        }
    }
}
