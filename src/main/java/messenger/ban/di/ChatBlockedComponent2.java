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
import d30.b_2;
import d30.e_2;
import d30.f_2;
import d30.i_2;
import features.AdSize2;
import features.DataDeletion;
import features.FeatureClickHandler;
import features.GalleryComponent;
import features.InnerEventsTracker;
import features.RequestProvider;
import inappupdate.InAppUpdatesState;
import inappupdate.InAppUpdatesStore;
import menu.tabs.BadgeCounter;
import menu.tabs.InnerEventsGate;
import menu.tabs.MenuTabsContract;
import mobi.garlavel.messenger2.ui.ban.ChatBlockedFragment;
import navigation.MessengerNavigatorWrapper;
import navigation.NavigatorInjector;
import popupqueue.PopupQueuePresenter;
import toolbar.FragmentInjector;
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
      // All three arguments go through e_2.a before anything is built.
      e_2.a(dependencies);
      e_2.a(fragment);
      e_2.a(context);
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

    f_2<ToolbarController> featureBlockerProvider;

    f_2<FragmentViewStatesHolderImpl> messengerNavProvider;

    f_2<PopupQueuePresenter> toolbarProvider;

    f_2<ViewAttachable> featuredTabsProvider;

    f_2<InAppUpdatesState> storeProvider;

    f_2<MenuTabsContract> menuBadgeControllerProvider;

    f_2<AdSize2> appFeaturesProvider;

    f_2<ViewAttachable> menuCriterionProvider;

    f_2<RequestProvider> userSessionProvider;

    f_2<EmptyPresenter> analyticsProvider;

    f_2<ViewAttachable> sectionNamesProvider;

    f_2<InnerEventsGate> menuBadgeProvider;

    f_2<BadgeCounter> menuBadgeAnalyticsProvider;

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
      this.featureBlockerProvider = b_2.d(new SwitchingProvider<ToolbarController>(component, 0));
      this.messengerNavProvider = b_2.d(new SwitchingProvider<FragmentViewStatesHolderImpl>(component, 1));
      this.menuBadgeControllerProvider = b_2.d(new SwitchingProvider<MenuTabsContract>(component, 10));
      this.appFeaturesProvider = i_2.a(new SwitchingProvider<AdSize2>(component, 5));
      // Left unwrapped, so each get() on ids 7 and 8 constructs a new object.
      this.userSessionProvider = new SwitchingProvider<RequestProvider>(component, 7);
      this.analyticsProvider = new SwitchingProvider<EmptyPresenter>(component, 8);
      this.menuCriterionProvider = b_2.d(new SwitchingProvider<ViewAttachable>(component, 6));
      this.sectionNamesProvider = b_2.d(new SwitchingProvider<ViewAttachable>(component, 9));
      this.featuredTabsProvider = b_2.d(new SwitchingProvider<ViewAttachable>(component, 3));
      this.toolbarProvider = b_2.d(new SwitchingProvider<PopupQueuePresenter>(component, 2));
      this.storeProvider = b_2.d(new SwitchingProvider<InAppUpdatesState>(component, 4));
      // Also unwrapped, so ids 11 and 12 re-read the dependency getter on every get().
      this.menuBadgeProvider = new SwitchingProvider<InnerEventsGate>(component, 11);
      this.menuBadgeAnalyticsProvider = new SwitchingProvider<BadgeCounter>(component, 12);
    }

    /**
     * Setting the popup queue builds binding 2, which pulls binding 3, which hands providers 6 and
     * 9 on. A new navigator wrapper is made on every injection.
     */
    private ChatBlockedFragment injectChatBlockedFragment(ChatBlockedFragment instance) {
      FragmentInjector.setToolbar(instance, featureBlockerProvider.get());
      FragmentInjector.setViewStatesHolder(instance, messengerNavProvider.get());
      MenuInjector.setPopupQueue(instance, toolbarProvider.get());
      MenuInjector.setFeaturedCollectiveTabsCriterion(instance, e_2.c(dependencies.getFeaturedCollectiveTabsInMenuCriterion()));
      MenuInjector.setNewSectionNames(instance, e_2.c(dependencies.getNewSectionNamesCriterion()));
      MenuInjector.setMenuTabs(instance, menuBadgeControllerProvider.get());
      MenuInjector.setMenuCriterion(instance, e_2.c(dependencies.getMenuCriterion()));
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
      return new MessengerNavigatorWrapper(e_2.c(dependencies.getNewMessengerNavigator()));
    }

    DataDeletion createGarlaVelRouter() {
      return new DataDeletion(e_2.c(dependencies.getGarlaVelRouter()));
    }

    GalleryComponent createUserSession() {
      return new GalleryComponent(e_2.c(dependencies.getUserUISessionDataManager()), createPrefsStore(), appFeaturesProvider.get(), createFeaturesHelper());
    }

    InnerEventsTracker createInnerAnalytic() {
      return new InnerEventsTracker(e_2.c(dependencies.getInnerAnalytic()), createGarlaVelRouter(), e_2.c(dependencies.getGarlaVelAppFeaturesHelper()));
    }

    FeatureClickHandler createPrefsStore() {
      return new FeatureClickHandler(e_2.c(dependencies.getPrefs()));
    }

    ReviewEligibility createExperiments() {
      return new ReviewEligibility(e_2.c(dependencies.getPrefs()), e_2.c(dependencies.getGarlaVelAppExperimentsHelper()));
    }

    InAppUpdatesCriterion createFeaturesHelper() {
      return new InAppUpdatesCriterion(e_2.c(dependencies.getGarlaVelAppFeaturesHelper()));
    }

    InAppUpdatesPopupCriterion createPushGeoPolicy() {
      // storeProvider is handed to b_2.b without a get() call, so this method does not invoke
      // binding 4 itself.
      return new InAppUpdatesPopupCriterion(b_2.b(storeProvider), e_2.c(dependencies.getPrefs()), createExperiments(), e_2.c(dependencies.getMelneTroPopupManager()), e_2.c(dependencies.getGeoCriterion()), e_2.c(dependencies.getGarraRiaShouldShowManager()));
    }

    InAppUpdatesStore createStore() {
      // The store receives the activity passed to create().
      return new InAppUpdatesStore(e_2.c(dependencies.getStoreFactory()), e_2.c(dependencies.getCoroutinesDispatchersProvider()), e_2.c(dependencies.getContext()), e_2.c(dependencies.getGarlaVelAppFeaturesHelper()), activity, e_2.c(dependencies.getRxActivityResultManager()));
    }

    // Builds the binding selected by id on each call.
    private static final class SwitchingProvider<T> implements f_2<T> {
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
          return (T) FragmentDialogProvider.provide(getFragment(component), component.createPushGeoPolicy(), component.createFeaturesHelper(), component.appFeaturesProvider.get(), b_2.b(component.menuCriterionProvider), b_2.b(component.sectionNamesProvider));

          case 4:
          return (T) ProfileEditProvider.provide(component.createStore());

          case 5:
          return (T) new AdSize2(e_2.c(getDependencies(component).getGarlaVelAppFeaturesHelper()));

          case 6:
          return (T) PaywallPresenterFactory.create(getModule(component), getFragment(component), component.createUserSession(), b_2.b(component.userSessionProvider), b_2.b(component.analyticsProvider));

          case 7:
          return (T) new RequestProvider(getFragment(component), component.createInnerAnalytic(), component.createPrefsStore(), e_2.c(getDependencies(component).getUserUISessionDataManager()));

          case 8:
          return (T) new EmptyPresenter();

          case 9:
          return (T) ActivityDialogProvider.provide(e_2.c(getDependencies(component).getCoroutinesDispatchersProvider()), e_2.c(getDependencies(component).getResourcesProvider()), b_2.b(component.storeProvider), getActivity(component), getFragment(component), e_2.c(getDependencies(component).getInnerEventsTracker()));

          case 10:
          return (T) FragmentFactory.provide(getFragment(component), e_2.c(getDependencies(component).getMenuBadgeCriterion()), b_2.b(component.menuBadgeProvider), b_2.b(component.menuBadgeAnalyticsProvider));

          // Ids 11 and 12 return dependency objects directly. These must be an InnerEventsGate and
          // a BadgeCounter to fit the declared field types.
          case 11:
          return (T) e_2.c(getDependencies(component).getMenuBadgeAnalyticsManager());

          case 12:
          return (T) e_2.c(getDependencies(component).getMenuBadgeController());

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
