/*
 * Injects a ShareToChatFragment. A builder null-checks the DataDeletion dependencies and the
 * activity. The component then sets up four DoubleCheck-wrapped SwitchingProviders, so the toolbar
 * controller, view-states holder, search view controller and connectivity presenter are each
 * created once per component. Presenters, interactors and the socket API are rebuilt on every
 * injection. Every value taken from DataDeletion is null-checked where it is used.
 */
package sharechat;

import androidx.appcompat.app.AppCompatActivity;

import chat.search.SearchChatUsersRepository;
import chat.share.ShareInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.chat.converter.ChatConverter;

import app.toolbar.ToolbarFragmentInjector;
import mobi.garlavel.messenger2.ui.sharing.ChatSearchProvider;
import mobi.garlavel.messenger2.ui.sharing.ShareToChatFragment;
import mobi.garlavel.messenger2.ui.sharing.ShareToChatPresenter;

import connectivity.ConnectivityPresenter;

import qc0.FragmentViewStatesHolderImpl;

import searchview.SearchViewController;

import toolbar.ToolbarController;
import wamp.messages.RpcMessageFactory;
import app.chat.backend.ChatWampApi;

public final class ShareToChatComponent {
  public static ShareToChatInjector.Builder builder() {
    return new ShareToChatBuilder();
  }

  private static final class ShareToChatBuilder implements ShareToChatInjector.Builder {
    @Override
    public ShareToChatInjector build(DataDeletion dependencies, AppCompatActivity activity) {
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(activity);
      return new ShareToChatComponentImpl(dependencies, activity);
    }
  }

  private static final class ShareToChatComponentImpl implements ShareToChatInjector {
    /**
     * Self reference handed to each SwitchingProvider so the providers can reach the activity and
     * dependencies through the static accessors.
     */
    private final ShareToChatComponentImpl componentImpl = this;

    private final DataDeletion dependencies;

    private final AppCompatActivity activity;

    /**
     * Assigned in initialize; being DoubleCheck wrappers, each of these providers creates its
     * object on the first get() and returns the same instance afterwards.
     */
    Provider<ToolbarController> activityFragmentProvider;

    Provider<FragmentViewStatesHolderImpl> analyticsProvider;

    Provider<SearchViewController> keyboardProvider;

    Provider<ConnectivityPresenter> connectivityProvider;

    ShareToChatComponentImpl(DataDeletion dependencies, AppCompatActivity activity) {

      this.activity = activity;
      this.dependencies = dependencies;
      // initialize runs last, after both fields are set, because the providers read them on their
      // first get().
      initialize(dependencies, activity);
    }

    /**
     * Builds a new ChatWampApi, with its own RpcMessageFactory and ChatConverter, on each call;
     * one presenter therefore gets two instances, one passed directly and one inside
     * ChatSearchProvider via SearchChatUsersRepository.
     */
    ChatWampApi createChatSocketInteractor() {
      return new ChatWampApi(
          Preconditions.checkNotNullFromComponent(dependencies.getChatSocketClient()),
          createRegionInteractor(),
          Preconditions.checkNotNullFromComponent(dependencies.getChatConnectionManager()),
          createSerializer());
    }

    ChatConverter createSerializer() {
      return new ChatConverter(Preconditions.checkNotNullFromComponent(dependencies.getGson()));
    }

    ChatSearchProvider createSharingInteractor() {
      return new ChatSearchProvider(
          createSharingDataSource(),
          Preconditions.checkNotNullFromComponent(dependencies.getContext()),
          Preconditions.checkNotNullFromComponent(dependencies.getChatListManager()));
    }

    SearchChatUsersRepository createSharingDataSource() {
      return new SearchChatUsersRepository(createChatSocketInteractor());
    }

    RpcMessageFactory createRegionInteractor() {
      return new RpcMessageFactory(Preconditions.checkNotNullFromComponent(dependencies.getRegionManager()));
    }

    /**
     * keyboardProvider and connectivityProvider return the component's cached instances; each
     * checkNotNullFromComponent throws if its dependency getter returns null.
     */
    ShareToChatPresenter createShareToChatPresenter() {
      return new ShareToChatPresenter(
          keyboardProvider.get(),
          Preconditions.checkNotNullFromComponent(dependencies.getKeyboardController()),
          Preconditions.checkNotNullFromComponent(dependencies.getChatConnectionManager()),
          createSharingInteractor(),
          createChatSocketInteractor(),
          Preconditions.checkNotNullFromComponent(dependencies.getProgressDialogController()),
          activity,
          connectivityProvider.get(),
          Preconditions.checkNotNullFromComponent(dependencies.getOpenChatEnabledCriterion()),
          Preconditions.checkNotNullFromComponent(dependencies.getSharingResultProxy()),
          Preconditions.checkNotNullFromComponent(dependencies.getConnectivityMonitor()),
          Preconditions.checkNotNullFromComponent(dependencies.getShareToChatViewModel()),
          Preconditions.checkNotNullFromComponent(dependencies.getChatAnalyticsManager()),
          Preconditions.checkNotNullFromComponent(dependencies.getGarlaVelAppExperimentsHelper()));
    }

    /**
     * The ids 0 to 3 here must match the cases in SwitchingProvider.get; an id without a case
     * throws AssertionError on its first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final DataDeletion dependencies, final AppCompatActivity activity) {
      activityFragmentProvider =
          DoubleCheck.provider(
              new SwitchingProvider<ToolbarController>(componentImpl, 0));
      analyticsProvider =
          DoubleCheck.provider(
              new SwitchingProvider<FragmentViewStatesHolderImpl>(componentImpl, 1));
      keyboardProvider =
          DoubleCheck.provider(
              new SwitchingProvider<SearchViewController>(componentImpl, 2));
      connectivityProvider =
          DoubleCheck.provider(
              new SwitchingProvider<ConnectivityPresenter>(componentImpl, 3));
    }

    /**
     * The toolbar controller and view-states holder are injected first; the presenter, and with it
     * the search and connectivity objects, are built only when the controller is set.
     */
    private ShareToChatFragment injectFragment(ShareToChatFragment instance) {
      ToolbarFragmentInjector.injectToolbarController(instance, this.activityFragmentProvider.get());
      ToolbarFragmentInjector.injectViewStatesHolder(instance, this.analyticsProvider.get());
      ShareInjector.setController(instance, createShareToChatPresenter());
      return instance;
    }

    @Override
    public void inject(ShareToChatFragment fragment) {
      // Each call builds a new presenter, but fragments injected by the same component share the
      // cached toolbar, view-states, search and connectivity objects.
      injectFragment(fragment);
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ShareToChatComponentImpl componentImpl;

      private final int id;

      SwitchingProvider(ShareToChatComponentImpl componentImpl, int id) {
        this.componentImpl = componentImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Case 0 needs only the activity; cases 2 and 3 read the keyboard controller and the
        // connectivity monitor from dependencies, null-checked.
        switch (id) {
          case 0:
              return (T) new ToolbarController(ShareToChatComponentImpl.getActivity(componentImpl));

          case 1:
              return (T) new FragmentViewStatesHolderImpl();

          case 2:
              return (T) new SearchViewController(Preconditions.checkNotNullFromComponent(ShareToChatComponentImpl.getDependencies(componentImpl).getKeyboardController()));

          case 3:
              return (T) new ConnectivityPresenter(Preconditions.checkNotNullFromComponent(ShareToChatComponentImpl.getDependencies(componentImpl).getConnectivityMonitor()));

          default:
            throw new AssertionError(id);
        }
      }
    }

    static AppCompatActivity getActivity(ShareToChatComponentImpl instance) {
        return instance.activity;
     }

    static DataDeletion getDependencies(ShareToChatComponentImpl instance) {
        return instance.dependencies;
     }
  }
}
