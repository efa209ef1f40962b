/*
 * Wires the LansaRa dialog: a factory checks six inputs and builds a component, and the
 * component's show injects a LansaRaDialogFragment with a controller plus three values read from
 * LansaRaDependencies. The controller and the LansaRaStore are built lazily through
 * SwitchingProvider, and the DoubleCheck providers used by show keep one controller and one store
 * per component. Building the controller first pulls the store, whose factory is assembled from
 * the dependencies, registry, state holder and popup params.
 */
package boost.ui2;

import androidx.appcompat.app.AppCompatActivity;
import app.boost.activation.LansaRaStore;
import app.boost.activation.LansaRaStoreFactory;
import app.lansara.di.LansaRaFragmentInjector;
import app.state3.StateHolder;
import priridor.BadgeStateMapper;
import boost.activation.ui.LansaRaController;
import boost.activation.ui.LansaRaControllerImpl;
import co.telralio.boost.activation.impl.ui.platform.LansaRaDialogFragment;
import co.telralio.boost.common.BoostPopupParams;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import viewmodel.retained.InstanceRegistry;

public final class LansaRaComponent2 {

    private static final class ActivationComponentFactory implements LansaRaComponent.LansaRaComponentFactory {
        @Override
        public LansaRaComponent create(LansaRaDependencies lansaRaDependencies, InstanceRegistry instanceRegistry, StateHolder stateHolder, Function1<? super Boolean, Unit> function1, AppCompatActivity appCompatActivity, BoostPopupParams boostPopupParams) {
            // Each null argument is rejected with NullPointerException before any component is
            // built.
            Preconditions.checkNotNull(lansaRaDependencies);
            Preconditions.checkNotNull(instanceRegistry);
            Preconditions.checkNotNull(stateHolder);
            Preconditions.checkNotNull(function1);
            Preconditions.checkNotNull(appCompatActivity);
            Preconditions.checkNotNull(boostPopupParams);
            return new ActivationComponentImpl(lansaRaDependencies, instanceRegistry, stateHolder, function1, appCompatActivity, boostPopupParams);
        }
    }

    /**
     * Returns a new factory on each call; the factory has no fields, so any instance behaves the
     * same.
     */
    public static LansaRaComponent.LansaRaComponentFactory createFactory() {
        return new ActivationComponentFactory();
    }

    private static final class ActivationComponentImpl implements LansaRaComponent {
        Provider<LansaRaController> controllerProvider;
        Provider<LansaRaControllerImpl> controllerImplProvider;
        private final LansaRaDependencies dependencies;
        private final BoostPopupParams popupParams;
        private final InstanceRegistry instanceRegistry;
        /**
         * Handed to each SwitchingProvider so its get() can reach this component's fields and
         * helper methods.
         */
        private final ActivationComponentImpl self = this;
        private final StateHolder stateHolder;
        /**
         * Read by the controller binding at get() time, so every controller built through it
         * receives the same cached store.
         */
        Provider<LansaRaStore> storeProvider;

        ActivationComponentImpl(LansaRaDependencies dependencies, InstanceRegistry instanceRegistry, StateHolder stateHolder, Function1<? super Boolean, Unit> function1, AppCompatActivity appCompatActivity, BoostPopupParams popupParams) {
            this.dependencies = dependencies;
            this.instanceRegistry = instanceRegistry;
            this.stateHolder = stateHolder;
            this.popupParams = popupParams;
            // Must run in the constructor: show and the SwitchingProvider bindings read the
            // provider fields, which stay null until this call.
            initProviders(dependencies, instanceRegistry, stateHolder, function1, appCompatActivity, popupParams);
        }

        @Override
        public void show(LansaRaDialogFragment fragment) {
            // The first call builds the controller, which in turn builds the store; later calls
            // reuse both. The fragment returned by injectFragment is not used.
            injectFragment(fragment);
        }

        private void initProviders(LansaRaDependencies dependencies, InstanceRegistry instanceRegistry, StateHolder stateHolder , Function1<? super Boolean, Unit> func, AppCompatActivity activity, BoostPopupParams popupParams){
            // Binding id 1 builds the store; DoubleCheck makes the first get() build it and every
            // later get() return that same object.
            this.storeProvider = DoubleCheck.provider(new SwitchingProvider<LansaRaStore>(this.self, 1));
            // Unwrapped: each get() on this field builds a new LansaRaControllerImpl,
            // while controllerProvider goes through DoubleCheck.
            Provider<LansaRaControllerImpl> controllerImplProvider = new SwitchingProvider<LansaRaControllerImpl>(this.self, 0);
            this.controllerImplProvider = controllerImplProvider;
            // Raw cast: the controller is exposed through its interface type
            this.controllerProvider = DoubleCheck.provider((Provider) controllerImplProvider);
        }

        /**
         * Reads dependencies on every call; argument order must match the
         * LansaRaStoreFactory constructor.
         */
        LansaRaStoreFactory createStoreParams() {
            // A null from any dependency getter throws NullPointerException here, before the
            // factory is built.
            return new LansaRaStoreFactory(Preconditions.checkNotNullFromComponent(this.dependencies.getStoreFactory()), this.instanceRegistry, this.stateHolder, Preconditions.checkNotNullFromComponent(this.dependencies.getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(this.dependencies.getTrackingProvider()), this.popupParams, Preconditions.checkNotNullFromComponent(this.dependencies.getNavigator()));
        }

        private LansaRaDialogFragment injectFragment(LansaRaDialogFragment fragment) {
            // Resolving controllerProvider here builds the controller on the first show and
            // returns the cached one afterwards.
            LansaRaFragmentInjector.setBoostRouter(fragment, this.controllerProvider.get());
            // These three values are fetched from LansaRaDependencies on every injection, not
            // cached; a null from any getter throws NullPointerException.
            LansaRaFragmentInjector.setBoostToaster(fragment, Preconditions.checkNotNullFromComponent(this.dependencies.getToastProvider()));
            LansaRaFragmentInjector.setBoostActivityProvider(fragment, Preconditions.checkNotNullFromComponent(this.dependencies.getDialogFactory()));
            LansaRaFragmentInjector.setBoostPresenterFactory(fragment, Preconditions.checkNotNullFromComponent(this.dependencies.getDialogLauncher()));
            return fragment;
        }

        /**
         * Maps an integer id to one binding of this component, so both providers share one class
         * and build their objects lazily from the component's current fields.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final ActivationComponentImpl componentImpl;
            private final int id;

            SwitchingProvider(ActivationComponentImpl activationComponentImpl, int id) {
                this.componentImpl = activationComponentImpl;
                this.id = id;
            }

            @Override
            public T get(){
                switch (this.id) {
                    case 0:
                        // Builds a new controller from the dispatchers, a fresh BadgeStateMapper,
                        // the cached store, the popup holder and the prefs, in the constructor's
                        // argument order.
                        return (T) new LansaRaControllerImpl(
                                Preconditions.checkNotNullFromComponent(ActivationComponentImpl.getDependencies(this.componentImpl).getCoroutinesDispatchersProvider()),
                                this.componentImpl.createBadgeStateMapper(),
                                this.componentImpl.storeProvider.get(),
                                Preconditions.checkNotNullFromComponent(ActivationComponentImpl.getDependencies(this.componentImpl).getPopupHolder()),
                                Preconditions.checkNotNullFromComponent(ActivationComponentImpl.getDependencies(this.componentImpl).getPrefs())
                        );
                    case 1:
                        // Builds the store from a newly assembled LansaRaStoreFactory; reached
                        // through storeProvider, this runs once per component.
                        return (T) LansaRaProvider.provide(this.componentImpl.createStoreParams());
                    default:
                        // initProviders assigns only ids 0 and 1; any other id fails with
                        // AssertionError.
                        throw new AssertionError(this.id);
                }
            }
        }

        /**
         * Static accessor that SwitchingProvider uses to read the component's dependencies.
         */
        static LansaRaDependencies getDependencies(ActivationComponentImpl activationComponentImpl) {
            return activationComponentImpl.dependencies;
        }

        /**
         * Creates a new mapper on each call, reading the resources provider from the dependencies
         * each time; a null provider throws NullPointerException.
         */
        BadgeStateMapper createBadgeStateMapper(){
            return new BadgeStateMapper(Preconditions.checkNotNullFromComponent(this.dependencies.getResourcesProvider()));
        }
    }
}
