/*
 * Shows phone-number errors on the confirmation screen. attach takes the view model and the view
 * from the host, builds a PhoneViewHolder, then observes the view model's phone LiveData under the
 * host's lifecycle. An error resource turns the input red and shows a message. The holder's text
 * watcher restores the normal style as soon as the user deletes characters after an error. detach
 * unbinds the holder, which removes that watcher, and drops both references, so attach must come
 * before any phone update.
 */
package app.phone

import javax.inject.Inject
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import app.resource.Resource
import app.resource.ResourceUtils
import app.ui.text.ColorUtils
import co.briroto.x.R
import presenter.BasePresenter
import viewmodel.ViewModelHost
import ui.view.base.ViewHolderBase

class PhoneConfirmationController @Inject constructor() : BasePresenter<PhoneConfirmationViewModel>() {

    private val phoneObserver = PhoneDataObserver()

    private var viewHolder: PhoneViewHolder? = null
    private var viewModel: PhoneConfirmationViewModel? = null

    /**
     * Only error resources are handled; the !! on viewHolder relies on attach having set it before
     * this observer was registered.
     */
    private inner class PhoneDataObserver : Observer<Resource<String>?> {
        override fun onChanged(value: Resource<String>?) {
            if (Resource.isError(value)) {
                // Show phone Error
                viewHolder!!.showError(ResourceUtils.getException(value)!!.description)
            }
        }
    }

    override fun attach(container: ViewModelHost<PhoneConfirmationViewModel>) {
        viewModel = container.viewModel
        // The holder is built before observing, because LiveData can deliver its current value
        // once the host is active, and the observer dereferences viewHolder.
        viewHolder = PhoneViewHolder(container.view)
        viewModel!!.getPhoneData().observe(container, phoneObserver)
    }

    override fun detach() {
        viewHolder?.unbind()
        viewModel = null
        viewHolder = null
    }

    private inner class PhoneViewHolder(view: View) : ViewHolderBase(view) {

        private val phoneNumberView = lazyView<EditText>(R.id.phone_number)
        private val errorView = lazyView<TextView>(R.id.registration_error)
        private val errorText = lazyString(R.string.messenger_registration_error)
        /**
         * The background and text colors are captured at construction, before any error styling,
         * so restoreDefaultStyle can put them back.
         */
        private val defaultBackground = getPhoneNumberView().background
        private val errorTextColors = ColorUtils.createColorStateList(
            getColor2(R.color.accent_tertiary),
            getColor2(R.color.action_negative_normal),
            getColor2(R.color.accent_tertiary)
        )
        private val defaultTextColors = getPhoneNumberView().textColors
        private var inputClean = true
        private var textWatcher: TextWatcher? = null

        init {
            restoreDefaultStyle()
            textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // count characters are being replaced by after new ones, so removing more than
                    // is added counts as a deletion. Deleting one character gives count 1, after
                    // 0; typing one gives count 0, after 1. Only a deletion made after an error
                    // resets the style.
                    val deleteOp = count > after
                    if (deleteOp && !inputClean) {
                        restoreDefaultStyle()
                    }
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ): Unit = Unit
            }.also {
                getPhoneNumberView().addTextChangedListener(it)
            }
        }

        private fun restoreDefaultStyle() {
            inputClean = true
            getPhoneNumberView().setTextColor(defaultTextColors)
            getPhoneNumberView().setBackground(defaultBackground)
        }

        fun getDefaultErrorText(): String = errorText.value as String

        fun getPhoneNumberView(): EditText {
            return phoneNumberView.value as EditText
        }

        fun getErrorView(): TextView {
            return errorView.value as TextView
        }

        /**
         * A null description falls back to the messenger_registration_error string.
         */
        fun showError(errorDescription: String?) {
            inputClean = false
            getErrorView().visibility = View.VISIBLE
            getPhoneNumberView().setTextColor(errorTextColors)
            getPhoneNumberView().setBackgroundResource(R.drawable.edit_text_underline_red_selector)
            getErrorView().text = errorDescription ?: getDefaultErrorText()
        }

        override fun unbind() {
            getPhoneNumberView().removeTextChangedListener(textWatcher)
            super.unbind()
        }
    }
}
