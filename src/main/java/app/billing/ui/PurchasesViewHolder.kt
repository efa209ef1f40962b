/*
 * Wraps the purchases screen layout and gives the presenter visibility toggles for the loading and
 * error states, the list adapter and the click streams of the two buttons. Loading is hidden
 * whenever the error layout is shown or hidden, so each load result also ends the loading state.
 * After unbind every view reference is null, each method does nothing, and the click methods
 * return null.
 */
package app.billing.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding4.view.clicks
import co.briroto.x.R
import views.ViewUtils
import mobi.garlavel.view.settings.SettingsItemLayout
import io.reactivex.rxjava3.core.Observable
import ui.view.base.ViewHolderBase

class PurchasesViewHolder(view: View) : ViewHolderBase(view) {

    /**
     * Views are nullable so unbind can drop them; after that every call here does nothing.
     */
    private var purchasesList: RecyclerView? = view.findViewById(R.id.rvPurchases)
    private var errorLayout: FrameLayout? = view.findViewById(R.id.layoutError)
    private var restoreButton: SettingsItemLayout? = view.findViewById(R.id.restorePurchases)
    private var loadingLayout: FrameLayout? = view.findViewById(R.id.layoutLoading)
    private var tryAgainButton: ImageView? = view.findViewById(R.id.tryAgain)
    private var errorReportLayout: LinearLayout? = view.findViewById(R.id.reportLayout)
    private var errorReportText: TextView? = view.findViewById(R.id.reportText)

    init {
        // The list is laid out as a single vertical column.
        purchasesList?.layoutManager = LinearLayoutManager(context2)
    }

    override fun unbind() {
        purchasesList = null
        errorLayout = null
        restoreButton = null
        loadingLayout = null
        tryAgainButton = null
        errorReportLayout = null
        errorReportText = null
    }

    fun showError() {
        setLoadingVisible(false)
        errorLayout?.visibility = View.VISIBLE
        // Each error resets the report text to the same general message.
        errorReportLayout?.visibility = View.VISIBLE
        errorReportText?.text = view.context.getString(R.string.error_webapps_general)
    }

    fun hideError() {
        setLoadingVisible(false)
        // Only the outer error layout is hidden here; the report layout keeps the visibility that
        // showError gave it.
        errorLayout?.visibility = View.GONE
    }

    fun restoreClicks(): Observable<Unit>? = restoreButton?.let { it.clicks() }

    fun tryAgainClicks(): Observable<Unit>? = tryAgainButton?.let { it.clicks() }

    fun setAdapter(adapter: PurchasesAdapter) {
        purchasesList?.adapter = adapter
    }

    fun setLoadingVisible(isVisible: Boolean) {
        ViewUtils.setVisible(loadingLayout, isVisible)
    }
}
