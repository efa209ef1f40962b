/*
 * Shows a follow/unfollow button for one gallery user and keeps it in step with that user's
 * subscription state. setUser must run before attach, because attach, the view holder and the tap
 * handler all read the shared user field. Once attached, the presenter observes the user through
 * UserSubscriptionManager and pushes each Resource into SubscribeButtonViewHolder. Taps go through
 * SubscribeActions, which either opens sign-in or updates the button at once and then asks the
 * manager to subscribe or unsubscribe. detach undoes attach in reverse and clears the user, so the
 * next attach needs a fresh setUser.
 */
package gallery.subscribe

import android.animation.Animator
import android.animation.AnimatorInflater
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import app.errorreport.ErrorTracker
import app.feed.HardcodeFeedState
import app.feed3.TrackingValueProvider
import app.gallery.HapticFeedbackHelper
import app.presenter.PresenterLifecycleOwner
import app.resource.Resource
import app.subscriptions.api.UserSubscriptionManager
import auth.AuthSessionManager
import co.briroto.x.R
import com.common.social.auth.AuthActivity
import effects.BlurEffect
import interpolation.ButtonInterpolator
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.subscriptions.NewSubscriptionsFragment
import mobi.garlavel.rest.FunCorpRestErrorException
import mobi.garlavel.rest.content.User
import resources.ResourceProvider
import ui.view.base.ViewAttachable
import ui.view.base.ViewHolderBase
import java.util.Locale
import javax.inject.Inject

class GallerySubscribePresenter @Inject constructor(
        private val galleryFragment: NewGalleryFragment,
        private val userSubscribesManager: UserSubscriptionManager,
        private val trackingValueProvider: app.feed3.TrackingValueProvider,
        private val authSessionManager: AuthSessionManager,
        private val hardcodeFeedController: HardcodeFeedState,
        private val galleryHapticManager: HapticFeedbackHelper,
        private val resourcesProvider: ResourceProvider
) : ViewAttachable {
    /**
     * Guards against attaching or detaching twice, and lets the pause callback and
     * hideSubscribeButton skip work while detached.
     */
    private var attached: Boolean = false

    /**
     * Attaches at most once, and only when setUser ran first with a user who is neither already
     * followed nor the signed-in user. Inside NewSubscriptionsFragment it never attaches. For the
     * signed-in user it hides the button, which a page's earlier post may have shown.
     */
    override fun attach(view: View, args: Bundle) {
        if (!attached && user != null) {
            if (!user!!.is_in_subscriptions) {
                val authSession = authSessionManager.requireSession()
                if (authSession.uid != user!!.uid) {
                    if (galleryFragment !is NewSubscriptionsFragment) {
                        // Passing false means only direct children of the gallery's child fragment
                        // manager are reported, not their nested fragments.
                        galleryFragment.childFragmentManager.registerFragmentLifecycleCallbacks(
                                childFragmentCallbacks,
                                false
                        )
                        attached = true

                        // The holder's init reads user and applies its current state, so the
                        // button is drawn right away, before the first observed value arrives.
                        buttonHolder = SubscribeButtonViewHolder(view)

                        // The lifecycle owner is attached before it is handed to observe, so the
                        // first emission can be delivered.
                        disposables.attach()

                        userSubscribesManager
                                .observeUser(user!!)
                                .observe(disposables, userObserver)
                    }
                } else {
                    view.findViewById<View>(R.id.subscribeButtonTapZone)?.visibility = View.GONE
                }
            }
        }
    }

    override fun detach() {
        if (attached) {
            attached = false

            // Runs before user is cleared on the last line, because the manager is keyed by this
            // user.
            userSubscribesManager.removeObserverForUser(user)
            disposables.detach()
            galleryFragment.childFragmentManager.unregisterFragmentLifecycleCallbacks(childFragmentCallbacks)
            buttonHolder?.unbind()
            buttonHolder = null
            // Clearing the user means attach does nothing until setUser is called again.
            user = null
        }
    }

    /**
     * Each emission that carries data redraws the button, and a loading resource keeps it locked,
     * so taps only bounce until a loaded or error value arrives.
     */
    private val userObserver = Observer { resource: Resource<User>? ->
        resource?.let { res ->
            res.data?.let { uf ->
                buttonHolder!!.updateSubscriptionState(
                    uf.id,
                    uf.is_in_subscriptions,
                    Resource.isLoading(res)
                )
            }
            // Only a 403 with the "you_are_blocked" code shows a message here, and any data in the
            // same resource has already been applied above. Other errors leave the button as it
            // is.
            if (Resource.isError(res)) {
                val error = res.error
                if (error is FunCorpRestErrorException) {
                    val restError = error.funCorpRestError
                    // The viewed user has blocked the current one
                    if (restError.status == 403) {
                        if (TextUtils.equals(restError.error, "you_are_blocked")) {
                            ErrorTracker.getRestLogger().showSnackbar(
                                galleryFragment,
                                galleryFragment.getString(R.string.blocked_user_profile_open_alert),
                                ErrorTracker.ErrorType.REST,
                                0
                            )
                        }
                    }
                }
            }
        }
    }

    private var buttonHolder: SubscribeButtonViewHolder? = null
    private var user: User? = null

    private val childFragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            // When any child fragment pauses, the stored user state is reapplied with loading
            // false, which unlocks the button. For example, a tap on follow locks it with
            // is_in_subscriptions true, and a pause then unlocks it still showing "Following".
            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                val uf = user
                if (!attached || uf == null) {
                    return
                }
                buttonHolder!!.updateSubscriptionState(uf.id, uf.is_in_subscriptions, false)
            }
        }
    private val disposables: PresenterLifecycleOwner = PresenterLifecycleOwner()

    private inner class SubscribeButtonViewHolder(view: View) : ViewHolderBase(view) {
        // One animator is reused for every tap, so each new bounce cancels the one still running.
        private val bounceAnimator: Animator
        val subscribeButton: TextView? by lazyView(R.id.subscribeButton)
        val subscribeButtonTapZone: ViewGroup? by lazyView(R.id.subscribeButtonTapZone)
        val subscribeImageButton: ImageView? by lazyView(R.id.subscribeImageButton)
        val followingText: String by lazyString(R.string.profile_action_following_2)
        val followText: String by lazyString(R.string.profile_action_follow_2)
        val plusIcon: Drawable? by lazy { resourcesProvider.getDrawable(R.drawable.ic_plus_16) }
        val checkIcon: Drawable? by lazy { resourcesProvider.getDrawable(R.drawable.ic_check_16) }
        val accentColor: Int by lazy { resourcesProvider.getColor(R.color.accent_primary) }
        val foregroundColor: Int by lazy { resourcesProvider.getColor(R.color.action_primary_foreground) }
        private val clickHandler: SubscribeActions

        // Set while a subscription change is pending; taps then only play the bounce
        private var buttonLocked = false

        init {
            clickHandler = SubscribeActions()
            // This local shadows the field until it is assigned, because the interpolator has to
            // be set before the animator is stored.
            val bounceAnimator = AnimatorInflater.loadAnimator(view.context, R.animator.bounce)
            bounceAnimator.interpolator = ButtonInterpolator()
            this.bounceAnimator = bounceAnimator
            subscribeButtonTapZone?.setOnClickListener { v -> handleTap(v) }
            // A blocked or missing user hides the button, and so does the signed-in user's own
            // profile. Only other users get the visible button and an initial state.
            if (user == null || user!!.is_blocked) {
                subscribeButtonTapZone?.visibility = View.GONE
            } else {
                val authSession = authSessionManager.requireSession()
                if (authSession.uid != user!!.uid) {
                    subscribeButtonTapZone?.visibility = View.VISIBLE
                    updateSubscriptionState(user!!.id, user!!.is_in_subscriptions, false)
                } else {
                    subscribeButtonTapZone?.visibility = View.GONE
                }
            }
        }

        // The bounce plays on every tap, but while a change is pending the click handler is
        // skipped.
        private fun handleTap(view: View) {
            startBounce()
            if (!buttonLocked) {
                clickHandler.onSubscribeClick(view)
            }
        }

        private fun startBounce() {
            BlurEffect.cancelAnimation(bounceAnimator)
            bounceAnimator.setTarget(subscribeButton)
            bounceAnimator.start()
        }

        override fun unbind() {
            BlurEffect.cancelAnimation(bounceAnimator)
            subscribeButtonTapZone?.setOnClickListener(null)
            super.unbind()
        }

        // Updates for any uid other than the current user's are ignored. Otherwise the new state
        // is written back into the user object, so the next tap toggles in the right direction.
        fun updateSubscriptionState(uid: String?, isSubscribed: Boolean, withLoadingIndicator: Boolean) {
            if (user == null || uid == null || user!!.uid != uid) {
                return
            }
            user!!.is_in_subscriptions = isSubscribed
            subscribeButton?.isActivated = isSubscribed
            var text: String? = if (isSubscribed) followingText else followText
            subscribeImageButton?.setImageDrawable(if (isSubscribed) checkIcon else plusIcon)
            subscribeImageButton?.setColorFilter(if (isSubscribed) accentColor else foregroundColor)
            subscribeImageButton?.setBackgroundColor(if (isSubscribed) foregroundColor else accentColor)
            subscribeButton?.apply {
                // Capitalize the first letter of the label
                if (!text.isNullOrEmpty()) {
                    // Only the first character is upper-cased, using Locale.ROOT so the result
                    // does not depend on the device language. For example, "following" becomes
                    // "Following".
                    text = text!!.substring(0, 1).uppercase(Locale.ROOT) + text!!.substring(1)
                }
                setText(text)
            }
            // Only a loading update locks the button, and any update with loading false unlocks
            // it.
            buttonLocked = withLoadingIndicator
        }
    }

    private inner class SubscribeActions {
        fun onSubscribeClick(view: View) {
            // While the hardcoded feed is enabled, taps do nothing apart from the bounce. The
            // haptic plays before the sign-in check, so a signed-out tap still gives feedback.
            if (!hardcodeFeedController.isHardcodeFeedEnabled() && user != null) {
                galleryHapticManager.performUserHaptic(view, user!!)
                if (!authSessionManager.isLoggedIn()) {
                    launchAuth()
                } else if (user!!.is_in_subscriptions) {
                    unsubscribeUser(user!!.uid)
                } else {
                    subscribeUser(user!!.uid)
                }
            }
        }

        private fun launchAuth() {
            galleryFragment.startActivity(
                AuthActivity.createIntent(
                    galleryFragment.requireActivity(),
                    "subscribe_user"
                )
            )
        }

        fun subscribeUser(uid: String?) {
            // The button changes and locks before the request is sent, and the observer later
            // confirms or overwrites this state.
            buttonHolder!!.updateSubscriptionState(uid, true, true)
            val context: TrackingValueProvider = trackingValueProvider
            userSubscribesManager.subscribeUser(user!!, context.fromParam)
        }

        fun unsubscribeUser(uid: String?) {
            // This mirrors subscribeUser, but no tracking parameter is passed.
            buttonHolder!!.updateSubscriptionState(uid, false, true)
            userSubscribesManager.unsubscribeUser(user!!)
        }
    }

    fun hideSubscribeButton() {
        // The button is hidden only while the user is followed. user!! holds here because being
        // attached means a user was set and has not been cleared yet.
        if (attached && user!!.is_in_subscriptions) {
            buttonHolder?.subscribeButtonTapZone?.visibility = View.GONE
        }
    }

    /**
     * Must be called before attach. Calling it while already attached does not redraw the button
     * or change which user is observed.
     */
    fun setUser(user: User?) {
        this.user = user
    }
}
