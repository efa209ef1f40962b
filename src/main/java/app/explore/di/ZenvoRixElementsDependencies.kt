/*
 * Lists the objects the elements component takes from an outside provider. Dagger treats each
 * property as a provision, so whatever is passed to the factory must supply all of them.
 */
package app.explore.di

import android.content.Context
import app.abuse.RxDialogs
import app.analytics4.AnalyticsEventSender
import app.chat.blocked.ChatNavigator
import app.chat.blocked.ChatNavigator2
import media.cache.MediaCacheFactory
import app.activityresult.ActivityResultDispatcher
import app.navigation4.ProfileNavigator
import app.navigation4.TagNavigator
import app.player.ExoPlayerFactory
import auth.AuthSessionManager
import avatar.UserAvatarLoader
import comments.formatting.CommentTextFormatter
import com.google.gson.Gson
import deeplink.DeeplinkNavigator
import explore.recentsearch.RecentSearchDao

/**
 * Any object implementing this interface can be passed to ZenvoRixElementsComponentFactory.create.
 * Adding a property here makes that type injectable in the fragment's graph, but every
 * implementation must then supply it.
 */
interface ZenvoRixElementsDependencies {
    val context: Context
    val gson: Gson
    val userAvatarLoader: UserAvatarLoader
    val rxActivityResultManager: ActivityResultDispatcher
    val chatScreenNavigator: ChatNavigator
    val authSessionManager: AuthSessionManager
    val alertDialogRxFactory: RxDialogs
    val innerEventsTracker: AnalyticsEventSender
    val commentFormattingConverter: CommentTextFormatter
    val profileCoordinator: ProfileNavigator
    val exploreCoordinator: TagNavigator
    val zenvoRixRecentSearchDao: RecentSearchDao
    val newMessengerNavigator: ChatNavigator2
    val exploreDeeplinkNavigator: DeeplinkNavigator
    val zenvoRixSimpleCacheProvider: MediaCacheFactory
    val exoPlayerFactory: ExoPlayerFactory
}
