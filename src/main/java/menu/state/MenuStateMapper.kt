/*
 * Turns a MenuStore.State into the MenuModel for the menu screen. invoke hands the state to
 * buildMenuItems, which appends adapter items in a fixed order. First comes a profile header or a
 * sign-in item, then one entry for each of a fixed set of MenuItem keys found in state.menuItems.
 * Then come the optional recent and popular channel groups, and last an empty item in map card
 * mode. Labels and colors come from resourcesProvider through lazyNone-backed properties shared by
 * every call. Each call builds a new list, and the mapper keeps no other state between calls.
 */
package menu.state

import adapter.ListItem
import app.feed.items.ZenmeLinAdapterItem
import app.feed.items.CommonAdapterItem
import app.feed.items.EmptyAdapterItem
import app.feed.items.GroupAdapterItem
import app.feed.items.PremiumAdapterItem
import app.feed.items.ProfileAdapterItem
import app.feed.items.ShuffleFeedAdapterItem
import app.feed.items.SignAdapterItem
import app.util2.lazyNone
import co.`milavia`.utils.android.StringUtils
import co.telralio.subscriptions.common.R.color as subscriptionsColor
import app.text.PluralsFormatter
import menu.channelfeeds.MenuStore
import channels.ChannelGroup
import app.menu.MenuScreen.MenuModel
import mobi.garlavel.designsystem.R.color
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.ProfileInfoInterop
import mobi.garlavel.menu.api.R.plurals
import mobi.garlavel.menu.api.R.string
import mobi.garlavel.menu.impl.R.drawable
import mobi.garlavel.menu.impl.R.string as implString
import resources.ResourceProvider

/** тут разметка стейта (обьект стора) */
internal class MenuStateMapper(
    private val resourcesProvider: ResourceProvider,
) : Function1<MenuStore.State, MenuModel> {

    //region suppliers
    private val chatsLabel by lazyNone { resourcesProvider.getString(string.menu_item_label_secret_chats) }
    /**
     * These labels and the colors below are read from resourcesProvider inside lazyNone lambdas.
     * The shuffle, games, explore, premium and my premium labels go through
     * StringUtils.toUppercaseSafe. The rest keep the case of their resource.
     */
    private val recentHeader by lazyNone { resourcesProvider.getString(string.menu_channels_recent_header) }
    private val featuredLabel by lazyNone { resourcesProvider.getString(string.menu_featured) }
    /**
     * shuffleLabel and gamesLabel come from the impl module's string table (implString), while the
     * other labels use the api module's table.
     */
    private val shuffleLabel by lazyNone { StringUtils.toUppercaseSafe(resourcesProvider.getString(implString.menu_shuffle)) }
    private val gamesLabel by lazyNone { StringUtils.toUppercaseSafe(resourcesProvider.getString(implString.menu_item_label_games)) }
    private val collectiveLabel by lazyNone { resourcesProvider.getString(string.menu_collective) }
    private val subscriptionsLabel by lazyNone { resourcesProvider.getString(string.menu_subscriptions) }
    private val exploreLabel by lazyNone { StringUtils.toUppercaseSafe(resourcesProvider.getString(string.menu_explore)) }
    private val profileLabel by lazyNone { resourcesProvider.getString(string.menu_profile) }
    private val popularHeader by lazyNone {
        resourcesProvider.getString(
            string.menu_channels_popular_header
        )
    }
    private val mapLabel by lazyNone { resourcesProvider.getString(string.menu_map) }
    private val premiumLabel by lazyNone { StringUtils.toUppercaseSafe(resourcesProvider.getString(string.menu_item_label_premium)) }
    private val synoNixLabel by lazyNone { StringUtils.toUppercaseSafe(resourcesProvider.getString(string.menu_item_label_my_premium)) }

    /**
     * A menu row equal to state.selectedMenuItem is drawn with selectedColor and every other row
     * with defaultIconColor. Channel rows use inactiveColor instead of defaultIconColor.
     */
    private val selectedColor by lazyNone { resourcesProvider.getColor(color.accent) }
    private val defaultIconColor by lazyNone { resourcesProvider.getColor(color.on_surface_secondary) }
    private val inactiveColor by lazyNone { resourcesProvider.getColor(color.on_surface_tertiary) }
    /**
     * bounceCount and hiddenCount hold color ints (color.red and color.black_80), not counts, and
     * are used only as iconColor of channel rows.
     */
    private val bounceCount by lazyNone { resourcesProvider.getColor(color.red) }
    private val hiddenCount by lazyNone { resourcesProvider.getColor(color.black_80) }
    private val accentColor by lazyNone { resourcesProvider.getColor(color.on_surface_secondary) }
    /**
     * Three colors in start, center and end order, passed to every PremiumAdapterItem built below.
     */
    private val gradientColors by lazyNone {
        intArrayOf(
            resourcesProvider.getColor(subscriptionsColor.vip_gradient_start),
            resourcesProvider.getColor(subscriptionsColor.vip_gradient_center),
            resourcesProvider.getColor(subscriptionsColor.vip_gradient_end),
        )
    }
    //endregion

    private fun formatSubscribers(
        profileInfo: ProfileInfoInterop,
    ) = PluralsFormatter.format(
        resourcesProvider.getResources2(),
        plurals.menu_profile_subscribers_label,
        profileInfo.subscribers,
    )

    /**
     * Both formatters pass the raw count and a plurals resource to PluralsFormatter, so the
     * wording follows the number of subscribers or subscriptions.
     */
    private fun formatSubscriptions(
        profileInfo: ProfileInfoInterop,
    ) = PluralsFormatter.format(
        resourcesProvider.getResources2(),
        plurals.menu_profile_subscriptions_label,
        profileInfo.subscriptions,
    )

    /**
     * The order of the add calls is the on-screen order of the menu. apply returns the filled
     * MutableList itself.
     */
    private fun buildMenuItems(state: MenuStore.State) = mutableListOf<ListItem>().apply {
        val profileInfo = state.profileInfo
        // A null profileInfo means no profile is loaded, so a SignAdapterItem takes the header
        // slot. Both branches pass whether the EXPLORE key is present in state.menuItems. When the
        // profile gives no nicknameColor, the nickname falls back to accentColor.
        if (profileInfo != null) {
            add(
                ProfileAdapterItem(
                    avatarUrl = profileInfo.avatarUrl,
                    subscribers = formatSubscribers(profileInfo),
                    subscriptions = formatSubscriptions(profileInfo),
                    nickname = profileInfo.nickname,
                    nicknameColor = profileInfo.nicknameColor ?: accentColor,
                    isVerified = profileInfo.isVerified,
                    isExploreVisible = MenuItem.EXPLORE in state.menuItems,
                    badgeUrl = profileInfo.badgeUrl,
                )
            )
        } else {
            add(
                SignAdapterItem(MenuItem.EXPLORE in state.menuItems)
            )
        }

        // run makes state.menuItems the receiver, so this[key] looks up that key. When the lookup
        // yields null, no item is added, and a non-null value becomes the row's counter.
        state.menuItems.run {
            // With isDotCounterEnabled on, the counter is hidden: an empty value shows nothing and
            // a non-empty one shows only the dot. With it off, the counter shows unless
            // isNeedHideFeaturedCounter is set, and the dot never shows.
            this[MenuItem.FEATURED]?.let {
                add(
                    CommonAdapterItem(
                        menuItem = MenuItem.FEATURED,
                        title = featuredLabel,
                        color = if (state.selectedMenuItem == MenuItem.FEATURED) selectedColor else defaultIconColor,
                        icon = drawable.mobi_ic_new_menu_featured,
                        isCounterVisible = !state.isNeedHideFeaturedCounter && !state.isDotCounterEnabled,
                        isDotVisible = state.isDotCounterEnabled && it.isNotEmpty(),
                        counter = it
                    )
                )
            }

            // GAMES, COLLECTIVE, SUBSCRIPTIONS, EXPLORE, PROFILE and CHATS all follow this
            // pattern. They differ only in key, label and icon, and unlike FEATURED they always
            // pass their counter without dot logic.
            this[MenuItem.GAMES]?.let {
                add(
                    CommonAdapterItem(
                        menuItem = MenuItem.GAMES,
                        title = gamesLabel,
                        color = if (state.selectedMenuItem == MenuItem.GAMES) selectedColor else defaultIconColor,
                        icon = drawable.mobi_ic_menu_games,
                        counter = it,
                    )
                )
            }

            // For SHUFFLE the looked-up value only decides presence. ShuffleFeedAdapterItem takes
            // neither a menuItem nor a counter.
            this[MenuItem.SHUFFLE]?.let {
                add(
                    ShuffleFeedAdapterItem(
                        title = shuffleLabel,
                        color = if (state.selectedMenuItem == MenuItem.SHUFFLE) selectedColor else defaultIconColor,
                        icon = drawable.mobi_ic_menu_shuffle_new,
                    )
                )
            }

            this[MenuItem.COLLECTIVE]?.let {
                add(
                    CommonAdapterItem(
                        menuItem = MenuItem.COLLECTIVE,
                        title = collectiveLabel,
                        color = if (state.selectedMenuItem == MenuItem.COLLECTIVE) selectedColor else defaultIconColor,
                        icon = drawable.mobi_ic_button_new_top_collective,
                        counter = it,
                    )
                )
            }

            this[MenuItem.SUBSCRIPTIONS]?.let {
                add(
                    CommonAdapterItem(
                        menuItem = MenuItem.SUBSCRIPTIONS,
                        title = subscriptionsLabel,
                        color = if (state.selectedMenuItem == MenuItem.SUBSCRIPTIONS) selectedColor else defaultIconColor,
                        icon = drawable.mobi_ic_new_menu_subscriptions,
                        counter = it,
                    )
                )
            }

            this[MenuItem.EXPLORE]?.let {
                add(
                    CommonAdapterItem(
                        menuItem = MenuItem.EXPLORE,
                        title = exploreLabel,
                        color = if (state.selectedMenuItem == MenuItem.EXPLORE) selectedColor else defaultIconColor,
                        icon = drawable.mobi_ic_menu_explore,
                        counter = it,
                    )
                )
            }

            this[MenuItem.PROFILE]?.let {
                add(
                    CommonAdapterItem(
                        menuItem = MenuItem.PROFILE,
                        title = profileLabel,
                        color = if (state.selectedMenuItem == MenuItem.PROFILE) selectedColor else defaultIconColor,
                        icon = drawable.mobi_ic_menu_profile_v3,
                        counter = it,
                    )
                )
            }

            this[MenuItem.CHATS]?.let {
                add(
                    CommonAdapterItem(
                        menuItem = MenuItem.CHATS,
                        title = chatsLabel,
                        color = if (state.selectedMenuItem == MenuItem.CHATS) selectedColor else defaultIconColor,
                        icon = drawable.mobi_ic_new_menu_chats,
                        counter = it,
                    )
                )
            }

            // The MAP key produces this row only when the map card is disabled. When it is
            // enabled, the same key instead adds the trailing EmptyAdapterItem at the end of the
            // list, so for a present MAP key exactly one of the two appears.
            if (!state.isMapCardInMenuEnabled) {
                this[MenuItem.MAP]?.let {
                    add(
                        CommonAdapterItem(
                            menuItem = MenuItem.MAP,
                            title = mapLabel,
                            color = if (state.selectedMenuItem == MenuItem.MAP) selectedColor else defaultIconColor,
                            icon = drawable.mobi_ic_menu_map,
                            counter = it,
                        )
                    )
                }
            }

            // PREMIUM, LTO, TRIAL and MY_PREMIUM all become PremiumAdapterItem rows sharing
            // gradientColors. Their map values only decide presence, and none of these rows is
            // highlighted by selection.
            this[MenuItem.PREMIUM]?.let {
                add(
                    PremiumAdapterItem(
                        menuItem = MenuItem.PREMIUM,
                        title = premiumLabel,
                        gradientColors = gradientColors,
                    )
                )
            }

            // The LTO and TRIAL titles come from the state on every mapping, not from resources,
            // and are upper-cased the same way as the fixed premium labels.
            this[MenuItem.LTO]?.let {
                add(
                    PremiumAdapterItem(
                        menuItem = MenuItem.LTO,
                        title = StringUtils.toUppercaseSafe(state.limitedTimeOfferTitle),
                        gradientColors = gradientColors,
                    )
                )
            }

            this[MenuItem.TRIAL]?.let {
                add(
                    PremiumAdapterItem(
                        menuItem = MenuItem.TRIAL,
                        title = StringUtils.toUppercaseSafe(state.trialTitle),
                        gradientColors = gradientColors,
                    )
                )
            }

            this[MenuItem.MY_PREMIUM]?.let {
                add(
                    PremiumAdapterItem(
                        menuItem = MenuItem.MY_PREMIUM,
                        title = synoNixLabel,
                        gradientColors = gradientColors,
                    )
                )
            }

            // The recent group needs both a non-empty list and isRecentChannelsEnabled. Its
            // GroupAdapterItem header is added before its channel rows.
            if (state.recentEvlaRel.isNotEmpty() && state.isRecentChannelsEnabled) {
                add(
                    GroupAdapterItem(
                        group = ChannelGroup.RECENT,
                        title = recentHeader,
                    )
                )

                // The highlight depends only on position: with CHANNEL_FEED selected and three
                // recent channels, the first gets selectedColor and the other two inactiveColor.
                // The channel id is not compared. Every recent row uses bounceCount as its icon
                // color.
                state.recentEvlaRel.forEachIndexed { i, channel ->
                    add(
                        ZenmeLinAdapterItem(
                            id = channel.id,
                            title = channel.title,
                            color = if (state.selectedMenuItem == MenuItem.CHANNEL_FEED && i == 0) {
                                selectedColor
                            } else {
                                inactiveColor
                            },
                            icon = drawable.mobi_ic_menu_new_recent,
                            iconColor = bounceCount,
                            group = ChannelGroup.RECENT,
                        )
                    )
                }
            }

            // Unlike the recent group, the popular group depends on no flag, and its rows are
            // never highlighted.
            if (state.popularEvlaRel.isNotEmpty()) {
                add(
                    GroupAdapterItem(
                        group = ChannelGroup.POPULAR,
                        title = popularHeader,
                    )
                )

                // A channel gets hiddenCount only when it is new and its id is absent from
                // recentEvlaRelForLastDay. For example, a new channel whose id is in that
                // collection, or any channel that is not new, gets bounceCount.
                state.popularEvlaRel.forEach { channel ->
                    add(
                        ZenmeLinAdapterItem(
                            id = channel.id,
                            title = channel.title,
                            color = inactiveColor,
                            icon = drawable.mobi_ic_menu_new_popular,
                            iconColor = if (channel.isNew && channel.id !in state.recentEvlaRelForLastDay) hiddenCount else bounceCount,
                            group = ChannelGroup.POPULAR,
                        )
                    )
                }
            }

            // This check matches the MAP lookup above, so the empty item is appended after both
            // channel groups, as the very last entry.
            if (state.isMapCardInMenuEnabled && this[MenuItem.MAP] != null) {
                add(EmptyAdapterItem)
            }
        }
    }

    /**
     * Makes the mapper usable wherever a (MenuStore.State) -> MenuModel function is expected.
     * isAddMemeVisible is copied straight from the state.
     */
    override fun invoke(state: MenuStore.State) = MenuModel(
        menuItems = buildMenuItems(state),
        isAddMemeVisible = state.isAddMemeVisible,
    )

}
