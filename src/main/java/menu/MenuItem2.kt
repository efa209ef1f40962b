package menu

import androidx.annotation.StringRes
import co.briroto.x.R

/**
 * The entries of the main menu as the feeds, analytics and routing code name them; the feed type
 * the start opens on (FeedTypeProvider) is one of them, so it travels in intents as a
 * Serializable enum. Each entry carries the label shown for it in the menu and the feed tabs.
 */
enum class MenuItem2(@StringRes val stringRes: Int) {
    FEATURED(R.string.menu_featured),
    COLLECTIVE(R.string.menu_collective),
    SUBSCRIPTIONS(R.string.menu_subscriptions),
    SHUFFLE(R.string.menu_shuffle),
    CHANNEL_FEED(R.string.menu_channel_feed),
    EXPLORE(R.string.menu_explore),
    CHAT(R.string.menu_item_label_secret_chats),
    MAP(R.string.menu_map),
    GAMES(R.string.menu_item_label_games),
    MY_PROFILE(R.string.menu_profile),
    PREMIUM(R.string.menu_item_label_premium),
    MY_PREMIUM(R.string.menu_item_label_my_premium),
    TRIAL(R.string.menu_trial),
    LTO(R.string.menu_lto),
    ACTIONS(R.string.menu_actions),
}
