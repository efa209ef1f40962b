/*
 * Wires the action sheet's objects for one ActionSheetDialogFragment: factory() returns a
 * ComponentFactory, whose create null-checks its inputs and builds an ActionSheetComponentImpl.
 * That component keeps one store and one presenter per instance by wrapping providers in
 * DoubleCheck, while item mappers and store factories are built fresh on each call. bind fills the
 * fragment's controller, resources provider and child component factory through
 * ActionSheetFragmentInjector. The controller is the memoized presenter, which holds the memoized
 * store and the caller's onVotedAction callback.
 */
package actionsheet.injection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import actionsheet.mapper.ActionSheetItemMapper;
import mobi.garlavel.actionsheet.GarlaVelInterop;
import mobi.garlavel.actionsheet.ui.platform.ActionSheetDialogFragment;
import presentation.ActionSheetInteractor;
import presentation.ActionSheetPresenter;
import store.ActionSheetStore;
import store.ActionSheetStoreFactory;
import ui.actionsheet.injection.ActionSheetFragmentInjector;
import viewmodel.retained.InstanceRegistry;

public final class ActionSheetComponent2 {

    /**
     * The values passed to create are kept as fields and read only when a provider's get runs, so
     * nothing is built until bind is called.
     */
    private static final class ActionSheetComponentImpl implements ActionSheetComponent {
        private final ActionSheetComponentImpl actionSheetComponentImpl = this;
        javax.inject.Provider<ActionSheetStore> storeProvider;
        /**
         * Not memoized by itself: each get builds a new presenter, and only interactorProvider
         * calls it here.
         */
        javax.inject.Provider<ActionSheetPresenter> presenterProvider;
        private final ActionSheetDependencies actionSheetDependencies;
        private final InstanceRegistry instanceRegistry;
        private final Boolean premiumFlag;
        private final Function0<Unit> onVotedAction;
        private final GarlaVelInterop interop;
        javax.inject.Provider<ActionSheetInteractor> interactorProvider;

        /**
         * One Provider class serves every binding, and the id picks what get builds, so the ids
         * must match the numbers used in initialize.
         */
        private static final class ProviderImpl<T> implements javax.inject.Provider<T> {
            private final ActionSheetComponentImpl actionSheetComponentImpl;

            private final int id;

            ProviderImpl(ActionSheetComponentImpl actionSheetComponentImpl, int i) {
                this.actionSheetComponentImpl = actionSheetComponentImpl;
                this.id = i;
            }

            // id 0 builds the presenter, id 1 the store
            @Override
            public T get() {
                int i = this.id;
                if (i == 0) {
                    // Dependencies are fetched on every get rather than cached, and
                    // checkNotNullFromComponent throws a NullPointerException if the dependencies
                    // object returns null.
                    return (T) new ActionSheetPresenter(dagger.internal.Preconditions.checkNotNullFromComponent(this.actionSheetComponentImpl.actionSheetDependencies.getCoroutinesDispatchersProvider()),
                            this.actionSheetComponentImpl.createResourcesHelper(),
                            this.actionSheetComponentImpl.storeProvider.get(),
                            this.actionSheetComponentImpl.onVotedAction);
                }
                if (i == 1) {
                    // createStore builds a fresh ActionSheetStoreFactory, but storeProvider's
                    // DoubleCheck wrapper makes this branch run at most once per component.
                    return (T) ActionSheetStoreProvider.provide(this.actionSheetComponentImpl.createStore());
                }
                throw new AssertionError(this.id);
            }
        }

        ActionSheetComponentImpl(ActionSheetDependencies actionSheetDependencies, InstanceRegistry instanceRegistry, GarlaVelInterop interop, Boolean premiumFlag, Function0<Unit> onVotedAction) {
            this.actionSheetDependencies = actionSheetDependencies;
            this.instanceRegistry = instanceRegistry;
            this.interop = interop;
            this.premiumFlag = premiumFlag;
            this.onVotedAction = onVotedAction;
            initialize(actionSheetDependencies, instanceRegistry, interop, premiumFlag, onVotedAction);
        }

        private void initialize(ActionSheetDependencies actionSheetDependencies, InstanceRegistry instanceRegistry, GarlaVelInterop interop, Boolean premiumFlag, Function0<Unit> onVotedAction) {
            // presenterProvider must be assigned before interactorProvider, because the wrapper
            // built below captures the reference it is given; storeProvider only has to exist
            // before the first presenter get.
            this.storeProvider = dagger.internal.DoubleCheck.provider(new ActionSheetComponentImpl.ProviderImpl(actionSheetComponentImpl, 1));
            this.presenterProvider = new ActionSheetComponentImpl.ProviderImpl(actionSheetComponentImpl, 0);
            // The presenter provider is wrapped again as the interactor provider, so the
            // fragment's controller is one presenter instance per component, created on first get.
            this.interactorProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) this.presenterProvider);
        }

        private ActionSheetDialogFragment injectActionSheetDialogFragment(ActionSheetDialogFragment actionSheetDialogFragment) {
            // The first bind builds the presenter and, through it, the store; later binds on the
            // same component receive that same presenter.
            ActionSheetFragmentInjector.setController(actionSheetDialogFragment, this.interactorProvider.get());
            ActionSheetFragmentInjector.setResourcesProvider(actionSheetDialogFragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.actionSheetDependencies.getResourcesProvider()));
            ActionSheetFragmentInjector.setActionSheetActionsProvider(actionSheetDialogFragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.actionSheetDependencies.getChildComponentFactory()));
            return actionSheetDialogFragment;
        }

        @Override
        public void bind(ActionSheetDialogFragment actionSheetDialogFragment) {
            injectActionSheetDialogFragment(actionSheetDialogFragment);
        }

        ActionSheetItemMapper createResourcesHelper() {
            // A new mapper is built on each call, so every presenter built gets its own mapper.
            return new ActionSheetItemMapper(dagger.internal.Preconditions.checkNotNullFromComponent(this.actionSheetDependencies.getResourcesProvider()));
        }

        ActionSheetStoreFactory createStore() {
            return new ActionSheetStoreFactory(dagger.internal.Preconditions.checkNotNullFromComponent(this.actionSheetDependencies.getStoreFactory()),
                    this.instanceRegistry,
                    dagger.internal.Preconditions.checkNotNullFromComponent(this.actionSheetDependencies.getCoroutinesDispatchersProvider()),
                    dagger.internal.Preconditions.checkNotNullFromComponent(this.actionSheetDependencies.getActionSheetConfig()),
                    this.interop,
                    this.premiumFlag);
        }
    }

    private static final class ComponentFactory implements ActionSheetComponent.ComponentFactory {
        private ComponentFactory() {
        }

        @Override
        public ActionSheetComponent create(ActionSheetDependencies actionSheetDependencies, InstanceRegistry instanceRegistry, GarlaVelInterop interop, boolean premiumFlag, Function0<Unit> onVotedAction) {
            // Each input is rejected with a NullPointerException before the component exists, so
            // none of the component's fields is null.
            dagger.internal.Preconditions.checkNotNull(actionSheetDependencies);
            dagger.internal.Preconditions.checkNotNull(instanceRegistry);
            dagger.internal.Preconditions.checkNotNull(interop);
            dagger.internal.Preconditions.checkNotNull(premiumFlag);
            dagger.internal.Preconditions.checkNotNull(onVotedAction);
            return new ActionSheetComponentImpl(actionSheetDependencies, instanceRegistry, interop, premiumFlag, onVotedAction);
        }
    }


    /**
     * Each call returns a new factory, and each create call yields an independent component with
     * its own store and presenter.
     */
    public static ActionSheetComponent.ComponentFactory factory() {
        return new ComponentFactory();
    }
}
