/*
 * Runs the own-profile header and options menu. bind builds a ProfileHeaderHolder whose click
 * callbacks route to ProfileMenu navigation methods, and it starts observing the view model's user
 * to animate the badge. createOptionsMenu inflates profile_me, and updateMenuVisibility then shows
 * or hides items based on the subscription and boost checks. onOptionsItemSelected logs each
 * choice with NotificationSettingsAnalytics before navigating. bind must come before showHint and
 * any user update, because the holder is read through requireNotNull; unbind removes the observer,
 * stops the badge animation and drops the holder.
 */
package app.profile

import android.app.Activity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import app.badges3.BadgeAnimationController
import app.boost2.BoostUpsellEligibility
import app.features.profile.LinkInBioBubbleController
import app.features.profile.PaidSubscriptionCriterion
import auth.AuthSessionManager
import auth.UserPremiumMapper
import co.briroto.x.R
import analytics.NotificationSettingsAnalytics
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.rest.content.User
import studio.brilarix.StudioLimitsHelper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

class ProfileMenuPresenter @Inject constructor(
    private val userProfileActionsInteractions: ProfileMenu,
    private val inAppCriterion: BoostUpsellEligibility,
    private val profileViewModel: ProfileViewModel,
    private val ownProfileBadgeViewController: BadgeAnimationController,
    private val authSessionManager: AuthSessionManager,
    private val settingsAnalytics: NotificationSettingsAnalytics,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
    private val studioCriterion: StudioLimitsHelper,
    private val shortsCriterion: ShortsCriterion,
    private val linkInBioOnboardingManger: LinkInBioBubbleController
) {
    /**
     * Set by bind and cleared by unbind; requireBindings throws IllegalArgumentException while it
     * is null.
     */
    private var menuBindings: ProfileHeaderHolder? = null
    /**
     * Kept so unbind can remove the same Observer instance that bind registered.
     */
    private var avatarCallback: Observer<User?>? = null
    private val helper = CompositeDisposable()

    private fun onAvatarClicked() {
        userProfileActionsInteractions.openSubscriptionScreen()
    }

    /**
     * Both branches need paid subscriptions to be available and a renewal tariff. A premium
     * session then opens the promo screen and a non-premium one opens the feature info; if either
     * check fails, the click has no effect.
     */
    private fun updatePremiumMenu() {
        if (paidSubscriptionCriterion.isPaidSubscriptionAvailable() && paidSubscriptionCriterion.hasRenewalTariff() && authSessionManager.requireSession().isPremium) {
            userProfileActionsInteractions.openPromoScreen()
        } else if (paidSubscriptionCriterion.isPaidSubscriptionAvailable() && paidSubscriptionCriterion.hasRenewalTariff() && !authSessionManager.requireSession().isPremium) {
            userProfileActionsInteractions.showGarviVoFeatureInfo()
        }
    }

    /**
     * hasPendingAction returns false, so the tariff checks decide. A basic-tariff user with the
     * basic promo alt, or a plus-tariff user with the plus promo alt, reaches
     * openSupportIfEnabled, and anyone else gets nothing.
     */
    private fun openFirstAvailableSheet() {
        if (!hasPendingAction()) {
            if (paidSubscriptionCriterion.hasBasicPromoTariffAlt() && UserPremiumMapper.isBasicTariff(authSessionManager.requireSession().userInfo)) {
                openSupportIfEnabled()
            } else if (paidSubscriptionCriterion.hasPlusPromoTariffAlt() && UserPremiumMapper.isPlusTariff(
                    authSessionManager.requireSession().userInfo
                )
            ) {
                openSupportIfEnabled()
            }
        } else {
            openSupportIfEnabled()
        }
    }

    private fun openEditProfile() {
        linkInBioOnboardingManger.markLinkEditOpened()
        userProfileActionsInteractions.showProfile(profileViewModel.currentUser)
    }

    private fun openSettings() {
        userProfileActionsInteractions.openEditProfileForResult(profileViewModel.currentUser)
    }

    private fun onUpgradeClicked() {
        userProfileActionsInteractions.openMainScreen()
    }

    private fun updateBadge(user: User?) {
        // A null user or a missing badge passes null as the URL to the controller.
        ownProfileBadgeViewController.startShowingAnimation(requireBindings().badgeAnimation, user?.badge?.url)
    }

    private fun requireBindings(): ProfileHeaderHolder {
        return requireNotNull(menuBindings)
    }

    private fun openSupportIfEnabled() {
        // Even when the tariff checks in openFirstAvailableSheet pass, nothing opens unless an
        // offer tariff is active.
        if (paidSubscriptionCriterion.hasActiveOfferTariff()) {
            userProfileActionsInteractions.openSecondaryScreen()
        }
    }

    private fun hasPendingAction(): Boolean {
        return false
    }

    /**
     * Binds all observers to UI
     */
    fun bind(view: View) {
        // Each lambda handles one header click; they are passed by position, so their order must
        // match the ProfileHeaderHolder constructor's parameters.
        menuBindings = ProfileHeaderHolder(
            view,
            { onAvatarClicked() },
            { updatePremiumMenu() },
            { openFirstAvailableSheet() },
            { openEditProfile() },
            { openSettings() },
            { onUpgradeClicked() })
        // The studio feature flag is read once here, so a later change shows up only on the next
        // bind.
        requireBindings().setVisible(
            studioCriterion.isFeatureEnabled
        )
        requireBindings().setEditDrawable(
            linkInBioOnboardingManger.shouldShowLinkEditHint(),
            linkInBioOnboardingManger.bubbleIconDrawable
        )
        avatarCallback = Observer { updateBadge(it) }
        // observeForever ignores lifecycles, so this observer stays registered, and keeps the
        // presenter reachable, until unbind removes it.
        profileViewModel.userLiveData.observeForever(avatarCallback!!)
        userProfileActionsInteractions.registerSubscribeResultListener()
    }

    /**
     * Creates profile menu items
     */
    fun createOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_me, menu)
    }

    /**
     * Unbinds all observers from UI and release managed resources
     */
    fun unbind() {
        // If bind never ran, the callback is null and removal is skipped; the holder is likewise
        // unbound only if present.
        avatarCallback?.let { profileViewModel.userLiveData.removeObserver(it) }
        ownProfileBadgeViewController.stopShowingAnimation()
        helper.clear()
        menuBindings?.unbind()
        menuBindings = null
    }

    /**
     * Selects action by clicked menu item
     */
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for each handled item, which tells Android the selection is consumed;
        // unknown ids return false.
        return when (item.itemId) {
            R.id.profileLogout -> {
                settingsAnalytics.trackMenuItemSelected("log_out")
                userProfileActionsInteractions.runDebouncedLogout()
                true
            }
            // Follows the same path as the header's edit click in openEditProfile, plus the
            // analytics event.
            R.id.profileMenuEdit -> {
                linkInBioOnboardingManger.markLinkEditOpened()
                settingsAnalytics.trackMenuItemSelected("edit_profile")
                userProfileActionsInteractions.showProfile(profileViewModel.currentUser)
                true
            }
            R.id.profileSupport -> {
                settingsAnalytics.trackMenuItemSelected("support")
                userProfileActionsInteractions.openContacts()
                true
            }
            R.id.profileSettings -> {
                settingsAnalytics.trackMenuItemSelected("settings")
                userProfileActionsInteractions.openEditProfileForResult(profileViewModel.currentUser)
                true
            }
            R.id.profileBilling -> {
                settingsAnalytics.trackMenuItemSelected("my_purchases")
                userProfileActionsInteractions.openSettingsWithTracking()
                true
            }
            // Only analytics run here, and returning false leaves the event unconsumed so other
            // handlers, such as the host's, can act on it.
            R.id.profileMainSettings -> {
                settingsAnalytics.trackMainSettingsClick()
                false
            }
            R.id.profileBlockedUsers -> {
                settingsAnalytics.trackMenuItemSelected("blocked_users")
                userProfileActionsInteractions.goBack()
                true
            }
            R.id.profilePremium -> {
                settingsAnalytics.trackMenuItemSelected("premium")
                userProfileActionsInteractions.openSubscriptionSettings()
                true
            }
            R.id.profileSynoNix -> {
                settingsAnalytics.trackMenuItemSelected("my_premium")
                userProfileActionsInteractions.openSettingsPurchase()
                true
            }
            R.id.profileAppeals -> {
                settingsAnalytics.trackMenuItemSelected("appeals")
                userProfileActionsInteractions.openProfileEditor()
                true
            }
            else -> false
        }
    }

    /**
     * findItem returns null for an item that is not in the menu, so profile_me must be inflated
     * first. Premium and SynoNix split on isPremium: at most one is shown, and neither is shown
     * without paid subscriptions.
     */
    fun updateMenuVisibility(menu: Menu) {
        menu.findItem(R.id.profileBilling).isVisible = inAppCriterion.isBoostAvailable()
        // Only the icon changes here; this item stays visible whatever the shorts flag says.
        menu.findItem(R.id.profileMainSettings)
            .setIcon(if (shortsCriterion.isEnabled()) R.drawable.ic_more else R.drawable.ic_profile_settings)
        menu.findItem(R.id.profilePremium)
            .isVisible =
            paidSubscriptionCriterion.isPaidSubscriptionAvailable() && !authSessionManager.requireSession()
                .isPremium
        menu.findItem(R.id.profileSynoNix)
            .isVisible =
            paidSubscriptionCriterion.isPaidSubscriptionAvailable() && authSessionManager.requireSession()
                .isPremium
    }

    fun showHint(activity: Activity) {
        // Without an edit button in the holder the hint is skipped silently, but the holder itself
        // must be bound.
        val editButton = requireBindings().editButton ?: return
        linkInBioOnboardingManger.showBubble(activity, editButton)
    }

}
