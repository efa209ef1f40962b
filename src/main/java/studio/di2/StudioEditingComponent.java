/*
 * Hand-built dependency graph for the studio editing screen. The factory checks its three inputs
 * and creates a component that wires presenters, controllers and view models from an
 * EditingProviders module, the outer EditingDependencies, the fragment and the activity. inject
 * fills a StudioEditingFragment with nine presenters through StudioEditingFragmentInjector.
 * Objects needed at once come from the provide methods. Bindings that may be needed later sit in
 * Provider fields backed by one index-switched SwitchingProvider class, and they are handed out as
 * DoubleCheck Lazy wrappers, so nothing behind them is built until first use.
 */
package studio.di2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import analytics.StudioAnalyticsManager;

import app.caption.CaptionViewModel;
import app.caption.CropViewModel;
import app.caption.FlagViewModel;
import app.caption.GifSource;
import app.caption.ImageSource;
import app.caption.MuteViewModel;
import app.caption.PauseViewModel;
import app.caption.SourceData;
import app.caption.StudioTrimViewModel;
import app.caption.ValueViewModel;

import errors.ErrorConsumer;

import navigation.BackInteractions;

import app.presenter.ProgressDialogController;

import app.studio.caption.CaptionListener;
import app.studio.caption.GifCaptionView;
import app.studio.caption.ImageCaptionView;
import app.studio.caption.StudioCaptionFragment;
import app.studio.caption.VideoCaptionView;

import app.studio.crop.CropBoundsListener;
import app.studio.crop.CropContentPresenter;
import app.studio.crop.GifCropFragment;
import app.studio.crop.ImageCropFragment;
import app.studio.crop.ZendeRioPresenter;
import app.studio.crop.VideoCropPresenter;

import app.studio.editing.StudioEditingInteractions;

import app.studio.editing2.EditingAnalyticsFragment;
import app.studio.editing2.EditingToolbarFragment;
import app.studio.editing2.MuteButtonFragment;
import app.studio.editing2.PlayPauseFragment;
import app.studio.editing2.StudioEditingPresenter;
import app.studio.editing2.StudioEditingState;
import app.studio.editing2.VideoTrimController;

import textsize.SizeTextToEditTextViewController;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import mobi.garlavel.rest.RequestErrorConsumer;
import mobi.garlavel.studio.editing.StudioEditingFragment;

import studio.welnovia.StudioEditingFragment2;
import editing.ChatScreenNavigator;
import studio.welnovia.StudioImageEditing;
import studio.welnovia.StudioImageEditingFragment;
import studio.welnovia.VideoEditingFragment;

import studio.selvefen.StudioEditingFragmentInjector;

import studio.lordetia.StudioMediaValidator;

public final class StudioEditingComponent {
  /**
   * Returns a new, stateless ComponentFactory on each call.
   */
  public static EditingComponent.Factory factory() {
    return new ComponentFactory();
  }

  private static final class ComponentFactory implements EditingComponent.Factory {
    @Override
    public EditingComponent create(EditingDependencies dependencies,
        Fragment fragment, AppCompatActivity activity) {
      // Each checkNotNull throws NullPointerException on a null argument before anything is built,
      // so a component never holds a null fragment, activity or dependencies.
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(fragment);
      Preconditions.checkNotNull(activity);
      // Each component gets its own EditingProviders module instance.
      return new ComponentImpl(new EditingProviders(), dependencies, fragment, activity);
    }
  }

  /**
   * Holds the lazily built bindings as Provider fields. Every provide method below builds new objects
   * on each call; this class caches nothing itself.
   */
  private static final class ComponentImpl implements EditingComponent {
    /**
     * Handed to every SwitchingProvider so its get() can reach the module, fragment, dependencies
     * and the sibling Provider fields.
     */
    private final ComponentImpl componentImpl = this;

    /**
     * Passed together with the module to every static provider helper class.
     */
    private final Fragment fragment;

    /**
     * Supplies the context, Gson, trackers, preferences, studio params, media store, player
     * factory and keyboard controller. Each getter result goes through checkNotNullFromComponent,
     * which throws NullPointerException when it is null.
     */
    private final EditingDependencies dependencies;

    private final EditingProviders module;

    /**
     * Used only for the objects built directly with an activity: the progress dialog controller,
     * back interactions, editing interactions and error consumer.
     */
    private final AppCompatActivity activity;

    /**
     * Each Provider field here is a SwitchingProvider whose index picks the branch in get().
     * cropViewModel uses index 0, which goes through AudioRepositoryProvider to the module's media
     * view model.
     */
    Provider<CropViewModel> cropViewModel;

    Provider<CaptionViewModel> captionViewModel;

    /**
     * Index 2 builds a ChatScreenNavigator, whose own arguments include Lazies over several of the
     * view-model Providers below.
     */
    Provider<ChatScreenNavigator> gifEditing;

    Provider<ValueViewModel<GifSource>> gifSourceViewModel;

    Provider<FlagViewModel> flagViewModel;

    Provider<StudioImageEditingFragment> imageEditing;

    Provider<ValueViewModel<ImageSource>> imageSourceViewModel;

    Provider<VideoEditingFragment> videoEditing;

    Provider<ValueViewModel<SourceData>> sourceDataViewModel;

    Provider<StudioTrimViewModel> trimViewModel;

    /**
     * Index 11 maps pauseViewModel to EffectsRepositoryProvider, and index 10 maps muteViewModel
     * to KeyboardPresenterFromFragmentProvider. The field types, not the helper class names, say
     * what each returns.
     */
    Provider<PauseViewModel> pauseViewModel;

    Provider<MuteViewModel> muteViewModel;

    Provider<ZendeRioPresenter> zendeRioPresenter;

    Provider<GifCropFragment> gifCropFragment;

    Provider<ImageCropFragment> imageCropFragment;

    Provider<VideoCropPresenter> videoCropPresenter;

    Provider<StudioCaptionFragment> captionFragment;

    Provider<GifCaptionView> gifCaptionView;

    Provider<ImageCaptionView> imageCaptionView;

    Provider<VideoCaptionView> videoCaptionView;

    Provider<VideoTrimController> trimController;

    Provider<PlayPauseFragment> playPauseFragment;

    Provider<MuteButtonFragment> muteButtonFragment;

    /**
     * Stores the four inputs before initialize runs. The componentImpl field already equals this
     * here, since field initializers run before the constructor body.
     */
    ComponentImpl(EditingProviders module, EditingDependencies dependencies,
        Fragment fragment, AppCompatActivity activity) {
      this.module = module;
      this.fragment= fragment;
      this.activity= activity;
      this.dependencies = dependencies;

      initialize(module, dependencies, fragment, activity);
    }

    private void initialize(EditingProviders module, EditingDependencies dependencies,
        Fragment fragment, AppCompatActivity activity) {
      // Only creates the SwitchingProviders and builds nothing. The assignment order does not
      // matter because a SwitchingProvider reads its sibling fields only inside get(). Indexes 0
      // to 22 are each used exactly once.
      this.cropViewModel = new SwitchingProvider<>(componentImpl, 0);
      this.captionViewModel = new SwitchingProvider<>(componentImpl, 1);
      this.gifSourceViewModel = new SwitchingProvider<>(componentImpl, 3);
      this.flagViewModel = new SwitchingProvider<>(componentImpl, 4);
      this.gifEditing = new SwitchingProvider<>(componentImpl, 2);
      this.imageSourceViewModel = new SwitchingProvider<>(componentImpl, 6);
      this.imageEditing = new SwitchingProvider<>(componentImpl, 5);
      this.sourceDataViewModel = new SwitchingProvider<>(componentImpl, 8);
      this.trimViewModel = new SwitchingProvider<>(componentImpl, 9);
      this.muteViewModel = new SwitchingProvider<>(componentImpl, 10);
      this.pauseViewModel = new SwitchingProvider<>(componentImpl, 11);
      this.videoEditing = new SwitchingProvider<>(componentImpl, 7);
      this.gifCropFragment = new SwitchingProvider<>(componentImpl, 13);
      this.imageCropFragment = new SwitchingProvider<>(componentImpl, 14);
      this.videoCropPresenter = new SwitchingProvider<>(componentImpl, 15);
      this.zendeRioPresenter = new SwitchingProvider<>(componentImpl, 12);
      this.gifCaptionView = new SwitchingProvider<>(componentImpl, 17);
      this.imageCaptionView = new SwitchingProvider<>(componentImpl, 18);
      this.videoCaptionView = new SwitchingProvider<>(componentImpl, 19);
      this.captionFragment = new SwitchingProvider<>(componentImpl, 16);
      this.trimController = new SwitchingProvider<>(componentImpl, 20);
      this.muteButtonFragment = new SwitchingProvider<>(componentImpl, 21);
      this.playPauseFragment = new SwitchingProvider<>(componentImpl, 22);
    }

    /**
     * Sets nine presenters on the fragment, each built fresh. For example, one injection creates
     * seven StudioMediaValidator instances (editing presenter, controls, crop bounds, caption,
     * trim, mute and pause). It also creates three StudioAnalyticsManager instances: two in the
     * editing presenter's graph and one in the analytics presenter.
     */
    private StudioEditingFragment injectStudioEditingFragment(StudioEditingFragment instance) {
      StudioEditingFragmentInjector.setStudioEditingToolbarPresenter(instance, provideTextInteractor());
      StudioEditingFragmentInjector.setStudioContentPresenter(instance, provideEditingPresenter());
      StudioEditingFragmentInjector.setStudioEditingControlsPresenter(instance, provideFiltersInteractor());
      StudioEditingFragmentInjector.setStudioEditingAnalyticsPresenter(instance, provideEffectsInteractor());
      StudioEditingFragmentInjector.setZendeRioPresenter(instance, provideCropBoundsListener());
      StudioEditingFragmentInjector.setStudioCaptionPresenter(instance, provideCaptionState());
      StudioEditingFragmentInjector.setStudioTrimPresenter(instance, provideTrimState());
      StudioEditingFragmentInjector.setStudioMutePresenter(instance, provideMuteState());
      StudioEditingFragmentInjector.setStudioPausePresenter(instance, providePauseState());
      return instance;
    }

    /**
     * Calling this again sets a whole new set of presenter instances, because no provide method
     * reuses earlier objects.
     */
    @Override
    public void inject(StudioEditingFragment instance) {
      injectStudioEditingFragment(instance);
    }

    /**
     * Pairs a fresh validator with a Lazy over the caption fragment (index 16). The caption
     * fragment is built only when the module's caption option presenter first calls get on that
     * Lazy.
     */
    StudioEditingState provideCaptionState() {
      return InteractorFromFragmentProvider.provideInteractorFromFragment(module, fragment, provideStudioHelper(), DoubleCheck.lazy(captionFragment));
    }

    /**
     * Builds a new ProgressDialogController around the activity. The editing presenter and the
     * video editor (index 7) each get their own.
     */
    ProgressDialogController provideCommentsRepository() {
      return new ProgressDialogController(this.activity);
    }

    /**
     * The crop option presenter gets a Lazy over index 12. When that Lazy is first resolved, its
     * ZendeRioPresenter eagerly builds a CropContentPresenter.
     */
    CropBoundsListener provideCropBoundsListener() {
      return FiltersInteractorFromFragmentProvider.provideFiltersInteractorFromFragment(module, fragment, provideStudioHelper(), DoubleCheck.lazy(zendeRioPresenter));
    }

    StudioEditingState providePauseState() {
      return StickersInteractorFromFragmentProvider.provideStickersInteractorFromFragment(module, fragment, provideStudioHelper(), DoubleCheck.lazy(playPauseFragment));
    }

    /**
     * Mute state goes through TextInteractorFromFragmentProvider with a Lazy over index 21, the
     * mute button.
     */
    StudioEditingState provideMuteState() {
      return TextInteractorFromFragmentProvider.provideTextInteractorFromFragment(module, fragment, provideStudioHelper(), DoubleCheck.lazy(muteButtonFragment));
    }

    /**
     * Needs both the context and the Gson instance from dependencies. If either is null, this call
     * throws NullPointerException.
     */
    RequestErrorConsumer provideRequestErrorConsumer() {
      return new RequestErrorConsumer(Preconditions.checkNotNullFromComponent(dependencies.getContext()), Preconditions.checkNotNullFromComponent(dependencies.getGson()));
    }

    /**
     * Combines the inner events tracker with the studio criterion. It is called by the editing
     * presenter, the analytics presenter and each error consumer.
     */
    StudioAnalyticsManager provideEventsTracker() {
      return new StudioAnalyticsManager(Preconditions.checkNotNullFromComponent(dependencies.getInnerEventsTracker()), Preconditions.checkNotNullFromComponent(dependencies.getStudioCriterion()));
    }

    BackInteractions provideAttachmentsPresenter() {
      return new BackInteractions(this.activity);
    }

    /**
     * Caption listener for the caption fragment (index 16). The GIF, image and video caption views
     * stay behind Lazy wrappers until the module's caption presenter uses them.
     */
    CaptionListener provideCaptionListener() {
      return MusicInteractorProvider.provideMusicInteractor(module, fragment, DoubleCheck.lazy(gifCaptionView), DoubleCheck.lazy(imageCaptionView), DoubleCheck.lazy(videoCaptionView));
    }

    /**
     * Argument order must match the StudioEditingFragment2 constructor: context, content editing,
     * four view-model Lazies (flag, crop, caption, trim), interactions, dialog, error consumer,
     * preferences, tracker, validator.
     */
    StudioEditingFragment2 provideEditingPresenter() {
      // The view models are passed lazily through DoubleCheck.b. The content editing, interactions,
      // dialog, error consumer, tracker and validator are built eagerly on every call.
      return new StudioEditingFragment2(Preconditions.checkNotNullFromComponent(dependencies.getContext()), provideStudioImageEditing(), DoubleCheck.lazy(flagViewModel), DoubleCheck.lazy(cropViewModel), DoubleCheck.lazy(captionViewModel), DoubleCheck.lazy(trimViewModel), provideCameraHelper(), provideCommentsRepository(), provideKeyboardPresenter(), Preconditions.checkNotNullFromComponent(dependencies.getPreferences()), provideEventsTracker(), provideStudioHelper());
    }

    /**
     * Reached only from index 12 (ZendeRioPresenter), and run again each time that branch runs.
     */
    CropContentPresenter provideCropContentPresenter() {
      return CameraHelperFromFragmentProvider.provideCameraHelperFromFragment(module, fragment, DoubleCheck.lazy(gifCropFragment), DoubleCheck.lazy(imageCropFragment), DoubleCheck.lazy(videoCropPresenter));
    }

    /**
     * Gets its own Lazy wrappers over the crop and caption Providers, so resolving them here does
     * not resolve the toolbar's or the controls' wrappers.
     */
    EditingAnalyticsFragment provideEffectsInteractor() {
      return new EditingAnalyticsFragment(provideEventsTracker(), DoubleCheck.lazy(cropViewModel), DoubleCheck.lazy(captionViewModel));
    }

    StudioEditingPresenter provideFiltersInteractor() {
      return new StudioEditingPresenter(DoubleCheck.lazy(cropViewModel), DoubleCheck.lazy(captionViewModel), provideStudioHelper());
    }

    /**
     * Needs preferences, studio params and studio analytics from dependencies, plus the activity.
     * It is built anew for the editing presenter and for each editor at indexes 2, 5 and 7.
     */
    StudioEditingInteractions provideCameraHelper() {
      return new StudioEditingInteractions(this.activity, Preconditions.checkNotNullFromComponent(dependencies.getPreferences()), Preconditions.checkNotNullFromComponent(dependencies.getStudioParams()), Preconditions.checkNotNullFromComponent(dependencies.getStudioAnalytics()));
    }

    EditingToolbarFragment provideTextInteractor() {
      return new EditingToolbarFragment(DoubleCheck.lazy(cropViewModel), DoubleCheck.lazy(captionViewModel), provideAttachmentsPresenter());
    }

    /**
     * Each ErrorConsumer gets its own RequestErrorConsumer and StudioAnalyticsManager, so one call
     * builds three objects.
     */
    ErrorConsumer provideKeyboardPresenter() {
      return new ErrorConsumer(this.activity, provideRequestErrorConsumer(), provideEventsTracker());
    }

    /**
     * The GIF, image and video editors (indexes 2, 5 and 7) stay unbuilt until the module's
     * content presenter resolves one of them.
     */
    StudioImageEditing provideStudioImageEditing() {
      return StickerHelperProvider.provideStickerHelper(module, fragment, DoubleCheck.lazy(gifEditing), DoubleCheck.lazy(imageEditing), DoubleCheck.lazy(videoEditing));
    }

    /**
     * Built from the context and studio params. It is called from seven places, so nearly every
     * presenter holds a separate instance.
     */
    StudioMediaValidator provideStudioHelper() {
      return new StudioMediaValidator(Preconditions.checkNotNullFromComponent(dependencies.getContext()), Preconditions.checkNotNullFromComponent(dependencies.getStudioParams()));
    }

    /**
     * Trim state pairs a validator with a Lazy over index 20, the VideoTrimController.
     */
    StudioEditingState provideTrimState() {
      return InteractorProvider.provideInteractor(module, fragment, provideStudioHelper(), DoubleCheck.lazy(trimController));
    }

    // Creates the binding selected by its index on each call
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Back-reference through which get() reaches the component's private fields and provide
       * methods.
       */
      private final ComponentImpl componentImpl;

      /**
       * Fixed at construction. It selects one of the 23 branches in get(), numbered 0 to 22.
       */
      private final int id;

      SwitchingProvider(ComponentImpl componentImpl, int id) {
        this.componentImpl = componentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // The (T) casts are unchecked. An index paired with the wrong field type would not fail
        // here, but with ClassCastException where the caller uses the value.
        switch (id) {
          case 0:
            // Indexes 0, 1, 3, 4, 6 and 8 to 11 are view models delegated to static helper
            // classes. Those helpers call the module with the fragment and reject a null result.
            return (T) AudioRepositoryProvider.provideAudioRepository(componentImpl.module, componentImpl.fragment);
          case 1:
            return (T) TrackerProvider.provideTracker(componentImpl.module, componentImpl.fragment);
          case 2:
            // Reads sibling Provider fields, which initialize has set before any get() can run.
            return (T) new ChatScreenNavigator(Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getContext()), DoubleCheck.lazy(componentImpl.gifSourceViewModel), DoubleCheck.lazy(componentImpl.flagViewModel), DoubleCheck.lazy(componentImpl.cropViewModel), DoubleCheck.lazy(componentImpl.captionViewModel), componentImpl.provideCameraHelper(), componentImpl.provideAttachmentsPresenter(), componentImpl.provideKeyboardPresenter());
          case 3:
            return (T) FragmentListProvider.provideFragmentListProvider(componentImpl.module, componentImpl.fragment);
          case 4:
            return (T) RepositoryFromFragmentProvider.provideRepositoryFromFragment(componentImpl.module, componentImpl.fragment);
          case 5:
            return (T) new StudioImageEditingFragment(Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getContext()), DoubleCheck.lazy(componentImpl.imageSourceViewModel), DoubleCheck.lazy(componentImpl.flagViewModel), DoubleCheck.lazy(componentImpl.cropViewModel), componentImpl.provideCameraHelper(), componentImpl.provideAttachmentsPresenter(), componentImpl.provideKeyboardPresenter());
          case 6:
            return (T) SecondFragmentListProvider.provideSecondFragmentListProvider(componentImpl.module, componentImpl.fragment);
          case 7:
            // The video editor also needs the ExoPlayer factory. It is the only branch that takes
            // Lazies over all seven view models: source data, flag, caption, crop, trim, pause and
            // mute.
            return (T) new VideoEditingFragment(Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getContext()), Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getExoPlayerFactory()), componentImpl.provideCameraHelper(), componentImpl.provideCommentsRepository(), DoubleCheck.lazy(componentImpl.sourceDataViewModel), DoubleCheck.lazy(componentImpl.flagViewModel), DoubleCheck.lazy(componentImpl.captionViewModel), DoubleCheck.lazy(componentImpl.cropViewModel), DoubleCheck.lazy(componentImpl.trimViewModel), DoubleCheck.lazy(componentImpl.pauseViewModel), DoubleCheck.lazy(componentImpl.muteViewModel), componentImpl.provideAttachmentsPresenter(), componentImpl.provideKeyboardPresenter());
          case 8:
            return (T) ThirdFragmentListProvider.provideThirdFragmentListProvider(componentImpl.module, componentImpl.fragment);
          case 9:
            return (T) RepositoryProvider.provideRepository(componentImpl.module, componentImpl.fragment);
          case 10:
            return (T) KeyboardPresenterFromFragmentProvider.provideKeyboardPresenterFromFragment(componentImpl.module, componentImpl.fragment);
          case 11:
            return (T) EffectsRepositoryProvider.provideEffectsRepository(componentImpl.module, componentImpl.fragment);
          case 12:
            // Builds the crop content presenter eagerly. That presenter only wraps indexes 13 to
            // 15 in Lazies, so no crop fragment is created yet.
            return (T) new ZendeRioPresenter(componentImpl.provideCropContentPresenter(), DoubleCheck.lazy(componentImpl.cropViewModel), Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getMediaStore()));
          case 13:
            return (T) new GifCropFragment(DoubleCheck.lazy(componentImpl.gifSourceViewModel), DoubleCheck.lazy(componentImpl.cropViewModel), Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getMediaStore()), Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getStudioParams()));
          case 14:
            return (T) new ImageCropFragment(DoubleCheck.lazy(componentImpl.imageSourceViewModel), DoubleCheck.lazy(componentImpl.cropViewModel), Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getStudioParams()));
          case 15:
            return (T) new VideoCropPresenter(DoubleCheck.lazy(componentImpl.sourceDataViewModel), DoubleCheck.lazy(componentImpl.cropViewModel), Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getStudioParams()));
          case 16:
            // SizeTextToEditTextViewController is made here directly, so each caption fragment gets its own.
            return (T) new StudioCaptionFragment(Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getContext()), componentImpl.provideCaptionListener(), DoubleCheck.lazy(componentImpl.captionViewModel), DoubleCheck.lazy(componentImpl.flagViewModel), new SizeTextToEditTextViewController(), Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getKeyboardController()));
          case 17:
            return (T) new GifCaptionView(DoubleCheck.lazy(componentImpl.gifSourceViewModel), DoubleCheck.lazy(componentImpl.captionViewModel), DoubleCheck.lazy(componentImpl.cropViewModel));
          case 18:
            return (T) new ImageCaptionView(DoubleCheck.lazy(componentImpl.imageSourceViewModel), DoubleCheck.lazy(componentImpl.captionViewModel));
          case 19:
            // The video caption view takes no dependencies.
            return (T) new VideoCaptionView();
          case 20:
            return (T) new VideoTrimController(Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getContext()), DoubleCheck.lazy(componentImpl.flagViewModel), DoubleCheck.lazy(componentImpl.trimViewModel), Preconditions.checkNotNullFromComponent(componentImpl.dependencies.getStudioParams()));
          case 21:
            // The mute and pause buttons each depend only on their own view model, index 10 and
            // index 11 respectively.
            return (T) new MuteButtonFragment(DoubleCheck.lazy(componentImpl.muteViewModel));
          case 22:
            return (T) new PlayPauseFragment(DoubleCheck.lazy(componentImpl.pauseViewModel));
          default:
            // Unreachable from initialize, which assigns only indexes 0 to 22. It catches any new
            // index added without a matching branch.
            throw new AssertionError(id);
        }
      }
    }
  }
}
