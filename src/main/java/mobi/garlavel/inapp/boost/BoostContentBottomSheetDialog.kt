/*
 * Shows a full-screen dialog whose content and behaviour are driven by an injected presenter.
 * newInstance packs the content id, display price, price amount and currency code into the
 * arguments bundle. onViewCreated hands the inflated view and those arguments to the presenter and
 * registers a dismiss callback. The presenter is detached in onDestroyView. Back presses are
 * routed to the presenter, so the presenter must be assigned before the view is created.
 */
package mobi.garlavel.inapp.boost

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import inapp.boost.BoostContentDialogPresenter
import bundle.ext.BundleBuilder
import co.briroto.x.R

class BoostContentBottomSheetDialog : DialogFragment() {

    /**
     * Must be set before onViewCreated, onDestroyView or a back press, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: BoostContentDialogPresenter

    companion object {
        private const val ARG_CONTENT_ID = "ARG_CONTENT_ID"
        private const val ARG_PRICE = "ARG_PRICE"
        private const val ARG_PRICE_AMOUNT = "ARG_PRICE_AMOUNT"
        private const val ARG_CURRENCY_CODE = "ARG_CURRENCY_CODE"

        fun newInstance(contentId: String, price: String, priceAmount: Long, currencyCode: String): BoostContentBottomSheetDialog {
            val bundle = BundleBuilder().apply {
                putString(ARG_CONTENT_ID, contentId)
                putString(ARG_PRICE, price)
                putLong(ARG_PRICE_AMOUNT, priceAmount)
                putString(ARG_CURRENCY_CODE, currencyCode)
            }.build()
            return BoostContentBottomSheetDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fullscreen theme set here is what onCreateDialog passes to the custom Dialog as
        // theme.
        setStyle(STYLE_NORMAL, R.style.Theme_Main_Dialog_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press is handed to the presenter instead of closing the dialog directly
        return object : Dialog(activity!!, theme) {
            @Deprecated("Deprecated in Java")
            override fun onBackPressed() {
                presenter.onBackPressed()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.boost_meme_bottom_sheet_layout, container, false)
    }

    override fun onDestroyView() {
        // Runs before super so the presenter lets go of the view while the fragment still holds
        // it.
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the dialog was built without arguments, as happens when
        // newInstance is bypassed.
        presenter.attach(view, arguments!!)
        presenter.setOnDismissCallback { dismissSelf(this) }
    }

    private fun dismissSelf(boostContentBottomSheetDialog: BoostContentBottomSheetDialog) {
        // dismissAllowingStateLoss still dismisses when the callback fires after the host's state
        // has been saved.
        boostContentBottomSheetDialog.dismissAllowingStateLoss()
    }
}
