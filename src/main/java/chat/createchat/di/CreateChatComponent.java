/*
 * Assembles the objects CreateChatFragment needs from ChatCreateDependencies and the hosting
 * activity. createFactory returns a factory whose create null-checks both inputs and builds one
 * component; inject then fills the fragment's toolbar controller, view-states holder, presenter
 * and root navigation controller. Four objects come from memoizing providers and are shared by
 * every injection through the same component, while the presenter, repository, socket API and
 * their helpers are built anew on each call. A dependency getter that returns null makes
 * checkNotNullFromComponent throw while the object needing it is built.
 */
package chat.createchat.di;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.backend.ChatWampApi;
import chat.connection.ConnectionStatusPresenter;
import app.chat.converter.ChatConverter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import wamp.messages.RpcMessageFactory;
import mobi.garlavel.messenger2.ui.createchat.CreateChatFragment;
import search.CreateChatFragmentInjector;
import chat.search.CreateChatPresenter;
import createchat.ChatCreateDependencies;
import chat.search.SearchChatUsersRepository;
import searchview.SearchViewController;
import toolbar.ToolbarController;
import app.toolbar.ToolbarFragmentInjector;
import qc0.FragmentViewStatesHolderImpl;

/**
 * Builds CreateChatFragment's dependencies from ChatCreateDependencies and the hosting activity.
 */
public final class CreateChatComponent {

	/**
	 * Each factory is stateless; every create call returns a separate component with its own
	 * cached objects.
	 */
	public static ChatComponent.Factory createFactory() {
		return new CreateChatComponentFactory();
	}

	private static final class CreateChatComponentFactory implements ChatComponent.Factory {

		@Override
		public ChatComponent create(ChatCreateDependencies rootController, AppCompatActivity activity) {
			Preconditions.checkNotNull(rootController);
			Preconditions.checkNotNull(activity);
			return new CreateChatComponentImpl(rootController, activity);
		}
	}

	/**
	 * Holds the two inputs and the four cached providers; the providers are created in the
	 * constructor but build nothing until first asked.
	 */
	private static final class CreateChatComponentImpl implements ChatComponent {

		private final CreateChatComponentImpl self = this;

		/**
		 * Yields the ToolbarController (provider id 0), built from the activity on first get and
		 * then reused.
		 */
		Provider<ToolbarController> chatApiProvider;

		/**
		 * Yields the FragmentViewStatesHolderImpl (provider id 1), cached after the first get.
		 */
		Provider<FragmentViewStatesHolderImpl> chatAdapterProvider;

		private final ChatCreateDependencies rootController;

		/**
		 * Yields the ConnectionStatusPresenter (provider id 3), built from the chat connection
		 * manager and cached.
		 */
		Provider<ConnectionStatusPresenter> chatDataProvider;

		/**
		 * Yields the SearchViewController (provider id 2), built from the keyboard controller and
		 * cached; it is passed to each new CreateChatPresenter.
		 */
		Provider<SearchViewController> chatPresenterProvider;

		private final AppCompatActivity activity;

		CreateChatComponentImpl(ChatCreateDependencies rootControllerParam, AppCompatActivity activityParam) {
			this.activity = activityParam;
			this.rootController = rootControllerParam;
			// Runs after both fields are set; the providers read them only lazily through the
			// static accessors, so the assignment order only matters for later get calls.
			initialize(rootControllerParam, activityParam);

		}

		/**
		 * Static accessors let the static ComponentProvider read the component's private fields.
		 */
		static AppCompatActivity getActivity(CreateChatComponentImpl component) {
			return component.activity;
		}

		static ChatCreateDependencies getRootController(CreateChatComponentImpl component) {
			return component.rootController;
		}

		@SuppressWarnings("unchecked")
		private void initialize(final ChatCreateDependencies rootControllerParam, final AppCompatActivity activityParam) {
			// DoubleCheck memoizes the first result, so each id is built at most once per
			// component; the ids must match the cases in ComponentProvider.get.
			this.chatApiProvider = DoubleCheck.provider(new ComponentProvider<ToolbarController>(self, 0));
			this.chatAdapterProvider = DoubleCheck.provider(new ComponentProvider<FragmentViewStatesHolderImpl>(self, 1));
			this.chatPresenterProvider = DoubleCheck.provider(new ComponentProvider<SearchViewController>(self, 2));
			this.chatDataProvider = DoubleCheck.provider(new ComponentProvider<ConnectionStatusPresenter>(self, 3));
		}

		/**
		 * Injecting the presenter triggers the SearchViewController and ConnectionStatusPresenter
		 * providers, plus a fresh repository and socket API chain.
		 */
		private CreateChatFragment injectFragment(CreateChatFragment instance) {
			ToolbarFragmentInjector.injectToolbarController(instance, chatApiProvider.get());
			ToolbarFragmentInjector.injectViewStatesHolder(instance, chatAdapterProvider.get());
			CreateChatFragmentInjector.injectPresenter(instance, createChatPresenter());
			CreateChatFragmentInjector.injectRootNavigationController(instance, Preconditions.checkNotNullFromComponent(rootController.getRootNavigationController()));
			return instance;
		}

		@Override
		public void inject(CreateChatFragment fragment) {
			injectFragment(fragment);
		}

		/**
		 * Builds a new ChatWampApi each call, with its own RpcMessageFactory and ChatConverter.
		 */
		final ChatWampApi createSocketService() {
			return new ChatWampApi(Preconditions.checkNotNullFromComponent(rootController.getChatSocketClient()), createRegionResolver(), Preconditions.checkNotNullFromComponent(rootController.getChatConnectionManager()), createGsonHelper());
		}

		final ChatConverter createGsonHelper() {
			return new ChatConverter(Preconditions.checkNotNullFromComponent(rootController.getGson()));
		}

		/**
		 * createChatRepository and the direct createSocketService argument each build a
		 * ChatWampApi, so one presenter ends up with two distinct socket API instances.
		 */
		final CreateChatPresenter createChatPresenter() {
			return new CreateChatPresenter(chatPresenterProvider.get(), createChatRepository(), Preconditions.checkNotNullFromComponent(rootController.getChatConnectionManager()), Preconditions.checkNotNullFromComponent(rootController.getRootNavigationController()), Preconditions.checkNotNullFromComponent(rootController.getAuthSessionManager()), createSocketService(), Preconditions.checkNotNullFromComponent(rootController.getChatListManager()), Preconditions.checkNotNullFromComponent(rootController.getOpenChatEnabledCriterion()), Preconditions.checkNotNullFromComponent(rootController.getKeyboardController()), Preconditions.checkNotNullFromComponent(rootController.getChatScreenNavigator()), Preconditions.checkNotNullFromComponent(rootController.getChatDialogsCreator()), chatDataProvider.get(), Preconditions.checkNotNullFromComponent(rootController.getChatAnalyticsManager()), Preconditions.checkNotNullFromComponent(rootController.getOpenChatAnnouncementCriterion()));
		}

		final SearchChatUsersRepository createChatRepository() {
			return new SearchChatUsersRepository(createSocketService());
		}

		final RpcMessageFactory createRegionResolver() {
			return new RpcMessageFactory(Preconditions.checkNotNullFromComponent(rootController.getRegionManager()));
		}

		/**
		 * One class serves all four cached types, choosing what to build by the id given in
		 * initialize.
		 */
		private static final class ComponentProvider<T> implements Provider<T> {

			private final int id;

			private final CreateChatComponentImpl component;

			ComponentProvider(CreateChatComponentImpl componentParam, int idParam) {
				this.component = componentParam;
				this.id = idParam;
			}

			@SuppressWarnings("unchecked")
			@Override
			public T get() {
				// Maps 0 to ToolbarController, 1 to FragmentViewStatesHolderImpl, 2 to
				// SearchViewController, 3 to ConnectionStatusPresenter; the unchecked cast relies
				// on each provider being declared with the matching type.
				switch (id) {
					case 0: 
						return (T) new ToolbarController(CreateChatComponentImpl.getActivity(component));
					case 1: 
						return (T) new FragmentViewStatesHolderImpl();
					case 2: 
						return (T) new SearchViewController(Preconditions.checkNotNullFromComponent(CreateChatComponentImpl.getRootController(component).getKeyboardController()));
					case 3: 
						return (T) new ConnectionStatusPresenter(Preconditions.checkNotNullFromComponent(CreateChatComponentImpl.getRootController(component).getChatConnectionManager()));
					default: 
						// Any id outside 0 to 3 fails at get time with the id in the error.
						throw new AssertionError(id);
				}
			}
		}
	}
}
