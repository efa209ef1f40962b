/*
 * Builds the dependency component for the studio tags fragment. factory() returns a factory that
 * null-checks its four arguments before it builds the component. inject fills the fragment's
 * presenter, criterion, coordinator and resources provider. The presenter is a freshly built
 * TagsEditorPresenter chain, and the other three come from StudioTagsDependencies.
 * TagSubjectHolder is created once per component through DoubleCheck, so the presenter and the
 * item view binder of every inject share that one holder.
 */
package app.studio.tags2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import mobi.garlavel.studio.tags.StudioTagsFragment;

import app.studio.tags.TagItemViewBinder;
import app.studio.tags.TagsBinderFactory;

import studio.misarex.StudioTagsInjector;
import studio.misarex.TagSubjectHolder;
import studio.misarex.TagsEditorPresenter;

public final class StudioTagsDaggerComponent {
  public static StudioTagsComponent.StudioTagsComponentFactory factory() {
    return new ComponentFactoryImpl();
  }

  private static final class ComponentFactoryImpl implements StudioTagsComponent.StudioTagsComponentFactory {
    @Override
    public StudioTagsComponent create(final StudioTagsDependencies studioTagsDependencies,
        final Fragment hostFragment, final AppCompatActivity activity,
        final FragmentManager fragmentManager) {
      // Any null argument throws here, before a component is constructed.
      Preconditions.checkNotNull(studioTagsDependencies);
      Preconditions.checkNotNull(hostFragment);
      Preconditions.checkNotNull(activity);
      Preconditions.checkNotNull(fragmentManager);
      return new StudioTagsComponentImpl(studioTagsDependencies, hostFragment, activity, fragmentManager);
    }
  }

  private static final class StudioTagsComponentImpl implements StudioTagsComponent {
    private final StudioTagsDependencies studioTagsDependencies;

    /**
     * Self-reference handed to ProviderSwitch so the switch can be tied to this component.
     */
    private final StudioTagsComponentImpl studioTagsComponentImpl = this;

    /**
     * Assigned in initialize, which the constructor calls, so it is ready once construction
     * finishes.
     */
    Provider<TagSubjectHolder> tagSubjectHolderProvider;

    StudioTagsComponentImpl(final StudioTagsDependencies studioTagsDependenciesParam,
        final Fragment hostFragment, final AppCompatActivity activity,
        final FragmentManager fragmentManager) {
      this.studioTagsDependencies = studioTagsDependenciesParam;

      initialize(studioTagsDependenciesParam, hostFragment, activity, fragmentManager);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final StudioTagsDependencies studioTagsDependenciesParam,
        final Fragment hostFragment, final AppCompatActivity activity,
        final FragmentManager fragmentManager) {

      // DoubleCheck caches the first instance the switch creates, and every later get returns that
      // same instance.
      this.tagSubjectHolderProvider = DoubleCheck.provider(new ProviderSwitch<TagSubjectHolder>(studioTagsComponentImpl, 0));

    }

    private StudioTagsFragment injectStudioTagsFragment(
        StudioTagsFragment instance) {
      // Each dependency getter is wrapped in checkNotNullFromComponent, so a null result from
      // StudioTagsDependencies throws during injection.
      StudioTagsInjector.setPresenter(instance, createTagsMediator());
      StudioTagsInjector.setCriterion(instance, Preconditions.checkNotNullFromComponent(studioTagsDependencies.getStudioCriterion()));
      StudioTagsInjector.setCoordinator(instance, Preconditions.checkNotNullFromComponent(studioTagsDependencies.getStudioAnalytics()));
      StudioTagsInjector.setResourcesProvider(instance, Preconditions.checkNotNullFromComponent(studioTagsDependencies.getResourcesProvider()));
      return instance;
    }

    @Override
    public void inject(final StudioTagsFragment fragment) {
      injectStudioTagsFragment(fragment);
    }

    /**
     * Takes the cached holder, which is the same instance createTagsMediator passes directly.
     */
    TagItemViewBinder createTagsRepository() {
      return new TagItemViewBinder(tagSubjectHolderProvider.get());
    }

    TagsBinderFactory createTagsPresenter() {
      return new TagsBinderFactory(createTagsRepository());
    }

    TagsEditorPresenter createTagsMediator() {
      // One inject call asks the provider for the holder twice, once here and once through
      // createTagsRepository, and both calls return the single cached instance.
      return new TagsEditorPresenter(tagSubjectHolderProvider.get(), createTagsPresenter(), Preconditions.checkNotNullFromComponent(studioTagsDependencies.getStudioCriterion()), Preconditions.checkNotNullFromComponent(studioTagsDependencies.getResourcesProvider()), Preconditions.checkNotNullFromComponent(studioTagsDependencies.getKeyboardController()));
    }

    private static final class ProviderSwitch<T> implements Provider<T> {
      private final StudioTagsComponentImpl studioTagsComponentImpl;

      private final int SWITCH_ID;

      ProviderSwitch(final StudioTagsComponentImpl studioTagsComponentImpl, final int SWITCH_ID) {
        this.studioTagsComponentImpl = studioTagsComponentImpl;
        this.SWITCH_ID = SWITCH_ID;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 is defined; any other id throws an AssertionError that carries the id.
        switch (SWITCH_ID) {
          case 0: {
            return (T) new TagSubjectHolder();
          }
          default: {
            throw new AssertionError(this.SWITCH_ID);
          }
        }
      }
    }
  }
}
