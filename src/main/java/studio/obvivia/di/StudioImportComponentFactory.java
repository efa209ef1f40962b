/*
 * Creates the injector for the media import screen and uses it to give a StudioImportFragment its
 * ImportMediaPresenter. The factory requires all four arguments, but the component keeps only the
 * dependencies and the activity. Nothing is cached: each inject call builds a new presenter
 * together with its router, navigator, progress dialog helper, validator and analytics tracker.
 */
package studio.obvivia.di;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.StudioAnalyticsManager;

import app.presenter.ProgressDialogController;

import dagger.internal.Preconditions;

import injection.ImportFragmentInjector;

import contentfetch.ContentChoiceInteractions;
import contentfetch.MediaContentFetchInteractions;

import mobi.garlavel.studio.importing.StudioImportFragment;

import urlparsing.ParseContentUrlInteractions;

import studio.obvivia.ImportMediaPresenter;
import studio.lordetia.StudioMediaValidator;

public final class StudioImportComponentFactory {
    public static StudioImportInjector.Factory create() {
        return new FactoryImpl();
    }

    private static final class FactoryImpl implements StudioImportInjector.Factory {
        @Override
        public StudioImportInjector create(
                StudioImportDependencies studioImportDependencies,
                AppCompatActivity appCompatActivity,
                Fragment fragment,
                FragmentManager fragmentManager
        ) {
            Preconditions.checkNotNull(studioImportDependencies);
            Preconditions.checkNotNull(appCompatActivity);
            Preconditions.checkNotNull(fragment);
            // fragment and fragmentManager are checked here, but the component then ignores them.
            Preconditions.checkNotNull(fragmentManager);
            return new StudioImportComponentImpl(studioImportDependencies, appCompatActivity, fragment, fragmentManager);
        }
    }

    private static final class StudioImportComponentImpl implements StudioImportInjector {
        private final StudioImportDependencies studioImportDependencies;
        private final StudioImportComponentImpl studioImportComponentImpl;
        private final AppCompatActivity appCompatActivity;

        StudioImportComponentImpl(
                StudioImportDependencies studioImportDependencies,
                AppCompatActivity appCompatActivity,
                Fragment fragment,
                FragmentManager fragmentManager
        ) {
            this.studioImportComponentImpl = this;
            this.studioImportDependencies = studioImportDependencies;
            this.appCompatActivity = appCompatActivity;
        }

        private StudioImportFragment injectFragment(StudioImportFragment studioImportFragment) {
            // Creates a new presenter on every call, so injecting the same fragment twice gives it
            // a second, unrelated instance.
            ImportFragmentInjector.injectPresenter(studioImportFragment, createPresenter());
            return studioImportFragment;
        }

        @Override
        public void inject(StudioImportFragment studioImportFragment) {
            injectFragment(studioImportFragment);
        }

        ProgressDialogController createActivityHelper() {
            return new ProgressDialogController(appCompatActivity);
        }

        MediaContentFetchInteractions createRouter() {
            // Builds its own StudioMediaValidator, so a presenter ends up with two separate
            // validators: this one and the one passed to it directly.
            return new MediaContentFetchInteractions(createDataSource());
        }

        StudioAnalyticsManager createTracker() {
            // Both tracker inputs must be non-null. A null from the dependencies fails here, not
            // later inside the tracker.
            return new StudioAnalyticsManager(
                    Preconditions.checkNotNullFromComponent(studioImportDependencies.getInnerEventsTracker()),
                    Preconditions.checkNotNullFromComponent(studioImportDependencies.getStudioCriterion())
            );
        }

        ContentChoiceInteractions createNavigator() {
            return new ContentChoiceInteractions(appCompatActivity);
        }

        ImportMediaPresenter createPresenter() {
            // The context is fetched and null-checked here and again in each createDataSource
            // call, so the dependencies are asked for it several times per presenter.
            return new ImportMediaPresenter(
                    Preconditions.checkNotNullFromComponent(studioImportDependencies.getContext()),
                    new ParseContentUrlInteractions(),
                    createRouter(),
                    createNavigator(),
                    createActivityHelper(),
                    createDataSource(),
                    createTracker(),
                    Preconditions.checkNotNullFromComponent(studioImportDependencies.getStudioAnalytics())
            );
        }

        StudioMediaValidator createDataSource() {
            // Needs context and studio params, and each call returns a new validator.
            return new StudioMediaValidator(
                    Preconditions.checkNotNullFromComponent(studioImportDependencies.getContext()),
                    Preconditions.checkNotNullFromComponent(studioImportDependencies.getStudioParams())
            );
        }
    }
}
