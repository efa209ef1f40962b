/*
 * Builds the flat list of rows for the settings screen from store state: social network connection
 * rows, account rows, privacy links and a notifications entry, always in that order. invoke hands
 * off to buildItems, which joins the output of four section builders. Each section opens with a
 * header and puts dividers between its rows. Titles and colors used in several places sit in
 * lazyNone-delegated properties, while the other privacy and notification strings are fetched from
 * resources on each call. Which rows appear depends on each network's connection flag, the user's
 * messenger_active flag, the shorts criterion and the privacy state's requirement flags.
 */
package app.profile.socnet

import co.briroto.x.R
import app.privacy.PrivacyState
import app.settings.social.SettingsStore
import app.util2.lazyNone
import adapter.ListItem
import items.ButtonItem
import items.DividerItem
import items.HeaderItem
import items.SettingItem
import settingtypes.SettingType
import mobi.garlavel.app.features.ShortsCriterion
import privacy.settings.PrivacySettingsContract
import resources.ResourcesProvider
import social.NetworkType

class SocialNetsStateMapper(private val resourcesProvider: ResourcesProvider, private val shortsCriterion: ShortsCriterion) : (SettingsStore.State) -> PrivacySettingsContract.State {

    /**
     * One title per NetworkType branch in getNetworkTitle.
     */
    private val facebookTitle by lazyNone {
        resourcesProvider.getString(R.string.social_nets_facebook)
    }
    private val twitterTitle by lazyNone {
        resourcesProvider.getString(R.string.social_nets_twitter)
    }
    private val googleTitle by lazyNone {
        resourcesProvider.getString(R.string.social_nets_google)
    }

    private val odnoklassnikiTitle by lazyNone {
        resourcesProvider.getString(R.string.social_nets_odnoklassniki)
    }
    private val vkontakteTitle by lazyNone {
        resourcesProvider.getString(R.string.social_nets_vkontakte)
    }

    private val appleIdTitle by lazyNone {
        resourcesProvider.getString(R.string.social_nets_apple_id)
    }

    /**
     * connectionToast is the status text for a connected network, and notConnectedText is the
     * status text for every other network.
     */
    private val connectionToast by lazyNone {
        resourcesProvider.getString(R.string.messenger_connection_toast_finish)
    }
    private val notConnectedText by lazyNone {
        resourcesProvider.getString(R.string.profile_edit_network_not_connected)
    }

    /**
     * secondaryColor colors the values of connected networks and of all account, privacy and
     * notification rows, while quinaryColor marks networks that are not connected.
     */
    private val secondaryColor by lazyNone {
        resourcesProvider.getColor(R.color.text_icons_secondary)
    }
    private val quinaryColor by lazyNone {
        resourcesProvider.getColor(R.color.text_icons_quinary)
    }

    private val socnetHeader by lazyNone {
        resourcesProvider.getString(R.string.profile_settings_socnet_header)
    }
    private val socnetDescription by lazyNone {
        resourcesProvider.getString(R.string.profile_settings_socnet_description)
    }

    private val accountHeader by lazyNone {
        resourcesProvider.getString(R.string.profile_settings_account_header)
    }

    private val emailTitle by lazyNone {
        resourcesProvider.getString(R.string.profile_settings_email_title)
    }

    private val resetPasswordTitle by lazyNone {
        resourcesProvider.getString(R.string.profile_settings_reset_password)
    }

    private val changePhoneTitle by lazyNone {
        resourcesProvider.getString(R.string.profile_settings_change_phone)
    }

    override fun invoke(state: SettingsStore.State) = PrivacySettingsContract.State(
        items = buildItems(state)
    )

    /**
     * The order of these addAll calls fixes the order of the sections on screen.
     */
    private fun buildItems(state: SettingsStore.State) =
        mutableListOf<ListItem>().apply {
            addAll(buildSocialNetItems(state))
            addAll(buildAccountItems(state))
            addAll(buildPrivacyItems(state))
            addAll(buildNotificationItems(state))
        }

    /**
     * Builds one row per social network, in the order of state.socialNetworks, then wraps those
     * rows with the section header and the description button.
     */
    private fun buildSocialNetItems(state: SettingsStore.State): List<ListItem> {
        val listItem = mutableListOf<ListItem>().apply {
            // The connection flag picks the status text and the color, and the same color is
            // passed as both valueTextColor and valueTextColorRes.
            state.socialNetworks.forEach {
                add(
                    SettingItem(
                        title = it.network.getNetworkTitle(),
                        value = getConnectionStatus(it.isConnected),
                        valueTextColor = getStatusColor(it.isConnected),
                        settingType = SettingType.Socnet(it.network),
                        valueTextColorRes = getStatusColor(it.isConnected),
                        iconRes = 0
                    )
                )
            }
        }
        // With two networks this gives header, divider, row A, divider, row B, divider, button,
        // which is seven items; with no networks the section is empty and has no header.
        return listItem.flatMapIndexed { index, item ->
            mutableListOf<ListItem>().apply {
                if (index == 0) {
                    add(
                        HeaderItem(
                            title = socnetHeader,
                        )
                    )
                    add(DividerItem)
                }
                add(item)
                add(DividerItem)
                // With a single network, index 0 is also the last index, so that one row gets both
                // the header and the button.
                if (index == listItem.size - 1) {
                    add(
                        ButtonItem(
                            title = socnetDescription
                        )
                    )
                }
            }
        }
    }

    /**
     * The account header, email row and reset password row always appear; the email value is null
     * when there is no user.
     */
    private fun buildAccountItems(state: SettingsStore.State) =
        mutableListOf<ListItem>().apply {
            add(
                HeaderItem(
                    title = accountHeader
                )
            )
            add(
                SettingItem(
                    title = emailTitle,
                    value = state.user?.email,
                    valueTextColor = secondaryColor,
                    valueTextColorRes = secondaryColor,
                    settingType = SettingType.Account.Email,
                    iconRes = 0
                )
            )
            add(DividerItem)
            add(
                SettingItem(
                    title = resetPasswordTitle,
                    value = null,
                    valueTextColor = secondaryColor,
                    valueTextColorRes = secondaryColor,
                    settingType = SettingType.Account.ResetPassword,
                    iconRes = -1
                )
            )
            add(DividerItem)
            // The change phone row needs a user with messenger_active set to true; the phone shown
            // is masked, or null when the user has no phone.
            state.user?.let { userInfo ->
                if (userInfo.messenger_active) {
                    add(
                        SettingItem(
                            title = changePhoneTitle,
                            value = userInfo.phone?.maskPhone(),
                            valueTextColor = secondaryColor,
                            settingType = SettingType.Account.ChangePhone,
                            valueTextColorRes = secondaryColor,
                            iconRes = 0
                        )
                    )
                    add(DividerItem)
                }
            }
        }

    /**
     * The filter link always appears, and the privacy and privacy policy links each depend on a
     * separate condition below.
     */
    private fun buildPrivacyItems(state: SettingsStore.State) =
        mutableListOf<ListItem>().apply {
            add(
                HeaderItem(
                    title = resourcesProvider.getString(R.string.permission_denied_preferences)
                )
            )
            add(
                SettingItem(
                    title = resourcesProvider.getString(R.string.profile_settings_activity_filter_title),
                    value = null,
                    valueTextColor = secondaryColor,
                    settingType = SettingType.Link.Filter,
                    valueTextColorRes = secondaryColor,
                    iconRes = -1
                )
            )
            add(DividerItem)
                // The privacy link is added only while the shorts criterion reports that it is
                // disabled.
                if (!shortsCriterion.isEnabled()) {
                    add(
                        SettingItem(
                            title = resourcesProvider.getString(R.string.profile_settings_privacy_title),
                            value = null,
                            valueTextColor = secondaryColor,
                            settingType = SettingType.Link.Privacy,
                            valueTextColorRes = secondaryColor,
                            iconRes = -1
                        )
                    )
                    add(DividerItem)
                }
            // The privacy policy link needs a non-null privacyState that passes isApplicable.
            state.privacyState?.let { privacyState ->
                if (privacyState.isApplicable()) {
                    add(
                        SettingItem(
                            title = resourcesProvider.getString(R.string.privacy_policy_setting_title),
                            value = null,
                            valueTextColor = secondaryColor,
                            settingType = SettingType.Link.PrivacyPolicy,
                            valueTextColorRes = secondaryColor,
                            iconRes = -1
                        )
                    )
                    add(DividerItem)
                }
            }
        }

    /**
     * Only flags equal to true count, and null counts as false, so a state whose three flags are
     * all null hides the privacy policy row.
     */
    private fun PrivacyState.isApplicable() =
        isConsentRequired == true || isOptOutRequired == true || isNoticeRequired == true

    /**
     * Ends the whole list with a header and one settings row, with no divider after the row.
     */
    private fun buildNotificationItems(state: SettingsStore.State) =
        mutableListOf<ListItem>().apply {
                add(
                    HeaderItem(
                        title = resourcesProvider.getString(R.string.preferences_notifications)
                    )
                )

                add(
                    SettingItem(
                        title = resourcesProvider.getString(R.string.profile_settings_notifications_title),
                        value = null,
                        valueTextColor = secondaryColor,
                        settingType = SettingType.Notifications.Settings,
                        valueTextColorRes = secondaryColor,
                        iconRes = -1
                    )
                )
        }

    // Leaves the first three characters (four with a leading non-digit such as '+') and the last three visible
    private fun String.maskPhone(): String {
        // Keeps only digits and '+', so spaces, dashes and brackets are dropped before any
        // positions are counted.
        val filteredPhone = this.replace(Regex("[^0-9+]"), "")
        val maskFirst = if (filteredPhone.firstOrNull()?.isDigit() == true) {
            3
        } else {
            4
        }
        val maskLast = 3

        // A number with too few characters to hide anything is returned cleaned but unmasked; with
        // a leading digit, that means seven characters or fewer. An empty string gets a maskFirst
        // of 4 and comes back empty.
        if (filteredPhone.length <= maskFirst + maskLast) {
            return filteredPhone
        }

        // For "+1 (555) 123-4567" the cleaned string is "+15551234567", 12 characters long;
        // maskFirst is 4 and toIndex is 9, so indices 4 through 8 become '*', giving
        // "+155*****567".
        return filteredPhone.toCharArray().apply {
            fill(
                element = '*',
                fromIndex = maskFirst,
                toIndex = this.size - maskLast
            )
        }.joinToString("")
    }

    /**
     * when is used as an expression with no else branch, so a new NetworkType constant needs its
     * own branch here before this compiles.
     */
    private fun NetworkType.getNetworkTitle() =
        when (this) {
            NetworkType.FACEBOOK -> facebookTitle
            NetworkType.TWITTER -> twitterTitle
            NetworkType.GOOGLE -> googleTitle
            NetworkType.APPLE -> appleIdTitle
            NetworkType.ODNOKLASSNIKI -> odnoklassnikiTitle
            NetworkType.VKONTAKTE -> vkontakteTitle
        }

    /**
     * A connected network gets secondaryColor; every other network gets quinaryColor.
     */
    private fun getStatusColor(isConnected: Boolean) = if (isConnected) {
        secondaryColor
    } else {
        quinaryColor
    }

    private fun getConnectionStatus(isConnected: Boolean) = if (isConnected) {
        connectionToast
    } else {
        notConnectedText
    }
}
