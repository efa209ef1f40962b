/*
 * Builds the object graph for the chat operators screen with Dagger. factory() returns a factory
 * whose create checks both inputs and builds one component around the parent dependencies and the
 * activity. The component's constructor sets up three memoized providers, and inject then fills in
 * the fragment's toolbar controller, view state holder and presenter. The toolbar controller, view
 * state holder and connection status presenter are built once per component and shared by later
 * injections. The presenter, paginator, socket API, converter and message factory are built anew
 * on every inject call from the parent's dependencies.
 */
package app.chat.di2;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.backend.ChatWampApi;
import chat.connection.ConnectionStatusPresenter;
import app.chat.converter.ChatConverter;
import app.chat.operators.ChatOperatorsFragmentBinder;
import app.chat.operators.ChatOperatorsPresenter;
import app.chat.operators.OperatorsPaginator;
import toolbar.ToolbarController;
import app.toolbar.ToolbarFragmentInjector;
import qc0.FragmentViewStatesHolderImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import mobi.garlavel.messenger2.ui.chatsettings.operators.ChatOperatorsFragment;

import wamp.messages.RpcMessageFactory;

public final class ChatOperatorsComponent2 {
    public static ChatOperatorsComponent.Factory factory() {
        return new ComponentFactoryImpl();
    }

    /**
     * A null dependencies object or activity fails here with a NullPointerException, before any
     * provider is created.
     */
    private static final class ComponentFactoryImpl implements ChatOperatorsComponent.Factory {
        @Override
        public ChatOperatorsComponent create(ChatOperatorsDependencies chatOperatorsDependencies, AppCompatActivity appCompatActivity) {
            Preconditions.checkNotNull(chatOperatorsDependencies);
            Preconditions.checkNotNull(appCompatActivity);
            return new ChatOperatorsComponentImpl(chatOperatorsDependencies, appCompatActivity);
        }
    }

    private static final class ChatOperatorsComponentImpl implements ChatOperatorsComponent {
        private final ChatOperatorsDependencies parentComponent;
        private final AppCompatActivity activity;
        /**
         * Field initializers run before the constructor body, so this reference is already set
         * when initProviders passes it to each ProviderSwitch.
         */
        private final ChatOperatorsComponentImpl component = this;
        /**
         * These three fields are filled once in the constructor and never reassigned, so every
         * injection through this component shares what they return.
         */
        Provider<ToolbarController> operatorsProvider;
        Provider<FragmentViewStatesHolderImpl> chatInfoProvider;
        Provider<ConnectionStatusPresenter> socketProvider;

        ChatOperatorsComponentImpl(ChatOperatorsDependencies parentComponent, AppCompatActivity activity) {
            this.activity = activity;
            this.parentComponent = parentComponent;
            this.initProviders(parentComponent, activity);
        }

        /**
         * Static accessors that let the nested ProviderSwitch read the activity and the parent
         * dependencies of the component it was given.
         */
        static AppCompatActivity getActivity(ChatOperatorsComponentImpl component) {
            return component.activity;
        }

        static ChatOperatorsDependencies getParentComponent(ChatOperatorsComponentImpl component) {
            return component.parentComponent;
        }

        private void initProviders(ChatOperatorsDependencies parentComponent, AppCompatActivity activity) {
            // DoubleCheck caches the first value a ProviderSwitch returns, so ids 0, 1 and 2 each
            // build their object at most once for this component.
            this.operatorsProvider = DoubleCheck.provider(new ProviderSwitch<>(component, 0));
            this.chatInfoProvider = DoubleCheck.provider(new ProviderSwitch<>(component, 1));
            this.socketProvider = DoubleCheck.provider(new ProviderSwitch<>(component, 2));
        }

        /**
         * The two toolbar fields are set from the cached providers first; the presenter is built
         * last, and its construction pulls socketProvider and several parent dependencies.
         */
        private ChatOperatorsFragment injectFragment(ChatOperatorsFragment chatOperatorsFragment) {
            ToolbarFragmentInjector.injectToolbarController(chatOperatorsFragment, this.operatorsProvider.get());
            ToolbarFragmentInjector.injectViewStatesHolder(chatOperatorsFragment, this.chatInfoProvider.get());
            ChatOperatorsFragmentBinder.bindPresenter(chatOperatorsFragment, this.createOperatorsInteractor());
            return chatOperatorsFragment;
        }

        // ChatOperatorsComponent
        @Override
        public void inject(ChatOperatorsFragment fragment) {
            injectFragment(fragment);
        }

        /**
         * checkNotNullFromComponent throws a NullPointerException if the parent returns null for
         * the socket client or connection manager, so a missing dependency fails at injection
         * time.
         */
        ChatWampApi createSocketRepository() {
            return new ChatWampApi(Preconditions.checkNotNullFromComponent(this.parentComponent.getChatSocketClient()), this.createRegionHelper(), Preconditions.checkNotNullFromComponent(this.parentComponent.getChatConnectionManager()), this.createGsonHelper());
        }

        OperatorsPaginator createPresenterDependency() {
            return new OperatorsPaginator(this.createSocketRepository());
        }

        /**
         * createSocketRepository runs twice here, so the paginator and the presenter each get
         * their own ChatWampApi, both built from the parent's socket client and connection
         * manager. socketProvider.get() returns the component-wide ConnectionStatusPresenter.
         */
        ChatOperatorsPresenter createOperatorsInteractor() {
            return new ChatOperatorsPresenter(this.createPresenterDependency(), Preconditions.checkNotNullFromComponent(this.parentComponent.getChatConnectionManager()), Preconditions.checkNotNullFromComponent(this.parentComponent.getChatDialogsCreator()), this.createSocketRepository(), Preconditions.checkNotNullFromComponent(this.parentComponent.getChatListManager()), Preconditions.checkNotNullFromComponent(this.parentComponent.getRootNavigationController()), this.socketProvider.get());
        }

        ChatConverter createGsonHelper() {
            return new ChatConverter(Preconditions.checkNotNullFromComponent(this.parentComponent.getGson()));
        }

        RpcMessageFactory createRegionHelper() {
            return new RpcMessageFactory(Preconditions.checkNotNullFromComponent(this.parentComponent.getRegionManager()));
        }

        /**
         * One provider class covers three bindings, chosen by providerId: 0 builds a
         * ToolbarController for the activity, 1 a new view state holder, and 2 a
         * ConnectionStatusPresenter on the parent's connection manager.
         */
        private static final class ProviderSwitch<T> implements Provider<T> {
            private final ChatOperatorsComponentImpl component;
            private final int providerId;

            ProviderSwitch(ChatOperatorsComponentImpl component, int providerId) {
                this.component = component;
                this.providerId = providerId;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (providerId) {
                    case 0:
                        return (T) new ToolbarController(ChatOperatorsComponentImpl.getActivity(this.component));
                    case 1:
                        return (T) new FragmentViewStatesHolderImpl();
                    case 2:
                        return (T) new ConnectionStatusPresenter(
                            Preconditions.checkNotNullFromComponent(
                                ChatOperatorsComponentImpl.getParentComponent(this.component).getChatConnectionManager()
                            )
                        );
                    // Only ids 0 to 2 are created in initProviders, so this branch is reached only
                    // if a ProviderSwitch is made with another id.
                    default:
                        throw new AssertionError(providerId);
                }
            }
        }
    }
}
