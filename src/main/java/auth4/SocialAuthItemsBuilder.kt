package auth4

import app.gif.UserSocialsHelper
import mobi.garlavel.rest.content.User
import tc0.AuthCriterion
import v51.SocialAuthItem
import v51.SocialType

class SocialAuthItemsBuilder(private val authCriterion: AuthCriterion) {

    private fun createItem(isConnected: Boolean, title: String, type: SocialType): SocialAuthItem {
        // The last flag is always false for items built here.
        return SocialAuthItem(isConnected, title, type, false)
    }

    /**
     * Check order fixes list order; disabled networks are omitted entirely, so all disabled gives
     * an empty list.
     */
    fun buildItems(profile: User) = buildList {
        if (authCriterion.isGoogleEnabled()) add(createItem(UserSocialsHelper.hasGoogleSocial(profile), "ggl", SocialType.GOOGLE))
        if (authCriterion.isOdnoklassnikiEnabled()) add(createItem(UserSocialsHelper.hasOkSocial(profile), "ok", SocialType.ODNOKLASSNIKI))
        if (authCriterion.isVkontakteEnabled()) add(createItem(UserSocialsHelper.hasVkSocial(profile), "vk", SocialType.VKONTAKTE))
        if (authCriterion.isFacebookEnabled()) add(createItem(UserSocialsHelper.hasFbSocial(profile), "fb", SocialType.FACEBOOK))
        if (authCriterion.isTwitterEnabled()) add(createItem(UserSocialsHelper.hasTwSocial(profile), "tw", SocialType.TWITTER))
        if (authCriterion.isAppleEnabled()) add(createItem(UserSocialsHelper.hasAppleSocial(profile), "apple", SocialType.APPLE))
    }
}
