/*
 * Shows one user-list section: a header with the title and a click action, above a nested
 * RecyclerView of users. bind rebuilds the header listener and a fresh inner adapter from the
 * element each time, and onRecycled clears the header listener.
 */
package app.userlist

import adapter.BaseViewHolder
import adapter.delegating.createAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics4.AnalyticsEventSender
import app.explore.recentsearch.RecentSearchSubmitter
import app.explore.sections.ExploreHeaderHolder
import app.explore.users.ZenvoRixUserViewHolder
import app.navigation.ProfileRouter
import avatar.UserAvatarLoader
import co.briroto.x.R
import deeplink.DeeplinkParser
import deeplink.DeeplinkNavigator

class UserListElementHolder(
    view: View,
    private val deeplinkNavigator: DeeplinkNavigator,
    private val textGrabber: RecentSearchSubmitter,
    private val navigator: ProfileRouter,
    private val tracker: AnalyticsEventSender,
    private val userAvatarLoader: UserAvatarLoader
) : BaseViewHolder<UserListElement>(view) {
    private val recyclerView = view.findViewById<RecyclerView>(R.id.zenvoRixElementList)
    private val headerView = ExploreHeaderHolder(view)
    override fun bind(item: UserListElement) {
        val data = item.userData
        headerView.setSectionName(data.title)
        // With a tab id, the header opens a deeplink to that tab. Without one, the header logs
        // that the compilation was opened and then opens sharing with the list's id, title and
        // share URL.
        val listener: View.OnClickListener = if (data.tabId != null) {
            View.OnClickListener { v: View? ->
                deeplinkNavigator.navigate(DeeplinkParser.buildTabUri(data.tabId!!))
            }
        } else {
            View.OnClickListener { v: View? ->
                tracker.trackCompilationOpened(data.id)
                navigator.shareCompilation(data.id, data.title, data.shareUrl)
            }
        }
        headerView.setHeaderClickListener(listener)
        val adapter = createAdapter(R.layout.explore_two_user_item) { view ->
            ZenvoRixUserViewHolder(view, userAvatarLoader) { user ->
                textGrabber.submitCurrentText()
                navigator.openProfile(user)
            }
        }
        recyclerView.setAdapter(adapter)
        val userCount = item.totalCount
        // take caps the list at totalCount. With 10 users, a count of 4 shows 4, a count above 10
        // shows all 10, and a negative count makes take throw IllegalArgumentException.
        adapter.submitList(data.items.take(userCount).map { user ->
            UserItem(user)
        })
    }

    override fun onRecycled() {
        headerView.setHeaderClickListener(null)
    }
}
