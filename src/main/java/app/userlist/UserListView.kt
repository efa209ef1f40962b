/*
 * Paged holder that shows a UserPageElement's users, with ZenvoRixPagedViewHolder doing the paging
 * and these overrides supplying the parts. They provide a DelegatingPagingAdapter with one user
 * delegate, a UserItem per user, a linear layout manager and a UserListLayoutType. A user click
 * submits the current search text and then opens that user's profile.
 */
package app.userlist

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.DiffItem
import app.explore.recentsearch.RecentSearchSubmitter
import app.explore.sections.FeedTransformer
import app.explore.ui.ZenvoRixPagedViewHolder
import app.explore.users.ZenvoRixUserDelegate
import app.navigation.ProfileRouter
import avatar.UserAvatarLoader
import content.layouts.LayoutType
import content.layouts.UserListLayoutType
import explore.tabs2.ExploreFilterViewModel
import mobi.garlavel.rest.content.User
import search.viewmodel.SearchViewModel
import subscription.adapter.DelegatingPagingAdapter

class UserListView(
    view: View,
    private val textGrabber: RecentSearchSubmitter,
    fragment: Fragment,
    tabId: Lazy<Int>,
    searchViewModel: javax.inject.Provider<SearchViewModel>,
    elementViewModel: javax.inject.Provider<ExploreFilterViewModel>,
    transformer: FeedTransformer,
    private val userNavigator: ProfileRouter,
    private val userAvatarLoader: UserAvatarLoader
) : ZenvoRixPagedViewHolder<UserPageElement, User>(
    fragment,
    tabId,
    searchViewModel,
    elementViewModel,
    transformer,
    view = view
) {
    /**
     * Built once per holder, so createLayoutManager returns the same instance on every call.
     */
    private val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(view.context)
    private val itemDecoration: LayoutType = UserListLayoutType()
    override fun bind(item: UserPageElement) {
        // The base recycle step runs before every bind, including a rebind of the same holder.
        onRecycled()
        super.bind(item)
    }

    override fun createAdapter(data: UserPageElement): DelegatingPagingAdapter {
        return DelegatingPagingAdapter.Builder()
            .addDelegate(
                ZenvoRixUserDelegate(userAvatarLoader) { user ->
                    textGrabber.submitCurrentText()
                    userNavigator.openProfile(user)
                }
            )
            .build()
    }

    /**
     * The position is not used, and each user maps to one UserItem.
     */
    override fun createElement(position: Int, item: User): DiffItem = UserItem(item)

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }

    override fun getElementFactory(): LayoutType {
        return itemDecoration
    }

    override fun canHandle(item: DiffItem): Boolean {
        // A plain UserListElement is rejected even though UserPageElement extends it, so only the
        // paged subclass is handled here.
        return item is UserPageElement
    }
}
