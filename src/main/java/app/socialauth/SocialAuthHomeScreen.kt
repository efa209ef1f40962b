/*
 * Shows the social sign-in choices and turns a tap into a login. createView finds the buttons and
 * the description, hides each provider button whose AuthCriterion flag is false, and sets the
 * description text. initView then merges the seven click streams, logs an analytics event for each
 * tap with the current KeyProvider key, and maps each tap to a RegistrationType that goes to
 * AuthController.login and then finishAuth. releaseView clears the view references. initView
 * dereferences them with !!, so it relies on createView having assigned them first.
 */
package app.socialauth

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.analytics4.AnalyticsEventSender
import app.menu2.KeyProvider
import app.presenter.ContentPresenter
import auth.AuthCriterion
import auth3.RegistrationType
import co.briroto.x.R
import auth.AuthController
import io.reactivex.rxjava3.core.Observable
import ui.view.base.ViewHolderBase
import com.jakewharton.rxbinding4.view.clicks

class SocialAuthHomeScreen(
        private val authController: AuthController,
        private val authCriterion: AuthCriterion,
        private val innerEvents: AnalyticsEventSender,
        private val authReasonProvider: KeyProvider
) : ContentPresenter() {
    /**
     * These view references are set only between createView and releaseView and are null
     * otherwise.
     */
    private var continueWithEmailButton: View? = null
    private var continueWithGoogleButton: View? = null
    private var continueWithAppleButton: View? = null
    private var continueWithFacebookButton: View? = null
    private var continueWithTwitterButton: View? = null
    private var continueWithVkButton: View? = null
    private var continueWithOkButton: View? = null
    private var descriptionText: TextView? = null
    override fun ViewHolderBase.initView(args: Bundle) {
        // mergeArray interleaves all seven click streams into one, so a single subscriber handles
        // every provider. Each stream logs its tap before it maps to its type.
        Observable.mergeArray(
                continueWithEmailButton!!.clicks()
                        .doOnNext {
                            // The key is read at tap time, so the event carries whatever reason
                            // the provider reports at that moment.
                            innerEvents.trackRegistrationEmailTapped(authReasonProvider.getKey())
                        }
                        .map { RegistrationType.EMAIL },
                continueWithAppleButton!!.clicks()
                        .doOnNext {
                            innerEvents.trackRegistrationAppleTapped(authReasonProvider.getKey())
                        }
                        .map { RegistrationType.APPLE },
                continueWithGoogleButton!!.clicks()
                        .doOnNext {
                            innerEvents.trackRegistrationGoogleTapped(authReasonProvider.getKey())
                        }
                        .map { RegistrationType.GOOGLE },
                continueWithFacebookButton!!.clicks()
                        .doOnNext {
                            innerEvents.trackRegistrationFacebookTapped(authReasonProvider.getKey())
                        }
                        .map { RegistrationType.FACEBOOK },
                continueWithTwitterButton!!.clicks()
                        .doOnNext {
                            innerEvents.trackRegistrationTwitterTapped(authReasonProvider.getKey())
                        }
                        .map { RegistrationType.TWITTER },
                continueWithOkButton!!.clicks()
                        .doOnNext {
                            innerEvents.trackRegistrationOkTapped(authReasonProvider.getKey())
                        }
                        .map { RegistrationType.ODNOKLASSNIKI },
                continueWithVkButton!!.clicks()
                        .doOnNext{
                            innerEvents.trackRegistrationVkTapped(authReasonProvider.getKey())
                        }
                        .map { RegistrationType.VK })
                .subscribe { method: RegistrationType? ->
                    authController.login(method!!, true)
                    // finishAuth follows login in the same callback, so both run on every tap. For
                    // example, a Google tap calls login(GOOGLE, true) and then finishAuth().
                    authController.finishAuth()
                }
                .autoDispose()
    }

    override fun createView(view: View): ViewHolderBase {
        continueWithOkButton = view.findViewById(R.id.bContinueWithOk)
        continueWithVkButton = view.findViewById(R.id.bContinueWithVk)
        continueWithTwitterButton = view.findViewById(R.id.bContinueWithTwitter)
        continueWithFacebookButton = view.findViewById(R.id.bContinueWithFacebook)
        continueWithAppleButton = view.findViewById(R.id.bContinueWithApple)
        descriptionText = view.findViewById(R.id.tvSocialAuthHomeDescription)
        continueWithEmailButton = view.findViewById(R.id.bContinueWithEmail)
        continueWithGoogleButton = view.findViewById(R.id.bContinueWithGoogle)
        val viewHolder = super.createView(view)
        // Hidden buttons use GONE, so they take no layout space; for example, isOkVisible false
        // collapses the Odnoklassniki button. The email button has no flag and keeps its layout
        // visibility.
        continueWithOkButton?.visibility = if (authCriterion.isOkVisible) View.VISIBLE else View.GONE
        continueWithVkButton?.visibility = if (authCriterion.isVkVisible) View.VISIBLE else View.GONE
        continueWithTwitterButton?.visibility = if (authCriterion.isTwitterVisible) View.VISIBLE else View.GONE
        continueWithFacebookButton?.visibility = if (authCriterion.isFacebookVisible) View.VISIBLE else View.GONE
        continueWithAppleButton?.visibility = if (authCriterion.isAppleVisible) View.VISIBLE else View.GONE
        continueWithGoogleButton?.visibility= if (authCriterion.isGoogleVisible) View.VISIBLE else View.GONE
        // descriptionText is dereferenced with !!, so the layout must contain
        // tvSocialAuthHomeDescription.
        bindDescription(descriptionText!!)
        return viewHolder
    }

    /**
     * Sets the description from a string resource through the TextView's own context, so no
     * Activity is needed here.
     */
    private fun bindDescription(tvSocialAuthHomeDescription: TextView) {
        tvSocialAuthHomeDescription.text = tvSocialAuthHomeDescription.context.getString(R.string.new_registration_text)
    }

    /**
     * Nulls all eight references so the screen no longer points at detached views. initView must
     * not run again until createView has reassigned them.
     */
    override fun ViewHolderBase.releaseView() {
        continueWithOkButton = null
        continueWithVkButton = null
        continueWithTwitterButton = null
        continueWithFacebookButton = null
        continueWithAppleButton = null
        descriptionText = null
        continueWithEmailButton = null
        continueWithGoogleButton = null
    }
}
