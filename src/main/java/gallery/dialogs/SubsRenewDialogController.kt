/*
 * Decides whether to show the subscription renewal dialog and, when attached, opens it through
 * RenewDialogStarter with the renewal source. Eligibility combines six checks, all read fresh on
 * each call: the enabled launcher alias, intro state, an interactor flag, the session's content
 * type, a stored preference and the ads criterion.
 */
package gallery.dialogs

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.icon.dynamic.AppIconShortcuts
import auth.AuthSessionManager
import ads3.InteractorLocator
import cache.PrefsEditor
import co.telralio.subscription.common.CommonSource
import intro.IntroManager
import promo2.ContentAdsCriterion
import renew.RenewDialogStarter
import javax.inject.Inject

class SubsRenewDialogController @Inject constructor(
    private val introManager: IntroManager,
    private val renewDialogStarter: RenewDialogStarter,
    private val fragmentManager: FragmentManager,
    private val authSessionManager: AuthSessionManager,
    private val adsDisableManager: ContentAdsCriterion,
    private val activity: Activity,
    private val prefs: PrefsEditor
) : GalleryDialogController {
    override fun onAttach() {
        renewDialogStarter.show(fragmentManager, CommonSource.RENEW_DIALOG)
    }

    override fun shouldShow(): Boolean {
        val packageManager = activity.application.packageManager
        val packageName = activity.packageName
        val enabledAlias = AppIconShortcuts.findEnabledAlias(packageManager, packageName)
        // This is true only when the alias that is currently enabled appears in
        // AppIconShortcuts.aliasNames.
        val enabledAliasForShowGoldIcon = AppIconShortcuts.aliasNames.contains(enabledAlias)
        val introShown = introManager.isIntroShown()
        val renewSentToAppsFlyer = InteractorLocator.getInteractor().isRenewSentToAppsFlyer()
        val usersContent = authSessionManager.requireSession().isUsersContent()
        // The preference defaults to false, so a user with no stored value stays eligible.
        val dialogAcceptedPrev = prefs.getBoolean2(USER_DISMISS_SUBS_RENEW, false)
        val contentAdsChanged = adsDisableManager.isChanged()
        // Every condition must hold. Example: the intro is shown, the flag was sent and the alias
        // matches, but the stored preference is true, so the result is false.
        return renewSentToAppsFlyer
                && !contentAdsChanged
                && !usersContent
                && enabledAliasForShowGoldIcon
                && introShown && !dialogAcceptedPrev
    }

    private companion object {
        private const val USER_DISMISS_SUBS_RENEW = "USER_DISMISS_SUBS_RENEW"
    }
}
