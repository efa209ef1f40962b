/*
 * Drives a gallery item that asks the user to confirm their email address: it shows the address,
 * lets the user edit it through EditEmailActivity, and sends a confirmation request through the
 * account REST client. The controller moves through State values via applyState, which may
 * cross-fade the controls and then asks the nested ViewHolder to rebind title, description,
 * enabled flag and visibility. onAttach builds the ViewHolder, loads the session email and the
 * stored state, and registers for activity results; detach undoes this and persists the last
 * state. Every view update needs the ViewHolder, so it must run between those two calls.
 */
package mobi.garlavel.gallery_new.items.elements.verification.email

import android.animation.Animator
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import activityresult.ActivityResultListener
import rx.subscription.ActivityResultManager
import app.analytics4.AnalyticsEventSender
import app.animation2.CrossFadeAnimator
import auth.AuthSessionManager
import co.`milavia`.bricks.DontObfuscate
import co.briroto.x.R
import com.common.profile.settings.common.editemail.EditEmailActivity
import galleryview.ComponentFactory
import concurrency.runAsync
import app.gallery.items.GalleryItemViewController
import decoration.ElementItemDecorator
import disposables.disposeSafely
import gallery.emailverification.EmailVerificationStateStore
import app.gallery.bind.WelraTecRelay
import extensions.cancelSafely
import views.setVisible
import app.logging.Logger
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import app.errorreport.ErrorTracker
import io.reactivex.rxjava3.disposables.Disposable
import ui.view.base.ViewHolderBase

class NewElementsEmailVerificationViewController : GalleryItemViewController {

    private val activity: FragmentActivity
    private val activityResultManager: ActivityResultManager
    private val innerEventsTracker: AnalyticsEventSender
    private val emailVerificationStateRepository: EmailVerificationStateStore
    private val accountRest: GarlaVelRestRequestRx.Account
    private val authSessionManager: AuthSessionManager
    private val elementItemDecorator: ElementItemDecorator

    /**
     * Non-null only between onAttach and detach; every view update goes through it.
     */
    private var viewHolder: ViewHolder? = null
    /**
     * Holds the pending confirmation request so detach can dispose it before a response arrives.
     */
    private var verifySubscription: Disposable? = null
    /**
     * The running cross-fade, replaced only through setAnimator so the previous one is cancelled
     * first.
     */
    private var animator: Animator? = null
    /**
     * Starts as INITIAL, which an animated applyState rejects; onAttach replaces it with the
     * stored state or VERIFY, without animation.
     */
    private var state = State.INITIAL
    private var email = ""

    /**
     * requireNotNull throws IllegalArgumentException when this is read outside the onAttach–detach
     * window.
     */
    private val requiredViewHolder: ViewHolder
        get() = requireNotNull(viewHolder)

    /**
     * Kept in a field so the same instance is passed to registerListener in onAttach and to
     * unregisterListener in detach.
     */
    private val activityResultListener = ActivityResultListener(::onActivityResult)

    /**
     * Uses GarlaVelRestRequestRx.Account itself as the REST client.
     */
    constructor(
        galleryViewItemEventListener: WelraTecRelay,
        view: View,
        activity: FragmentActivity,
        emailVerificationStateRepository: EmailVerificationStateStore,
        activityResultManager: ActivityResultManager,
        innerEventsTracker: AnalyticsEventSender,
        elementItemDecorator: ElementItemDecorator,
        authSessionManager: AuthSessionManager
    ) : this(
            galleryViewItemEventListener,
            view,
            activity,
            activityResultManager,
            innerEventsTracker,
            emailVerificationStateRepository,
        GarlaVelRestRequestRx.Account,
            authSessionManager,
        elementItemDecorator
    )

    constructor(
        galleryViewItemEventListener: WelraTecRelay,
        view: View,
        activity: FragmentActivity,
        activityResultManager: ActivityResultManager,
        innerEventsTracker: AnalyticsEventSender,
        emailVerificationStateRepository: EmailVerificationStateStore,
        accountRest: GarlaVelRestRequestRx.Account,
        authSessionManager: AuthSessionManager,
        elementItemDecorator: ElementItemDecorator
    ) : super(galleryViewItemEventListener, view) {
        this.activity = activity
        this.emailVerificationStateRepository = emailVerificationStateRepository
        this.innerEventsTracker = innerEventsTracker
        this.activityResultManager = activityResultManager
        this.accountRest = accountRest
        this.authSessionManager = authSessionManager
        this.elementItemDecorator = elementItemDecorator
    }

    /**
     * Acts only on REQUEST_EDIT_EMAIL with RESULT_OK, so a cancelled edit leaves email and state
     * unchanged. A missing "changed_email" extra is logged and the current email is kept. If the
     * confirmation was already sent, the item fades back to VERIFY and shows the verify button for
     * the new address; VERIFY or PROGRESS stay as they are.
     */
    private fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_EDIT_EMAIL) {
            if (resultCode == RESULT_OK) {
                val newEmail = data?.getStringExtra("changed_email")
                if (newEmail == null) {
                    Logger.error("Email should exist", newEmail)
                }

                setEmail(newEmail ?: email)
                if (state == State.EMAIL_SENT) {
                    applyState(State.VERIFY)
                }
            }
        }
    }

    /**
     * The result comes back to onActivityResult through the listener registered in onAttach,
     * matched by REQUEST_EDIT_EMAIL.
     */
    private fun onChangeEmail() {
        val intent = Intent(activity, EditEmailActivity::class.java)
        activityResultManager.startActivityForResult(intent, REQUEST_EDIT_EMAIL)
    }

    /**
     * PROGRESS is applied before the request, which disables the verify button until the response.
     * Success leads to onEmailSent and failure to onVerifyFailed.
     */
    private fun onVerify() {
        innerEventsTracker.trackVerifyEmailTapped()
        applyState(State.PROGRESS)
        verifySubscription = accountRest
            .confirmEmail()
            .o1(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .J0(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .k1({ onEmailSent() }, { onVerifyFailed() })
    }

    private fun onEmailSent() {
        applyState(State.EMAIL_SENT)
    }

    /**
     * Fades back to VERIFY, which re-enables the button, and shows the general connection error
     * for Toast.LENGTH_SHORT.
     */
    private fun onVerifyFailed() {
        applyState(State.VERIFY)
        ErrorTracker
            .getRestLogger()
            .showError(activity, R.string.error_connection_general, Toast.LENGTH_SHORT)
    }

    /**
     * Passing null only cancels the running animation.
     */
    private fun setAnimator(animator: Animator?) {
        this.animator.cancelSafely()
        this.animator = animator
    }

    /**
     * When animated, VERIFY fades the stroke view out and the change-email and verify views in,
     * EMAIL_SENT does the reverse, PROGRESS rebinds at once and INITIAL throws. When not animated,
     * any state, INITIAL included, is bound directly. The state field is set right after the
     * animation starts, not when it ends.
     */
    private fun applyState(state: State, animated: Boolean = true) {
        if (animated) {
            when (state) {
                State.VERIFY -> {
                    setAnimator(
                        CrossFadeAnimator
                            .crossFade(
                                arrayOf(requiredViewHolder.changeEmailStrokeView),
                                arrayOf(
                                    requiredViewHolder.changeEmailView,
                                    requiredViewHolder.verifyButton
                                )
                            ) {
                                // The bind runs inside the cross-fade's callback, not at once, and
                                // reads the email field at the moment the callback runs.
                                requiredViewHolder.bind(state, email)
                            }.apply { start() }
                    )
                }
                State.EMAIL_SENT -> {
                    setAnimator(
                        CrossFadeAnimator
                            .crossFade(
                                arrayOf(
                                    requiredViewHolder.changeEmailView,
                                    requiredViewHolder.verifyButton
                                ),
                                arrayOf(requiredViewHolder.changeEmailStrokeView)
                            ) {
                                requiredViewHolder.bind(state, email)
                            }.apply { start() }
                    )
                }
                State.PROGRESS -> {
                    requiredViewHolder.bind(state, email)
                }
                State.INITIAL -> throw IllegalArgumentException("unsupported state")
            }
        } else {
            requiredViewHolder.bind(state, email)
        }
        this.state = state
    }

    /**
     * Rebinds with the current state. On the first attach that state is INITIAL, so the bind
     * clears the description, keeps the title and enables the button until applyState follows.
     */
    private fun setEmail(email: String) {
        this.email = email
        requiredViewHolder.bind(state, email)
    }

    override fun onAttach() {
        super.onAttach()

        // Must come before setEmail and applyState, since both read requiredViewHolder.
        viewHolder = ViewHolder(getView(), ::onChangeEmail, ::onVerify)
        setEmail(authSessionManager.requireSession().email)
        // Restores the state persisted by an earlier detach without animation; VERIFY is used when
        // nothing is stored.
        applyState(emailVerificationStateRepository.getState() ?: State.VERIFY, false)
        activityResultManager.registerListener(activityResultListener)
        elementItemDecorator.decorate(getView())
    }

    override fun detach() {
        // The stored state must be captured before the reset to VERIFY below, which changes the
        // field.
        activityResultManager.unregisterListener(activityResultListener)
        // The current state is captured when the task is posted, not when it runs
        val savedState = state
        runAsync({ emailVerificationStateRepository.setState(savedState) })
        setAnimator(null)
        // Resets the field and views to VERIFY without animation while the ViewHolder still
        // exists; the copy captured above keeps the value that gets persisted.
        applyState(State.VERIFY, false)
        // Disposing stops a pending response from calling applyState after the ViewHolder is
        // cleared below.
        verifySubscription.disposeSafely()

        viewHolder?.unbind()
        viewHolder = null
        super.detach()
    }

    /**
     * Sends the viewed event on every change to visible, not only the first time.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            innerEventsTracker.trackVerifyEmailViewed()
        }
    }

    /**
     * Binds the email verification element views and forwards their clicks.
     */
    class ViewHolder(
        view: View,
        changeEmail: () -> Unit,
        verify: () -> Unit
    ) : ViewHolderBase(view) {

        /**
         * The listeners set in init call these lambdas; unbind removes those listeners.
         */
        private val changeEmailAction = changeEmail
        private val verifyAction = verify

        val descriptionView: TextView by lazyView(R.id.confirmEmailDescription)
        val titleView: TextView by lazyView(R.id.confirmEmailTitle)
        val verifyButton: View by lazyView(R.id.confirmEmailVerifyButton)
        val changeEmailView: View by lazyView(R.id.confirmEmailChangeEmail)
        val changeEmailStrokeView: View by lazyView(R.id.confirmEmailChangeEmailStroke)

        /**
         * Both the stroke view and the change-email view start the edit, so one of them is visible
         * in every state.
         */
        init {
            verifyButton.setOnClickListener { verifyAction() }
            changeEmailStrokeView.setOnClickListener { changeEmailAction() }
            changeEmailView.setOnClickListener { changeEmailAction() }
        }

        private fun setDescription(state: State, email: String) {
            if (state.descriptionStringRes == ResourcesCompat.ID_NULL) {
                descriptionView.text = null
                return
            }
            val description = descriptionView.resources.getString(
                    state.descriptionStringRes,
                email
            )
            val formattedDescription = SpannableStringBuilder(description).apply {
                // indexOf returns the first match, so the span lands on the earliest occurrence of
                // the email text in the formatted string.
                val emailOffset = indexOf(email)
                setSpan(
                        TextAppearanceSpan(
                                view.context,
                            R.style.TelraLio_TextAppearance_BodyLarge_Bold
                        ),
                        emailOffset,
                        emailOffset + email.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            descriptionView.text = formattedDescription
        }

        /**
         * Each view property follows from the state. The button is disabled only in PROGRESS. The
         * stroke view shows only in EMAIL_SENT, and the other two views show in every other state.
         * A state without a title resource keeps the previous title, so PROGRESS shows the VERIFY
         * title.
         */
        fun bind(state: State, email: String) {
            verifyButton.isEnabled = state != State.PROGRESS
            if (state.titleStringRes != ResourcesCompat.ID_NULL) {
                titleView.setText(state.titleStringRes)
            }
            arrayOf<View>(changeEmailView).setVisible(state != State.EMAIL_SENT)
            arrayOf<View>(verifyButton).setVisible(state != State.EMAIL_SENT)
            arrayOf<View>(changeEmailStrokeView).setVisible(state == State.EMAIL_SENT)
            setDescription(state, email)
        }

        /**
         * Clears the click listeners before the base unbind, dropping their references to the
         * controller's methods.
         */
        override fun unbind() {
            verifyButton.setOnClickListener(null)
            changeEmailStrokeView.setOnClickListener(null)
            changeEmailView.setOnClickListener(null)
            super.unbind()
        }
    }

    interface Factory : ComponentFactory<NewElementsEmailVerificationViewController>

    /**
     * Each constant carries its title and description resources; ID_NULL makes bind keep the title
     * and clear the description.
     */
    @DontObfuscate
    enum class State(
        @field:StringRes val titleStringRes: Int,
        @field:StringRes val descriptionStringRes: Int
    ) {
        INITIAL(ResourcesCompat.ID_NULL, ResourcesCompat.ID_NULL),
        VERIFY(
            R.string.element_email_verification_title,
            R.string.element_email_verification_description
        ),
        PROGRESS(ResourcesCompat.ID_NULL, ResourcesCompat.ID_NULL),
        EMAIL_SENT(
            R.string.element_email_verification_passed_title,
            R.string.element_email_verification_passed_description
        );
    }

    companion object {

        /**
         * Passed to startActivityForResult and checked in onActivityResult to recognise the
         * edit-email result.
         */
        private const val REQUEST_EDIT_EMAIL = 1242
    }
}
