/*
 * Drives a dialog telling the user they are below a minimum age. attach binds the views, wires the
 * three buttons and writes the age from the arguments into the description. detach removes the
 * listeners and nulls the view references. attach must run first, because detach reads the
 * lateinit viewHolder.
 */
package app.auth.fields

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.legal.LegalLinks
import co.briroto.x.R
import ui.view.base.ViewAttachable
import ui.view.base.ViewHolderBase

class TooYoungPresenter(
        private val fragment: Fragment, private val legalInfoInteractor: LegalLinks
) : ViewAttachable {

    private val clickListener: View.OnClickListener = View.OnClickListener {
        onCloseClick(it)
    }
    private lateinit var viewHolder: ViewHolder

    override fun detach() {
        with(viewHolder) {
            doneButton!!.setOnClickListener(null)
            closeButton!!.setOnClickListener(null)
            seeTermsButton!!.setOnClickListener(null)

            this.unbind()
        }
    }

    /**
     * viewHolder is stored only after setup finishes, so a missing view makes a !! throw before
     * anything is stored.
     */
    override fun attach(view: View, args: Bundle) {
        ViewHolder(view).run {
            doneButton!!.setOnClickListener(clickListener)
            closeButton!!.setOnClickListener(clickListener)

            seeTermsButton!!.setOnClickListener(this@TooYoungPresenter::onSeeTermsClick)

            val minAge = args.getLong("EXTRA_MIN_AGE").toString()

            // Replace the default age in the description with the given minimum age
            descriptionView!!.apply {
                val placeholderText = text
                // Every "18" is replaced: with EXTRA_MIN_AGE 16, "You must be 18" becomes "You
                // must be 16". A missing extra reads as 0, and the result is a plain String.
                text = placeholderText.replace("18".toRegex(), minAge)
            }

            viewHolder = this
        }
    }

    private fun onSeeTermsClick(v: View) = openLegalInfo()

    /**
     * Throws ClassCastException unless the fragment is a DialogFragment. Allowing state loss lets
     * the dismiss happen even after state has been saved.
     */
    private fun onCloseClick(v: View) = (fragment as DialogFragment).dismissAllowingStateLoss()
    private fun openLegalInfo() = legalInfoInteractor.openTermsOfService()

    private class ViewHolder(view: View) : ViewHolderBase(view) {
        var doneButton: View? = view.findViewById(R.id.tooYoungDone)
        var closeButton: View? = view.findViewById(R.id.tooYoungClosePopup)
        var seeTermsButton: View? = view.findViewById(R.id.tooYoungSeeTerms)
        var descriptionView: TextView? = view.findViewById(R.id.tooYoungDescription)

        override fun unbind() {
            doneButton = null
            closeButton = null
            seeTermsButton = null
            descriptionView = null
        }
    }
}
