/*
 * Wires BanContentFragment's dependencies in a Dagger-style component. factory() returns a
 * FactoryImpl whose create checks that dependencies and activity are non-null and builds a
 * ComponentImpl holding both. inject sets the fragment's view-model provider factory from the
 * dependencies, checked non-null at that moment. It also sets a SolriFenController built from the
 * activity and the default colors provider.
 */
package ban.content;

import android.app.Activity;

import app.solrifen.SolriFenController;
import app.solrifen.FragmentInjector;

import dagger.internal.Preconditions;

import mobi.garlavel.bans.user.BanContentFragment;

public final class BanContentComponents {

    public static BanContentComponent.Factory factory() {
        return new BanContentComponents.FactoryImpl();
    }

    private static final class FactoryImpl implements BanContentComponent.Factory {

        @Override
        public BanContentComponent create(BanContentDependencies dependencies, Activity activity) {
            // Rejecting nulls here means ComponentImpl can store both arguments without further
            // checks.
            Preconditions.checkNotNull(dependencies);
            Preconditions.checkNotNull(activity);
            return new BanContentComponents.ComponentImpl(dependencies, activity);
        }
    }

    private static final class ComponentImpl implements BanContentComponent {
        private final BanContentDependencies params;
        private final Activity activity;
        private final BanContentComponents.ComponentImpl component = this;

        ComponentImpl(BanContentDependencies dependencies, Activity activity) {
            this.params = dependencies;
            this.activity = activity;
        }

        private BanContentFragment injectFragment(BanContentFragment instance) {
            // The provider factory is fetched from the dependencies on every injection, not stored
            // when the component is created.
            FragmentInjector.injectViewModelProviderFactory(instance, Preconditions.checkNotNullFromComponent(this.params.getViewModelProviderFactory()));
            FragmentInjector.injectSolriFenController(instance, createColorsHelper());
            return instance;
        }

        @Override
        public void inject(BanContentFragment instance) {
            injectFragment(instance);
        }

        SolriFenController createColorsHelper() {
            // A new SolriFenController is built on every inject call; none is cached.
            return new SolriFenController(activity, Preconditions.checkNotNullFromComponent(params.getDefaultColorsArrayProvider()));
        }
    }
}
