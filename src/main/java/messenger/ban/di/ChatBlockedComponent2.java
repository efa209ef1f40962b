package messenger.ban.di;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.di3.ActivityDialogProvider;
import app.di3.FragmentDialogProvider;
import app.di3.FragmentFactory;
import app.di3.ProfileEditProvider;
import app.intent.MenuInjector;
import app.paywall.presentation.PaywallPresenterFactory;
import app.paywall.presentation.PaywallViewFactory;
import app.presenter.EmptyPresenter;
import app.review.ReviewEligibility;
import app.updateprompt.InAppUpdatesCriterion;
import app.updateprompt.InAppUpdatesPopupCriterion;
import app.updateprompt.UpdatePopupCriterion;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.SingleCheck;
import forceupdate.ForceUpdateCriterion;
import app.common.marker.DataDeletion;
import features.FeatureClickHandler;
import features.GalleryComponent;
import features.InnerEventsTracker;
import features.RequestProvider;
import inappupdate.InAppUpdatesStore;
import inappupdate.InAppUpdatesStoreFactory;
import menu.tabs.BadgeCounter;
import menu.tabs.InnerEventsGate;
import menu.tabs.MenuTabsContract;
import mobi.garlavel.messenger2.ui.ban.ChatBlockedFragment;
import navigation.MessengerNavigatorWrapper;
import navigation.NavigatorInjector;
import popup.PopupQueuePresenter;
import app.toolbar.ToolbarFragmentInjector;
import toolbar.ToolbarController;
import ui.view.base.ViewAttachable;
import qc0.FragmentViewStatesHolderImpl;

/**
 * Each factory() call returns a new Factory, and each create() call builds a new component.
 */
public final class ChatBlockedComponent2 {
  public static ChatBlockedComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements ChatBlockedComponent.Factory {
    @Override
    public ChatBlockedComponent create(ChatBlockedDependencies dependencies, Fragment fragment, AppCompatActivity context) {
      // All three arguments go through Preconditions.a before anything is built.
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(fragment);
      Preconditions.checkNotNull(context);
      // Each component gets a new PaywallViewFactory, which binding 6 reads back as the module.
      return new ComponentImpl(new PaywallViewFactory(), dependencies, fragment, context);
    }
  }

  private static final class ComponentImpl implements ChatBlockedComponent {
    /**
     * Alias of this, handed to every SwitchingProvider so that get() can reach this instance's
     * fields and factory methods.
     */
    private final ComponentImpl component = this;

    private final AppCompatActivity activity;

    private final Fragment fragment;

    private final ChatBlockedDependencies dependencies;

    private final PaywallViewFactory module;

    Provider<ToolbarController> featureBlockerProvider;

    Provider<FragmentViewStatesHolderImpl> messengerNavProvider;

    Provider<PopupQueuePresenter> toolbarProvider;

    Provider<ViewAttachable> featuredTabsProvider;

    Provider<InAppUpdatesStore> storeProvider;

    Provider<MenuTabsContract> menuBadgeControllerProvider;

    Provider<ForceUpdateCriterion> appFeaturesProvider;

    Provider<ViewAttachable> menuCriterionProvider;

    Provider<RequestProvider> userSessionProvider;

    Provider<EmptyPresenter> analyticsProvider;

    Provider<ViewAttachable> sectionNamesProvider;

    Provider<InnerEventsGate> menuBadgeProvider;

    Provider<BadgeCounter> menuBadgeAnalyticsProvider;

    ComponentImpl(PaywallViewFactory module, ChatBlockedDependencies dependencies,
        Fragment fragmentParam, AppCompatActivity context) {

      this.activity = context;

      this.fragment = fragmentParam;

      this.dependencies = dependencies;

      this.module = module;
      // The fields are assigned first because providers read them through the static getters
      // whenever get() runs.
      initialize(module, dependencies, fragmentParam, context);
    }

    static AppCompatActivity getActivity(ComponentImpl component) {
      return component.activity;
    }

    static ChatBlockedDependencies getDependencies(ComponentImpl component) {
      return component.dependencies;
    }

    static PaywallViewFactory getModule(ComponentImpl component) {
      return component.module;
    }

    static Fragment getFragment(ComponentImpl component) {
      return component.fragment;
    }

    /**
     * Providers read one another only inside get(), so the assignment order here does not matter.
     * Every field must still be set before inject() calls get().
     */
    private void initialize(final PaywallViewFactory module,
        final ChatBlockedDependencies dependencies, final Fragment fragmentParam,
        final AppCompatActivity context) {
      this.featureBlockerProvider = DoubleCheck.provider(new SwitchingProvider<ToolbarController>(component, 0));
      this.messengerNavProvider = DoubleCheck.provider(new SwitchingProvider<FragmentViewStatesHolderImpl>(component, 1));
      this.menuBadgeControllerProvider = DoubleCheck.provider(new SwitchingProvider<MenuTabsContract>(component, 10));
      this.appFeaturesProvider = SingleCheck.provider(new SwitchingProvider<ForceUpdateCriterion>(component, 5));
      // Left unwrapped, so each get() on ids 7 and 8 constructs a new object.
      this.userSessionProvider = new SwitchingProvider<RequestProvider>(component, 7);
      this.analyticsProvider = new SwitchingProvider<EmptyPresenter>(component, 8);
      this.menuCriterionProvider = DoubleCheck.provider(new SwitchingProvider<ViewAttachable>(component, 6));
      this.sectionNamesProvider = DoubleCheck.provider(new SwitchingProvider<ViewAttachable>(component, 9));
      this.featuredTabsProvider = DoubleCheck.provider(new SwitchingProvider<ViewAttachable>(component, 3));
      this.toolbarProvider = DoubleCheck.provider(new SwitchingProvider<PopupQueuePresenter>(component, 2));
      this.storeProvider = DoubleCheck.provider(new SwitchingProvider<InAppUpdatesStore>(component, 4));
      // Also unwrapped, so ids 11 and 12 re-read the dependency getter on every get().
      this.menuBadgeProvider = new SwitchingProvider<InnerEventsGate>(component, 11);
      this.menuBadgeAnalyticsProvider = new SwitchingProvider<BadgeCounter>(component, 12);
    }

    /**
     * Setting the popup queue builds binding 2, which pulls binding 3, which hands providers 6 and
     * 9 on. A new navigator wrapper is made on every injection.
     */
    private ChatBlockedFragment injectChatBlockedFragment(ChatBlockedFragment instance) {
      ToolbarFragmentInjector.injectToolbarController(instance, featureBlockerProvider.get());
      ToolbarFragmentInjector.injectViewStatesHolder(instance, messengerNavProvider.get());
      MenuInjector.setPopupQueuePresenter(instance, toolbarProvider.get());
      MenuInjector.setFeaturedCollectiveTabsInMenuCriterion(instance, Preconditions.checkNotNullFromComponent(dependencies.getFeaturedCollectiveTabsInMenuCriterion()));
      MenuInjector.setNewSectionNamesCriterion(instance, Preconditions.checkNotNullFromComponent(dependencies.getNewSectionNamesCriterion()));
      MenuInjector.setMenuTabsContract(instance, menuBadgeControllerProvider.get());
      MenuInjector.setMenuCriterion(instance, Preconditions.checkNotNullFromComponent(dependencies.getMenuCriterion()));
      NavigatorInjector.setNavigator(instance, createNewMessengerNavigator());
      return instance;
    }

    @Override
    public void inject(ChatBlockedFragment target) {
      injectChatBlockedFragment(target);
    }

    /**
     * The create methods cache nothing. This call builds two separate InAppUpdatesCriterion
     * objects, one directly and one inside createUserSession.
     */
    UpdatePopupCriterion createMenuRepository() {
      return new UpdatePopupCriterion(createFeaturesHelper(), appFeaturesProvider.get(), createPushGeoPolicy(), createUserSession());
    }

    MessengerNavigatorWrapper createNewMessengerNavigator() {
      return new MessengerNavigatorWrapper(Preconditions.checkNotNullFromComponent(dependencies.getNewMessengerNavigator()));
    }

    DataDeletion createGarlaVelRouter() {
      return new DataDeletion(Preconditions.checkNotNullFromComponent(dependencies.getGarlaVelRouter()));
    }

    GalleryComponent createUserSession() {
      return new GalleryComponent(Preconditions.checkNotNullFromComponent(dependencies.getUserUISessionDataManager()), createPrefsStore(), appFeaturesProvider.get(), createFeaturesHelper());
    }

    InnerEventsTracker createInnerAnalytic() {
      return new InnerEventsTracker(Preconditions.checkNotNullFromComponent(dependencies.getInnerAnalytic()), createGarlaVelRouter(), Preconditions.checkNotNullFromComponent(dependencies.getGarlaVelAppFeaturesHelper()));
    }

    FeatureClickHandler createPrefsStore() {
      return new FeatureClickHandler(Preconditions.checkNotNullFromComponent(dependencies.getPrefs()));
    }

    ReviewEligibility createExperiments() {
      return new ReviewEligibility(Preconditions.checkNotNullFromComponent(dependencies.getPrefs()), Preconditions.checkNotNullFromComponent(dependencies.getGarlaVelAppExperimentsHelper()));
    }

    InAppUpdatesCriterion createFeaturesHelper() {
      return new InAppUpdatesCriterion(Preconditions.checkNotNullFromComponent(dependencies.getGarlaVelAppFeaturesHelper()));
    }

    InAppUpdatesPopupCriterion createPushGeoPolicy() {
      // storeProvider is handed to DoubleCheck.b without a get() call, so this method does not invoke
      // binding 4 itself.
      return new InAppUpdatesPopupCriterion(DoubleCheck.lazy(storeProvider), Preconditions.checkNotNullFromComponent(dependencies.getPrefs()), createExperiments(), Preconditions.checkNotNullFromComponent(dependencies.getMelneTroPopupManager()), Preconditions.checkNotNullFromComponent(dependencies.getGeoCriterion()), Preconditions.checkNotNullFromComponent(dependencies.getGarraRiaShouldShowManager()));
    }

    InAppUpdatesStoreFactory createStore() {
      // The store receives the activity passed to create().
      return new InAppUpdatesStoreFactory(Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory()), Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(dependencies.getContext()), Preconditions.checkNotNullFromComponent(dependencies.getGarlaVelAppFeaturesHelper()), activity, Preconditions.checkNotNullFromComponent(dependencies.getRxActivityResultManager()));
    }

    // Builds the binding selected by id on each call.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ComponentImpl component;

      private final int id;

      SwitchingProvider(ComponentImpl component, int id) {
        this.component = component;
        this.id = id;
      }

      /**
       * The cast is unchecked. If an id's object does not fit the declared T, the
       * ClassCastException appears at the caller, not here.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids must match the numbers used in initialize(). Any other id throws AssertionError.
        switch (id) {
          case 0:
          return (T) new ToolbarController(getActivity(component));

          case 1:
          return (T) new FragmentViewStatesHolderImpl();

          case 2:
          return (T) new PopupQueuePresenter(component.featuredTabsProvider.get(), component.createMenuRepository());

          case 3:
          return (T) FragmentDialogProvider.provide(getFragment(component), component.createPushGeoPolicy(), component.createFeaturesHelper(), component.appFeaturesProvider.get(), component.menuCriterionProvider, component.sectionNamesProvider);

          case 4:
          return (T) ProfileEditProvider.provide(component.createStore());

          case 5:
          return (T) new ForceUpdateCriterion(Preconditions.checkNotNullFromComponent(getDependencies(component).getGarlaVelAppFeaturesHelper()));

          case 6:
          return (T) PaywallPresenterFactory.create(getModule(component), getFragment(component), component.createUserSession(), DoubleCheck.lazy(component.userSessionProvider), DoubleCheck.lazy(component.analyticsProvider));

          case 7:
          return (T) new RequestProvider(getFragment(component), component.createInnerAnalytic(), component.createPrefsStore(), Preconditions.checkNotNullFromComponent(getDependencies(component).getUserUISessionDataManager()));

          case 8:
          return (T) new EmptyPresenter();

          case 9:
          return (T) ActivityDialogProvider.provide(Preconditions.checkNotNullFromComponent(getDependencies(component).getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(getDependencies(component).getResourcesProvider()), component.storeProvider, getActivity(component), getFragment(component), Preconditions.checkNotNullFromComponent(getDependencies(component).getInnerEventsTracker()));

          case 10:
          return (T) FragmentFactory.provide(getFragment(component), Preconditions.checkNotNullFromComponent(getDependencies(component).getMenuBadgeCriterion()), DoubleCheck.lazy(component.menuBadgeProvider), DoubleCheck.lazy(component.menuBadgeAnalyticsProvider));

          // Ids 11 and 12 return dependency objects directly. These must be an InnerEventsGate and
          // a BadgeCounter to fit the declared field types.
          case 11:
          return (T) Preconditions.checkNotNullFromComponent(getDependencies(component).getMenuBadgeAnalyticsManager());

          case 12:
          return (T) Preconditions.checkNotNullFromComponent(getDependencies(component).getMenuBadgeController());

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
