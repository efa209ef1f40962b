/*
 * Builds the objects a ChatMembersFragment needs. The factory takes a ChatDependencies parent and
 * the hosting activity, null-checks both, and returns a component. In its constructor the
 * component sets up three lazily created objects: a toolbar controller, a view-states holder and a
 * connection status presenter. Each sits behind a DoubleCheck-wrapped SwitchingProvider, so it is
 * built once per component and then reused. On inject, the component hands the two toolbar objects
 * to ToolbarFragmentInjector. It also hands a newly assembled ChatMembersController to
 * ChatMembersFragmentInjector, built from non-null-checked objects that the parent supplies.
 */
package app.chatmembers;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import chat.members.ChatMembersController;
import chat.members.ChatMembersFragmentInjector;
import chat.members.MembersPagination;

import mobi.garlavel.messenger2.ui.chatsettings.chatmembers.ChatMembersFragment;

import chat.connection.ConnectionStatusPresenter;

import app.chat.backend.ChatWampApi;

import toolbar.ToolbarController;
import app.toolbar.ToolbarFragmentInjector;

import qc0.FragmentViewStatesHolderImpl;

import app.chat.converter.ChatConverter;
import chatmembers.ChatDependencies;

import wamp.messages.RpcMessageFactory;

/**
 * Each create call on the returned factory yields an independent component with its own cached
 * objects.
 */
public final class ChatMembersComponentFactory {
    public static ChatMembersComponent.Factory createFactory() {
        return new ChatMembersComponentBuilder();
    }

    private static final class ChatMembersComponentBuilder implements ChatMembersComponent.Factory {

        @Override
        public ChatMembersComponent create(ChatDependencies chatComponent, AppCompatActivity activity) {
            // Both arguments pass through Preconditions.a before the component is built.
            Preconditions.checkNotNull(chatComponent);
            Preconditions.checkNotNull(activity);
            return new ChatMembersComponentImpl(chatComponent, activity);
        }
    }

    /**
     * The three cached objects live as long as this instance and are shared by every fragment it
     * injects.
     */
    private static final class ChatMembersComponentImpl implements ChatMembersComponent {
        /**
         * Same object as this; each SwitchingProvider gets it so it can read the activity and the
         * parent dependencies.
         */
        private final ChatMembersComponentImpl self = this;

        private final AppCompatActivity activity;

        /**
         * Cached ToolbarController from switching id 0, built from the activity on the first get.
         */
        private Provider<ToolbarController> presenterProvider;

        /**
         * Cached FragmentViewStatesHolderImpl from switching id 1.
         */
        private Provider<FragmentViewStatesHolderImpl> dialogsProvider;

        /**
         * Cached ConnectionStatusPresenter from switching id 2; every controller this component
         * builds receives this same instance.
         */
        private Provider<ConnectionStatusPresenter> settingsProvider;

        private final ChatDependencies chatComponent;

        // Creates the instance selected by providerId.
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final ChatMembersComponentImpl componentImpl;

            /**
             * Picks the branch in get; initialize only ever passes 0, 1 or 2.
             */
            private final int providerId;

            private SwitchingProvider(ChatMembersComponentImpl componentImpl, int providerId) {
                this.componentImpl = componentImpl;
                this.providerId = providerId;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (providerId) {
                    case 0:
                    return (T) new ToolbarController(getActivity(componentImpl));

                    case 1:
                    return (T) new FragmentViewStatesHolderImpl();

                    case 2:
                    // Throws NullPointerException if the parent returns a null connection manager.
                    return (T) new ConnectionStatusPresenter(Preconditions.checkNotNullFromComponent(getChatComponent(componentImpl).getChatConnectionManager()));

                    // An unknown id fails fast with an AssertionError carrying that id.
                    default: throw new AssertionError(providerId);
                }
            }
        }

        private ChatMembersComponentImpl(ChatDependencies chatComponentParam,
                AppCompatActivity activityParam) {
            this.activity = activityParam;
            this.chatComponent = chatComponentParam;

            // This must run before any inject call, because injectFragment and
            // createChatMembersPresenter call get on these providers, which are still null until
            // initialize sets them.
            initialize(chatComponentParam, activityParam);

        }

        private static AppCompatActivity getActivity(ChatMembersComponentImpl instance) {
            return instance.activity;
        }

        private static ChatDependencies getChatComponent(ChatMembersComponentImpl instance) {
            return instance.chatComponent;
        }

        @SuppressWarnings("unchecked")
        private void initialize(final ChatDependencies chatComponentParam,
                final AppCompatActivity activityParam) {
            // Each id is wrapped by DoubleCheck.d: 0 gives the toolbar controller, 1 the view-states
            // holder, 2 the connection status presenter.
            this.presenterProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 0));

            this.dialogsProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 1));

            this.settingsProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 2));

        }

        @Override
        public void inject(ChatMembersFragment fragment) {
            injectFragment(fragment);
        }

        private ChatMembersFragment injectFragment(ChatMembersFragment instance) {
            // Both toolbar values come from cached providers, so repeated injections from this
            // component receive the same objects.
            ToolbarFragmentInjector.injectToolbarController(instance, presenterProvider.get());
            ToolbarFragmentInjector.injectViewStatesHolder(instance, dialogsProvider.get());
            // Unlike the toolbar objects, a whole new controller graph is built for every
            // injection.
            ChatMembersFragmentInjector.injectController(instance, createChatMembersPresenter());

            return instance;
        }

        /**
         * Returns a new ChatWampApi on each call, built from the parent's socket client and
         * connection manager plus a fresh RpcMessageFactory and ChatConverter.
         */
        private ChatWampApi createChatService() {

            return new ChatWampApi(
                    Preconditions.checkNotNullFromComponent(chatComponent.getChatSocketClient()),
                    createRegionModule(),
                    Preconditions.checkNotNullFromComponent(chatComponent.getChatConnectionManager()),
                    createJsonParser()
            );
        }

        private MembersPagination createChatRepository() {

            return new MembersPagination(createChatService());
        }

        /**
         * createChatService runs twice here, once inside createChatRepository and once for the
         * fifth argument, so the pagination and the controller each hold their own ChatWampApi.
         * Every parent dependency is checked, and a null one throws NullPointerException.
         */
        private ChatMembersController createChatMembersPresenter() {

            return new ChatMembersController(
                    createChatRepository(),
                    Preconditions.checkNotNullFromComponent(chatComponent.getChatConnectionManager()),
                    Preconditions.checkNotNullFromComponent(chatComponent.getFragmentNavigator()),
                    Preconditions.checkNotNullFromComponent(chatComponent.getChatDialogsCreator()),
                    createChatService(),
                    Preconditions.checkNotNullFromComponent(chatComponent.getChatListManager()),
                    Preconditions.checkNotNullFromComponent(chatComponent.getChatAnalyticsManager()),
                    settingsProvider.get(),
                    Preconditions.checkNotNullFromComponent(chatComponent.getProfileCoordinator()),
                    Preconditions.checkNotNullFromComponent(chatComponent.getChatCoordinator())
            );
        }

        private ChatConverter createJsonParser() {
            return new ChatConverter(Preconditions.checkNotNullFromComponent(chatComponent.getGson()));
        }

        private RpcMessageFactory createRegionModule() {
            // A new message factory is made for each ChatWampApi, wrapping the parent's region
            // manager.
            return new RpcMessageFactory(Preconditions.checkNotNullFromComponent(chatComponent.getRegionManager()));
        }
    }
}
