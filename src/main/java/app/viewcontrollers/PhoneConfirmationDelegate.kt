/*
 * Manages error display and the SMS-resend countdown on the phone confirmation screen. `attach`
 * builds a view holder over the host view and registers two observers. Code data errors show
 * code-specific messages, while phone data errors show a general message and phone data success
 * restarts the resend countdown. The holder keeps a `valid` flag and restores the code field's
 * default style on the first edit after an error. The holder also toggles the toolbar action by
 * whether the field is empty. The countdown length comes from the injected `ExpiringTimer`, and a
 * `CountdownTimer` drives the per-second reminder text.
 */
package app.viewcontrollers

import javax.inject.Inject
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import co.briroto.x.R
import app.logging.SoftAssertions
import app.phone.PhoneConfirmationViewModel
import app.resource.Resource
import app.resource.ResourceUtils
import app.ui.text.ColorUtils
import presenter.BasePresenter
import viewmodel.ViewModelHost
import controller.CountdownTimer
import mobi.garlavel.messenger.backend.errors.MessengerException
import timing.deadline.ExpiringTimer
import ui.view.base.ViewHolderBase
import toolbar.MessengerRegistrationToolbarController

class PhoneConfirmationDelegate @Inject constructor(
    private val toolbarController: MessengerRegistrationToolbarController,
    private val resendSmsTimeController: ExpiringTimer
) : BasePresenter<PhoneConfirmationViewModel>() {

    private var viewModel: PhoneConfirmationViewModel? = null
    private var viewHolder: ConfirmationViewHolder? = null

    override fun attach(viewModelHost: ViewModelHost<PhoneConfirmationViewModel>) {
        viewModel = viewModelHost.viewModel
        // The holder is created before the observers are registered, because both observers
        // dereference `viewHolder` with `!!` whenever data is dispatched.
        viewHolder = ConfirmationViewHolder(viewModelHost.view, toolbarController, resendSmsTimeController, viewModel!!)
        viewModel!!.getCodeData().observe(viewModelHost, ErrorObserver())
        viewModel!!.getPhoneData().observe(viewModelHost, StatusObserver())
    }

    /**
     * Unbinding the holder cancels its countdown and removes its click and text listeners before
     * the reference is dropped.
     */
    override fun detach() {
        viewModel = null
        if (viewHolder != null) {
            viewHolder!!.unbind()
            viewHolder = null
        }
    }

    /**
     * Handles phone data. An error shows a general error, and success restarts the resend
     * countdown through `resendCode`.
     */
    private inner class StatusObserver : Observer<Resource<String>?> {
        override fun onChanged(resource: Resource<String>?) {
            if (Resource.isError(resource)) {
                viewHolder!!.showGeneralError(resource)
            }
            if (Resource.isSuccess(resource)) {
                viewHolder!!.resendCode()
            }
        }
    }

    /**
     * Handles code data. Only error states matter here, and anything else is ignored.
     */
    private inner class ErrorObserver : Observer<Resource<String>?> {
        override fun onChanged(resource: Resource<String>?) {
            if (Resource.isError(resource)) {
                viewHolder!!.showCodeError(resource)
            }
        }
    }

    private class ConfirmationViewHolder(
        view: View,
        private val toolbarController: MessengerRegistrationToolbarController,
        private val resendSmsTimeController: ExpiringTimer,
        private val viewModel: PhoneConfirmationViewModel
    ) : ViewHolderBase(view) {
        private val codeField = lazyView<EditText>(R.id.confirmation_code)
        private val descriptionView = lazyView<TextView>(R.id.confirmation_description)
        private val reminderFormat = lazyString(R.string.messenger_confirm_sms_reminder)
        private val reminderView = lazyView<TextView>(R.id.confirmation_sms_reminder)
        private val resendButton = lazyView<View>(R.id.confirmation_resend_sms)
        private val phoneNumberView = lazyView<TextView>(R.id.phone_number)

        /**
         * The defaults below are captured in `init` from the untouched code field, so `resetField`
         * can restore them after error styling.
         */
        private val attentionColor: Int
        private val defaultBackground: Drawable
        private val errorTextColors: ColorStateList
        private val defaultTextColors: ColorStateList
        private val timerCallback: CountdownTimer.Listener

        // False while the code field shows an error state
        private var valid = true
        private var timer: CountdownTimer? = null
        private var textWatcher: TextWatcher? = null

        init {
            val context = context2
            attentionColor = context.getColor(R.color.status_attention)
            defaultBackground = getCodeEditText().background
            errorTextColors = ColorUtils.createColorStateList(
                context.getColor(R.color.status_attention),
                context.getColor(R.color.action_negative_normal),
                attentionColor
            )
            defaultTextColors = getCodeEditText().textColors
            timerCallback = object : CountdownTimer.Listener {
                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds are truncated, so 59999 ms remaining shows 59.
                    this@ConfirmationViewHolder.updateCountdown((millisUntilFinished / 1000L).toInt())
                }

                override fun onFinished() {
                    getReminderView().visibility = View.GONE
                    getResendButton().visibility = View.VISIBLE
                }
            }

            valid = true

            // If the shared `ExpiringTimer` is still running, the countdown resumes from its
            // remaining time instead of a full interval. Otherwise the reminder is hidden and
            // resend is offered at once.
            if (resendSmsTimeController.isActive) {
                startTimer(resendSmsTimeController.remainingMillis)
            } else {
                getReminderView().visibility = View.GONE
                getResendButton().visibility = View.VISIBLE
            }

            // Resend resubmits whatever number the phone label displays. Any exception from the
            // submit is reported through `SoftAssertions` instead of propagating out of the click
            // handler.
            getResendButton().setOnClickListener { v ->
                try {
                    viewModel.submitPhone(getPhoneNumberView().text.toString())
                } catch (e: Exception) {
                    SoftAssertions.failWithException(e)
                }
            }

            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // The first edit after an error wipes the field and restores the default
                    // style.
                    if (!valid) {
                        resetField()
                    }
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // The toolbar action is enabled only while the field holds text.
                    toolbarController.setActionEnabled(!TextUtils.isEmpty(s))
                }
            }

            codeField.value.addTextChangedListener(textWatcher)
        }

        /**
         * The timer and listeners are released before the base class unbinds the view.
         */
        override fun unbind() {
            cancelTimer()
            getResendButton().setOnClickListener(null)
            getCodeEditText().removeTextChangedListener(textWatcher)
            textWatcher = null
            super.unbind()
        }

        /**
         * `valid` is set to true before `setText(null)`. That call fires the text watcher again,
         * and with `valid` still false `beforeTextChanged` would re-enter `resetField`.
         */
        private fun resetField() {
            getCodeEditText().setTextColor(defaultTextColors)
            getCodeEditText().setBackground(defaultBackground)
            valid = true
            getCodeEditText().setText(null)
        }

        private fun getReminderFormat(): String {
            return reminderFormat.value
        }

        private fun getDescriptionView(): TextView {
            return descriptionView.value
        }

        private fun getCodeEditText(): EditText {
            return codeField.value
        }

        /**
         * The listener is also cleared, so a tick arriving after cancellation cannot touch the
         * views. The `timer` field itself is left set.
         */
        fun cancelTimer() {
            if (timer != null) {
                timer!!.cancel()
                timer!!.setListener(null)
            }
        }

        fun getReminderView(): TextView {
            return reminderView.value
        }

        fun getPhoneNumberView(): TextView {
            return phoneNumberView.value
        }

        fun getResendButton(): View {
            return resendButton.value
        }

        /**
         * Returns without changes when the resource carries no exception. An error kind of 400
         * maps to the invalid-code text and 403 to the invalid-phone text. Any other kind gets the
         * generic confirmation error.
         */
        fun showCodeError(errorStatus: Resource<*>?) {
            val exception = ResourceUtils.getException(errorStatus) ?: return
            getCodeEditText().setTextColor(errorTextColors)
            getCodeEditText().setBackgroundResource(R.drawable.edit_text_underline_red_selector)
            getDescriptionView().setTextColor(attentionColor)

            when (exception.errorKind) {
                MessengerException.ErrorKind.NETWORK_ERROR_400 -> getDescriptionView().setText(R.string.messenger_confirm_error_invalid_code)
                MessengerException.ErrorKind.NETWORK_ERROR_403 -> getDescriptionView().setText(R.string.messenger_confirm_error_invalid_phone)
                else -> getDescriptionView().setText(R.string.messenger_confirm_error)
            }

            // Marks the field invalid so the next edit clears it.
            valid = false
        }

        /**
         * Uses the same red styling as a code error, but the message is the exception's own
         * description when present, else a general error string.
         */
        fun showGeneralError(errorStatus: Resource<*>?) {
            val exception = ResourceUtils.getException(errorStatus) ?: return
            getCodeEditText().setTextColor(errorTextColors)
            getCodeEditText().setBackgroundResource(R.drawable.edit_text_underline_red_selector)
            getDescriptionView().setTextColor(attentionColor)
            if (exception.description != null) {
                getDescriptionView().text = exception.description
            } else {
                getDescriptionView().setText(R.string.error_webapps_general)
            }
            valid = false
        }

        fun updateCountdown(seconds: Int) {
            // The reminder format string receives the remaining whole seconds as its argument.
            val reminder = String.format(getReminderFormat(), seconds)
            getReminderView().text = reminder
        }

        /**
         * Any previous timer is cancelled first, so only one countdown updates the reminder. It
         * ticks every 1000 ms from `millisInFuture`.
         */
        fun startTimer(millisInFuture: Long) {
            cancelTimer()
            val newTimer = CountdownTimer(millisInFuture, 1000)
            timer = newTimer
            newTimer.setListener(timerCallback)
            newTimer.start()
            getReminderView().visibility = View.VISIBLE
        }

        /**
         * `restart` must run before `remainingMillis` is read, so the new countdown starts from a
         * fresh interval. The field is cleared and the description returns to its default text and
         * color.
         */
        fun resendCode() {
            resendSmsTimeController.restart()
            startTimer(resendSmsTimeController.remainingMillis)
            getResendButton().visibility = View.GONE
            resetField()
            getDescriptionView().setText(R.string.messenger_confirm_phone_description)
            getDescriptionView().setTextColor(context2.getColor(R.color.text_icons_quaternary))
        }
    }
}
