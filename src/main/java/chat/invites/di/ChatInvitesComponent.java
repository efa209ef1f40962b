/*
 * Builds the object graph that a ChatInvitesFragment needs, taking every outside dependency from a
 * ChatDependencies instance and the host AppCompatActivity. The factory checks both arguments for
 * null and creates one component per call. Each component caches one ToolbarController and one
 * FragmentViewStatesHolderImpl, created lazily on first use through index-switched providers. Each
 * inject call builds a new ChatInvitesPresenter chain: a ChatWampApi (with a new RpcMessageFactory
 * and ChatConverter) feeds a ChatInvitesManager, which feeds the presenter, and every value read
 * from ChatDependencies is null-checked on the way.
 */
package chat.invites.di;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.backend.ChatWampApi;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.chat.converter.ChatConverter;
import chat.invites.ChatInvitesManager;
import toolbar.ToolbarController;
import app.toolbar.ToolbarFragmentInjector;
import mobi.garlavel.messenger2.ui.invites.ChatInvitesFragment;
import qc0.FragmentViewStatesHolderImpl;
import wamp.messages.RpcMessageFactory;
import invites.ChatFragmentInjector;
import invites.ChatInvitesPresenter;
import chatinvites.ChatDependencies;

public final class ChatInvitesComponent {

    /**
     * Returns a new, stateless builder on every call, so callers can create as many independent
     * components as they need.
     */
    public static ChatInvitesSubcomponent.SubcomponentBuilder factory() {
        return new ChatInvitesComponentFactory();
    }

    private static final class ChatInvitesComponentFactory implements ChatInvitesSubcomponent.SubcomponentBuilder {
        @Override
        public ChatInvitesSubcomponent create(ChatDependencies chatDependencies, AppCompatActivity appCompatActivity) {
            // Both checks throw NullPointerException at creation time, before any provider can
            // read a missing dependency.
            Preconditions.checkNotNull(chatDependencies);
            Preconditions.checkNotNull(appCompatActivity);
            return new ChatInvitesComponentImpl(chatDependencies, appCompatActivity);
        }
    }


    private static final class ChatInvitesComponentImpl implements ChatInvitesSubcomponent {
        /**
         * Wrapped by DoubleCheck, so the first get creates the ToolbarController and every later
         * get on this component returns that same instance.
         */
        Provider<ToolbarController> presenterProvider;
        Provider<FragmentViewStatesHolderImpl> navigatorProvider;
        /**
         * Handed to each SwitchingProvider so it can read this component's activity lazily.
         */
        private final ChatInvitesComponentImpl self = this;
        private final AppCompatActivity activity;
        private final ChatDependencies dependencies;

        ChatInvitesComponentImpl(ChatDependencies chatDependencies, AppCompatActivity appCompatActivity) {
            this.activity = appCompatActivity;
            this.dependencies = chatDependencies;
            // The activity field is set before initialize runs, but the providers read it only on
            // their first get, so no object is built during construction.
            initialize(chatDependencies, appCompatActivity);
        }

        private void initialize(final ChatDependencies chatDependencies, final AppCompatActivity appCompatActivity) {
            // Index 0 maps to the ToolbarController case and index 1 to the
            // FragmentViewStatesHolderImpl case in SwitchingProvider.get; these must stay in step.
            this.presenterProvider = DoubleCheck.provider(new SwitchingProvider(this.self, 0));
            this.navigatorProvider = DoubleCheck.provider(new SwitchingProvider(this.self, 1));
        }

        private ChatInvitesFragment injectFragment(ChatInvitesFragment chatInvitesFragment) {
            // The first two values come from the cached providers, so fragments injected by one
            // component share them, while the presenter on the next line is built fresh on every
            // inject.
            ToolbarFragmentInjector.injectToolbarController(chatInvitesFragment, this.presenterProvider.get());
            ToolbarFragmentInjector.injectViewStatesHolder(chatInvitesFragment, this.navigatorProvider.get());
            ChatFragmentInjector.a(chatInvitesFragment, createInvitesPresenter());
            // checkNotNullFromComponent throws NullPointerException if the dependency returns null
            // instead of passing null into the fragment.
            ChatFragmentInjector.b(chatInvitesFragment, Preconditions.checkNotNullFromComponent(this.dependencies.getRootNavigationController()));
            return chatInvitesFragment;
        }

        @Override
        public void inject(ChatInvitesFragment chatInvitesFragment) {
            injectFragment(chatInvitesFragment);
        }

        /**
         * Each call creates a new ChatWampApi together with a new RpcMessageFactory and
         * ChatConverter; only the socket client and connection manager come from ChatDependencies.
         */
        ChatWampApi createChatSession() {
            return new ChatWampApi(
                Preconditions.checkNotNullFromComponent(this.dependencies.getChatSocketClient()),
                createRegionInteractor(),
                Preconditions.checkNotNullFromComponent(this.dependencies.getChatConnectionManager()),
                createJsonMapper()
            );
        }

        ChatInvitesManager createAuthorizedSession() {
            return new ChatInvitesManager(
                createChatSession(),
                Preconditions.checkNotNullFromComponent(this.dependencies.getAuthSessionManager())
            );
        }

        /**
         * The root navigation controller read here is the same dependency that injectFragment also
         * passes to the fragment directly.
         */
        ChatInvitesPresenter createInvitesPresenter() {
            return new ChatInvitesPresenter(
                createAuthorizedSession(),
                Preconditions.checkNotNullFromComponent(this.dependencies.getChatUpdatesProvider()),
                Preconditions.checkNotNullFromComponent(this.dependencies.getChatScreenNavigator()),
                Preconditions.checkNotNullFromComponent(this.dependencies.getOpenChatEnabledCriterion()),
                Preconditions.checkNotNullFromComponent(this.dependencies.getRootNavigationController())
            );
        }

        ChatConverter createJsonMapper() {
            return new ChatConverter(Preconditions.checkNotNullFromComponent(this.dependencies.getGson()));
        }

        RpcMessageFactory createRegionInteractor() {
            return new RpcMessageFactory(Preconditions.checkNotNullFromComponent(this.dependencies.getRegionManager()));
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final ChatInvitesComponentImpl component;
            private final int index;

            SwitchingProvider(ChatInvitesComponentImpl chatInvitesComponentImpl, int index) {
                this.component = chatInvitesComponentImpl;
                this.index = index;
            }

            // The index selects which binding this provider creates
            @Override
            public T get() {
                // Only indexes 0 and 1 are ever created in initialize; any other value fails fast
                // with an AssertionError that carries the index.
                int currentIndex = this.index;
                if (currentIndex == 0) {
                    // Unchecked cast: correct only while index 0 is paired with a Provider of
                    // ToolbarController.
                    return (T) new ToolbarController(ChatInvitesComponentImpl.getActivity(this.component));
                }
                if (currentIndex == 1) {
                    return (T) new FragmentViewStatesHolderImpl();
                }
                throw new AssertionError(this.index);
            }
        }

        /**
         * Static accessor that lets the nested provider read the private activity field.
         */
        static AppCompatActivity getActivity(ChatInvitesComponentImpl chatInvitesComponentImpl) {
            return chatInvitesComponentImpl.activity;
        }
    }
}
