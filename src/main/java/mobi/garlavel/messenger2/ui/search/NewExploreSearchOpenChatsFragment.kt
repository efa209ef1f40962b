/*
 * Shows open chat search results inside a parent search screen and supplies the adapter and
 * repository that SearchAdapterFragment needs. Tapping a chat opens it at once for a logged-in
 * user. Otherwise it starts authentication and waits for the matching activity result before
 * opening the chat. Pending login waits sit in a composite disposable that is cleared with the
 * view, and the list's layout state is kept in a provided view model.
 */
package mobi.garlavel.messenger2.ui.search

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.activityresult.ActivityResult
import app.activityresult.ActivityResultDispatcher
import auth.AuthSessionManager
import chatadapter.OpenChatsAdapter
import app.chat.blocked.ChatNavigator
import app.chat.blocked.ChatNavigator2
import co.briroto.x.R
import app.experiments2.ExperimentSettings
import feedadapter.FeedAdapter
import injection.requireFragmentComponent
import javax.inject.Inject
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.search.OpenChatsFeed
import mobi.garlavel.search.SearchAdapterFragment
import app.navigation3.AppFlowCoordinator
import javax.inject.Provider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import searchrepo.Repository
import repository.SearchUserViewModel
import rx.RxUtils
import searchopenchatsdi.SearchOpenChatsComponent
import views.ViewUtils

class NewExploreSearchOpenChatsFragment : SearchAdapterFragment<Chat, OpenChatsFeed>() {

	@Inject
	lateinit var rootNavigationController: AppFlowCoordinator

	@Inject
	lateinit var chatScreenNavigator: ChatNavigator

	@Inject
	lateinit var rxActivityResultManager: ActivityResultDispatcher

	@Inject
	lateinit var messengerNavigator: ChatNavigator2

	@Inject
	lateinit var authSessionManager: AuthSessionManager

	@Inject
	lateinit var repo: Repository<OpenChatsFeed>

	private val adapter: OpenChatsAdapter
        get() = adapterLazy.value
	/**
	 * Created on first use because it needs a context and the injected experiment settings, and
	 * neither exists before onCreate. The max members limit comes from those settings.
	 */
	private val adapterLazy: Lazy<OpenChatsAdapter> = lazy {
		OpenChatsAdapter(
			context = requireContext(),
			maxMembers = appExperimentsHelper.newChats.maxMembers,
		) { chat: Chat ->
			openChatOrJoin(
				chat
			)
		}
	}

	private val disposables = CompositeDisposable()

	@Inject
	lateinit var searchUserViewModel: Provider<SearchUserViewModel>

	@Inject
	lateinit var appExperimentsHelper: ExperimentSettings
	/**
	 * Fetched from the provider on every access instead of being stored by the fragment.
	 */
	private val searchUserViewModelInstance: SearchUserViewModel
        get() {
            return searchUserViewModel.get()
        }

	override fun onCreate(savedInstanceState: Bundle?) {
		// The component hangs off the parent fragment's component, so this fragment must have a
		// parent fragment.
		SearchOpenChatsComponent.factory()
			.parent(requireParentFragment().requireFragmentComponent(), this, requireActivity() as AppCompatActivity)
			.fragment(this)
		super.onCreate(savedInstanceState)
	}

	override fun onDestroyView() {
		// Clearing here drops any pending login wait, so a chat tapped before the view was
		// destroyed is not opened afterwards.
		disposables.clear()
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val recyclerView = view.findViewById<RecyclerView>(R.id.contentView)
		ViewUtils.applyInsetsPadding(recyclerView, false, 0, 0)

		val emptyText = requireActivity().resources.getString(R.string.messenger_open_chat_explore_no_chats)

		setEmptyText(emptyText)
	}

	private fun openChatOrJoin(chat: Chat) {
		// Only the first result with request code 1666 is taken. A login that does not return
		// RESULT_OK completes the stream without opening the chat. The auth screen is started from
		// doOnSubscribe, so the listener is in place before any result can arrive.
		if (authSessionManager.isLoggedIn()) {
			chatScreenNavigator.openChat(chat, replace = true)
		} else {
			// the chat is opened only after a successful login
			val disposable: Disposable = rxActivityResultManager
				.observeActivityResults(1666)
				.take(1)
				.filter { it.resultCode == Activity.RESULT_OK }
				.doOnSubscribe { activityResult: Disposable ->
					trackOpenChatClick(
						activityResult
					)
				}.subscribe { result: ActivityResult.Data ->
					openChatFromResult(
						chat,
						result
					)
				}
			RxUtils.addTo(disposable, disposables)
		}
	}

	private fun trackOpenChatClick(activityResult: Disposable) {
		// Runs on subscription and uses the same request code that openChatOrJoin observes. The
		// Disposable argument is ignored.
		messengerNavigator.startAuth(1666, "open_chat")
	}

	private fun openChatFromResult(chat: Chat, result: ActivityResult.Data) {
		chatScreenNavigator.openChat(chat, replace = true)
	}

	override fun createAdapter(): FeedAdapter<Chat, OpenChatsFeed> {
		return adapter
	}

	override fun getSearchRepository(): Repository<OpenChatsFeed> {
		return repo
	}


	override fun restoreLayoutState() {
		// Does nothing when the list or its layout manager is missing. Saving in that state stores
		// null.
		getRecyclerView()?.layoutManager?.onRestoreInstanceState(searchUserViewModelInstance.layoutState)
	}

	override fun saveLayoutState() {
		searchUserViewModelInstance.layoutState =
			getRecyclerView()?.layoutManager?.onSaveInstanceState()
	}

	companion object {
	}
}
