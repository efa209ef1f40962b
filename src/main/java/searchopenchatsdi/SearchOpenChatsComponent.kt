package searchopenchatsdi

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.chat.blocked.ChatSearchRepository
import injection.appComponent
import injection.requireActivityComponent
import io.reactivex.rxjava3.core.Observable
import javax.inject.Provider
import mobi.garlavel.di.component.FragmentComponent
import mobi.garlavel.messenger2.search.OpenChatsFeed
import mobi.garlavel.messenger2.ui.search.NewExploreSearchOpenChatsFragment
import repository.SearchUserViewModel
import searchrepo.Repository

/**
 * The open chat search tab's component: the chat openers and sign-in result stream come from the hosting activity's
 * component, the rest from the app's; the results are the chat search's pages, and the scroll state lives in the
 * tab's own [SearchUserViewModel] so that it outlives the tab's view.
 */
class SearchOpenChatsComponent private constructor(
    private val owner: Fragment,
    private val activity: AppCompatActivity,
) {

    fun fragment(fragment: NewExploreSearchOpenChatsFragment) {
        val activityComponent = activity.requireActivityComponent()
        fragment.rootNavigationController = activityComponent.rootNavigationController
        fragment.chatScreenNavigator = activityComponent.chatScreenNavigator
        fragment.rxActivityResultManager = activityComponent.rxActivityResultManager
        fragment.messengerNavigator = activityComponent.newMessengerNavigator
        fragment.authSessionManager = activityComponent.authSessionManager
        fragment.repo = openChatsRepository(ChatSearchRepository())
        fragment.searchUserViewModel = Provider { ViewModelProvider(owner)[SearchUserViewModel::class.java] }
        fragment.appExperimentsHelper = appComponent.messageProvider
    }

    private fun openChatsRepository(chatSearchRepository: ChatSearchRepository) = object : Repository<OpenChatsFeed> {
        override fun search(query: String): Observable<OpenChatsFeed> =
            chatSearchRepository.searchChats(query, null).map { OpenChatsFeed(it) }
    }

    class Factory internal constructor() {
        /** [parent] is the hosting fragment's component; this tab's values come from the activity's and the app's. */
        fun parent(parent: FragmentComponent, owner: Fragment, activity: AppCompatActivity) =
            SearchOpenChatsComponent(owner, activity)
    }

    companion object {
        fun factory() = Factory()
    }
}
