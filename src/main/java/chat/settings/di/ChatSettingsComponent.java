/*
 * Builds the object graph for the chat settings screen from a parent ChatSettingsDependencies and
 * the host activity. The factory null-checks both inputs and creates one component, whose
 * constructor wires three memoized providers; inject() then fills a ChatSettingsFragment with the
 * toolbar controller, the view-states holder and a presenter. The toolbar controller, view-states
 * holder and connection-status presenter are created once per component and shared across its
 * injections, while the presenter and its interactor chain are built anew on every inject call.
 */
package chat.settings.di;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.settings.BlockUserPresenter;
import app.chat.settings.ChatScreenPresenter;
import app.chat.settings.ChatSettingsMuteController;
import app.chat.settings.ChatSettingsPresenter;
import app.chat.settings.ChatSettingsPresenterBinder;

import app.toolbar.ToolbarFragmentInjector;
import toolbar.ToolbarController;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.chat.converter.ChatConverter;

import wamp.messages.RpcMessageFactory;

import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment;

import chat.connection.ConnectionStatusPresenter;

import qc0.FragmentViewStatesHolderImpl;

import chat.list.ChatRepository;

import app.chat.backend.ChatWampApi;
import chatsettings.ChatSettingsDependencies;

@SuppressWarnings("unchecked")
public final class ChatSettingsComponent {
  /**
   * Each call returns a new stateless factory; components are created only through its create
   * method.
   */
  public static ChatSettingsSubcomponent.Factory createComponentFactory() {
    return new ComponentFactoryImpl();
  }

  private static final class ComponentFactoryImpl implements ChatSettingsSubcomponent.Factory {
    @Override
    public ChatSettingsSubcomponent create(ChatSettingsDependencies dependencies, AppCompatActivity activity) {
      // Both checks throw before any component is built, so a component never holds a null parent
      // or activity.
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(activity);
      return new ChatSettingsComponentImpl(dependencies, activity);
    }
  }

  /**
   * One instance per create call; the memoized providers are scoped to this instance, not shared
   * between components.
   */
  private static final class ChatSettingsComponentImpl implements ChatSettingsSubcomponent {
    private final ChatSettingsDependencies chatSettingsDependencies;

    private final AppCompatActivity activity;

    /**
     * Self-reference handed to each ProviderImpl so the providers can read this component's
     * activity and parent dependencies.
     */
    private final ChatSettingsComponentImpl chatSettingsComponentImpl = this;

    /**
     * Supplies the ToolbarController built on the activity; memoized, so every injection through
     * this component receives the same one.
     */
    Provider<ToolbarController> settingsPresenterProvider;

    /**
     * Supplies the FragmentViewStatesHolderImpl, memoized like the other two providers.
     */
    Provider<FragmentViewStatesHolderImpl> chatDataProvider;

    /**
     * Supplies the ConnectionStatusPresenter handed to every ChatScreenPresenter this component
     * builds.
     */
    Provider<ConnectionStatusPresenter> connectionHandlerProvider;

    ChatSettingsComponentImpl(ChatSettingsDependencies chatSettingsDependenciesParam,
        AppCompatActivity activityParam) {
      activity = activityParam;
      chatSettingsDependencies = chatSettingsDependenciesParam;
      // Providers must be assigned here, before inject can run; inject reads them and would throw
      // NullPointerException if they were still null.
      setupCreators(chatSettingsDependenciesParam, activityParam);
    }

    /**
     * Static accessors let the nested ProviderImpl read the private fields of the component it was
     * given.
     */
    static AppCompatActivity getActivity(ChatSettingsComponentImpl instance) {
      return instance.activity;
    }

    static ChatSettingsDependencies getParentComponent(ChatSettingsComponentImpl instance) {
      return instance.chatSettingsDependencies;
    }

    private void setupCreators(ChatSettingsDependencies chatSettingsDependenciesParam,
        AppCompatActivity activityParam) {
      // Ids 0, 1 and 2 must match the cases in ProviderImpl.get; DoubleCheck makes each provider
      // build its object at most once, on the first get.
      this.settingsPresenterProvider = DoubleCheck.provider(new ProviderImpl<ToolbarController>(chatSettingsComponentImpl, 0));

      this.chatDataProvider = DoubleCheck.provider(new ProviderImpl<FragmentViewStatesHolderImpl>(chatSettingsComponentImpl, 1));

      this.connectionHandlerProvider = DoubleCheck.provider(new ProviderImpl<ConnectionStatusPresenter>(chatSettingsComponentImpl, 2));
    }

    private ChatSettingsFragment injectChatSettingsFragment(
        ChatSettingsFragment chatSettingsFragment) {
      // Injection runs in a fixed order: toolbar controller, view-states holder, then a freshly
      // built presenter.
      ToolbarFragmentInjector.injectToolbarController(chatSettingsFragment, settingsPresenterProvider.get());

      ToolbarFragmentInjector.injectViewStatesHolder(chatSettingsFragment, chatDataProvider.get());

      ChatSettingsPresenterBinder.setPresenter(chatSettingsFragment, createChatSettingsPresenter());

      return chatSettingsFragment;
    }

    @Override
    public void inject(ChatSettingsFragment chatSettingsFragment) {
      injectChatSettingsFragment(chatSettingsFragment);
    }

    /**
     * Returns a new API object on each call, each with its own RpcMessageFactory and
     * ChatConverter; building one ChatScreenPresenter creates three of them (directly, via the
     * mute controller and via the settings presenter).
     */
    ChatWampApi createChatSocketInteractor() {
      // checkNotNullFromComponent throws NullPointerException if the parent returns null, so a
      // missing dependency fails while the presenter is being built.
      return new ChatWampApi(
          Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatSocketClient()),
          createRegionInteractor(),
          Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatConnectionManager()),
          createChatMessageMapper());
    }

    BlockUserPresenter createBlockedUsersInteractor() {
      return new BlockUserPresenter(Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getBlockedUsersProvider()));
    }

    ChatSettingsPresenter createChatUpdatesInteractor() {
      return new ChatSettingsPresenter(createChatSocketInteractor(), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatUpdatesProvider()));
    }

    ChatSettingsMuteController createChatDialogsInteractor() {
      return new ChatSettingsMuteController(createChatSocketInteractor(), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatDialogsCreator()), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatUpdatesProvider()), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatAnalyticsManager()));
    }

    ChatScreenPresenter createChatSettingsPresenter() {
      // Only the connection-status presenter is reused from a provider; each interactor, converter
      // and repository passed here is newly built per call.
      return new ChatScreenPresenter(createChatSocketInteractor(), connectionHandlerProvider.get(), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatUpdatesProvider()), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatNotificationsHandler()), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getRootNavigationController()), createChatDialogsInteractor(), createChatUpdatesInteractor(), createBlockedUsersInteractor(), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatListManager()), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatAnalyticsManager()), createChatLocalStorage(), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatDialogsCreator()), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getGarlaVelAppExperimentsHelper()), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getRegionManager()), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatConnectionManager()));
    }

    ChatConverter createChatMessageMapper() {
      return new ChatConverter(Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getGson()));
    }

    ChatRepository createChatLocalStorage() {
      return new ChatRepository(Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatEntityDao()), Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getChatMessagesEntityDao()));
    }

    RpcMessageFactory createRegionInteractor() {
      return new RpcMessageFactory(Preconditions.checkNotNullFromComponent(chatSettingsDependencies.getRegionManager()));
    }

    /**
     * One Provider class that chooses what to build by providerId; wrapped in DoubleCheck, so this
     * get runs once per provider.
     */
    private static final class ProviderImpl<T> implements Provider<T> {
      private final ChatSettingsComponentImpl component;

      private final int providerId;

      ProviderImpl(ChatSettingsComponentImpl componentParam, int providerIdParam) {
        this.component = componentParam;
        this.providerId = providerIdParam;
      }

      @Override
      public T get() {
        switch(providerId) {
          // Built on the activity this component was created with.
          case 0: return (T) new ToolbarController(ChatSettingsComponentImpl.getActivity(component));
          case 1: return (T) new FragmentViewStatesHolderImpl();
          // The connection manager is read from the parent on first get, not when the component is
          // created.
          case 2: return (T) new ConnectionStatusPresenter(Preconditions.checkNotNullFromComponent(ChatSettingsComponentImpl.getParentComponent(component).getChatConnectionManager()));
          // An id without a case, as from a mistyped id in setupCreators, fails here with
          // AssertionError.
          default: throw new AssertionError(providerId);
        }
      }
    }
  }
}
