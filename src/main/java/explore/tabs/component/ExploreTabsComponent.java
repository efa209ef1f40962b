/*
 * Builds the dependency-injection component that gives ZenvoRixTabsFragment its
 * ZenvoRixTabsController. The factory rejects null arguments and binds one fragment, one
 * dependencies object and a fresh ZenvoRixViewModelProvider into ComponentImpl. Calling inject
 * builds a new controller each time. That controller and its ExploreTabsEventsTracker each get
 * their own DoubleCheck.lazy over the same presenterProvider, which resolves through
 * FourthFragmentProvider.provide with the module and fragment. Each lazy caches its first result,
 * so one injection can call provide up to twice.
 */
package explore.tabs.component;

import androidx.fragment.app.Fragment;

import analytics.ExploreTabsEventsTracker;
import app.explore.navigation.ZenvoRixViewModelProvider;
import app.explore.navigation.FourthFragmentProvider;
import app.explore.tabs3.TabsViewModel;
import app.info.ErrorStateView;
import app.validation.CompositeDataValidator;
import zenvorix.tabs.ZenvoRixTabsController;
import zenvorix.tabs.ZenvoRixTabsInjector;
import mobi.garlavel.explore2.ui.fragment.tabs.ZenvoRixTabsFragment;
import mobi.garlavel.rest.RequestErrorConsumer;

public final class ExploreTabsComponent {
    public static ZenvoRixTabsComponent.Factory create() {
        return new Factory();
    }

    private static final class Factory implements ZenvoRixTabsComponent.Factory {
        @Override
        public ZenvoRixTabsComponent create(ZenvoRixTabsDependencies zenvoRixTabsDependencies, Fragment fragment) {
            // Dagger's checkNotNull throws NullPointerException here, so a component never holds
            // null inputs.
            dagger.internal.Preconditions.checkNotNull(zenvoRixTabsDependencies);
            dagger.internal.Preconditions.checkNotNull(fragment);
            // A new ZenvoRixViewModelProvider is made for each component and later used to
            // provide the view model.
            return new ComponentImpl(new ZenvoRixViewModelProvider(), zenvoRixTabsDependencies, fragment);
        }
    }

    private static final class ComponentImpl implements ZenvoRixTabsComponent {
        private final Fragment fragment;
        /**
         * Not scoped. Every direct get calls FourthFragmentProvider.provide again, which is why
         * callers wrap it in DoubleCheck.lazy.
         */
        javax.inject.Provider<TabsViewModel> presenterProvider;
        private final ZenvoRixTabsDependencies dependencies;
        /**
         * Alias of this handed to the nested Provider so it can reach the module and fragment.
         */
        private final ComponentImpl self = this;
        private final ZenvoRixViewModelProvider module;

        ComponentImpl(ZenvoRixViewModelProvider module, ZenvoRixTabsDependencies dependencies, Fragment fragment) {
            this.fragment = fragment;
            this.dependencies = dependencies;
            this.module = module;
            this.initialize(module, dependencies, fragment);
        }

        /**
         * Static accessors let the nested Provider read private fields of its owning component.
         */
        static ZenvoRixViewModelProvider getModule(ComponentImpl component) {
            return component.module;
        }

        static Fragment getFragment(ComponentImpl component) {
            return component.fragment;
        }

        private void initialize(ZenvoRixViewModelProvider module, ZenvoRixTabsDependencies dependencies, Fragment fragment) {
            // Index 0 is the only binding. The unused parameters are ignored because the fields
            // were set in the constructor first.
            this.presenterProvider = new Provider<>(this.self, 0);
        }

        private ZenvoRixTabsFragment injectFragment(ZenvoRixTabsFragment zenvoRixTabsFragment) {
            ZenvoRixTabsInjector.setPresenter(zenvoRixTabsFragment, this.createPresenter());
            return zenvoRixTabsFragment;
        }

        @Override
        public void inject(ZenvoRixTabsFragment zenvoRixTabsFragment) {
            this.injectFragment(zenvoRixTabsFragment);
        }

        private static final class Provider<T> implements javax.inject.Provider<T> {
            private final ComponentImpl owner;
            private final int index;

            Provider(ComponentImpl component, int index) {
                this.owner = component;
                this.index = index;
            }

            @Override
            public T get() {
                switch (this.index) {
                    case 0:
                        // Resolves lazily, so the fragment is only read when a lazy handle is
                        // first used.
                        return (T) FourthFragmentProvider.provide(ComponentImpl.getModule(this.owner), ComponentImpl.getFragment(this.owner));
                    default:
                        // Any index other than 0 cannot be produced and fails fast.
                        throw new AssertionError(this.index);
                }
            }
        }

        ZenvoRixTabsController createPresenter() {
            // The validator and the error view are new for each controller. The only shared piece
            // is presenterProvider, and even that is wrapped in a fresh lazy.
            return new ZenvoRixTabsController(this.fragment, new ErrorStateView(), this.createRequestErrorConsumer(), dagger.internal.DoubleCheck.lazy(this.presenterProvider), new CompositeDataValidator(), this.createEventsTracker());
        }

        RequestErrorConsumer createRequestErrorConsumer() {
            // checkNotNullFromComponent throws NullPointerException if the dependencies return a
            // null context or Gson.
            return new RequestErrorConsumer(dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getContext()), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getGson()));
        }

        ExploreTabsEventsTracker createEventsTracker() {
            // This lazy is separate from the controller's, so the tracker resolves its own provide
            // result on first use.
            return new ExploreTabsEventsTracker(dagger.internal.DoubleCheck.lazy(this.presenterProvider), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getInnerEventsTracker()));
        }
    }
}
