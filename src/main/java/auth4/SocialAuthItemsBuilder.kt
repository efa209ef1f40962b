/*
 * Builds the list of social items for a profile, with one item for each network that the
 * AuthCriterion marks visible. Items always come in a fixed order: Google, OK, VK, Facebook,
 * Twitter, Apple. Each item's connected flag comes from UserSocialsHelper checking that profile.
 */
package auth4

import app.gif.UserSocialsHelper
import mobi.garlavel.rest.content.User
import auth.AuthCriterion
import v51.SocialAuthItem
import v51.SocialType

class SocialAuthItemsBuilder(private val authCriterion: AuthCriterion) {

    /**
     * Every item is created with false as its fourth argument, so only the connected flag, title
     * and type vary.
     */
    private fun createItem(isConnected: Boolean, title: String, type: SocialType): SocialAuthItem {
        return SocialAuthItem(isConnected, title, type, false)
    }

    fun buildItems(profile: User) = buildList {
        if (authCriterion.isGoogleVisible) add(createItem(UserSocialsHelper.hasGoogleSocial(profile), "ggl", SocialType.GOOGLE))
        if (authCriterion.isOkVisible) add(createItem(UserSocialsHelper.hasOkSocial(profile), "ok", SocialType.ODNOKLASSNIKI))
        if (authCriterion.isVkVisible) add(createItem(UserSocialsHelper.hasVkSocial(profile), "vk", SocialType.VKONTAKTE))
        if (authCriterion.isFacebookVisible) add(createItem(UserSocialsHelper.hasFbSocial(profile), "fb", SocialType.FACEBOOK))
        if (authCriterion.isTwitterVisible) add(createItem(UserSocialsHelper.hasTwSocial(profile), "tw", SocialType.TWITTER))
        if (authCriterion.isAppleVisible) add(createItem(UserSocialsHelper.hasAppleSocial(profile), "apple", SocialType.APPLE))
    }
}
