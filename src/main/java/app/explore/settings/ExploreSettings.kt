/*
 * Declares boolean feature parameters in the explore_2_0_android group, each defaulting to false,
 * and exposes only the search flag, through an open property that subclasses can override.
 */
package app.explore.settings

import mobi.garlavel.app.settings.entities.FeatureParams
import javax.inject.Inject

open class ExploreSettings @Inject constructor() : FeatureParams("explore_2_0_android") {
    private val usersEnabled by parameter("users_enabled", false)
    private val categoriesEnabled by parameter("categories_enabled", false)
    private val memesEnabled by parameter("memes_enabled", false)
    private val commentsEnabled by parameter("comments_enabled", false)
    private val searchEnabled by parameter("search_enabled", false)
    private val channelsEnabled by parameter("channels_enabled", false)
    private val bestEnabled by parameter("best_enabled", false)
    private val chatsEnabled by parameter("chats_enabled", false)

    /**
     * Returns the search_enabled parameter, which is false unless the parameter source sets it.
     */
    open val isSearchEnabled: Boolean
        get() = searchEnabled

    // TODO: support the rest of options
}
