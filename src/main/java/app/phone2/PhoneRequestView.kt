/*
 * Binds the phone request button through a holder that is created on attach and dropped on detach.
 * Before attach and after detach, every call does nothing because each one goes through the
 * nullable holder.
 */
package app.phone2

import android.view.View
import android.view.View.OnClickListener
import co.briroto.x.R
import phonerequest.view.PhoneRequestViewContract
import ui.view.base.ViewHolderBase

open class PhoneRequestView : PhoneRequestViewContract {
    private var holder: PhoneRequestButtonHolder? = null

    override fun attach(view: View) {
        holder = PhoneRequestButtonHolder(view)
    }

    override fun setTitle(title: String, backButton: Boolean) {}

    override fun setButtonEnabled(isEnabled: Boolean) {
        holder?.button?.isEnabled = isEnabled
    }

    override fun setButton(stringResId: Int, listener: OnClickListener, enable: Boolean) {
        // Only the listener and the enabled flag are applied here; stringResId is not used.
        holder?.setButtonListener(listener, enable)
    }

    override fun detach() {
        // Clearing the listener before dropping the holder keeps the button from holding on to it.
        holder?.button?.setOnClickListener(null)
        holder?.reset()
        holder = null
    }

    class PhoneRequestButtonHolder(view: View) : ViewHolderBase(view) {
        val button: View by lazyView(R.id.phoneRequestButton)

        fun setButtonListener(
            listener: OnClickListener,
            enable: Boolean
        ) {
            button.setOnClickListener(listener)
            button.isEnabled = enable
        }
    }
}
