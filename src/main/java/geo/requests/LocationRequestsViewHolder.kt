/*
 * Wraps the location requests layout: it finds the list, retry button, error, report and loading
 * views once, and gives the presenter calls to toggle the loading and error states, bind the
 * adapter and get the retry button's observable. Every view is nullable and used only through safe
 * calls, so a layout that lacks one just skips that step.
 */
package geo.requests

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ay.RxView
import co.briroto.x.R
import views.ViewUtils
import io.reactivex.rxjava3.core.Observable
import ui.view.base.ViewHolderBase

class LocationRequestsViewHolder(view: View) : ViewHolderBase(view) {
    private val recyclerView: RecyclerView?
    private val tryAgainButton: ImageView?
    private val errorLayout: FrameLayout?
    private val reportLayout: LinearLayout?
    private val reportText: TextView?
    private val loadingLayout: FrameLayout?

    init {
        recyclerView = view.findViewById(R.id.rvRequests)
        tryAgainButton = view.findViewById(R.id.tryAgain)
        errorLayout = view.findViewById(R.id.layoutError)
        reportLayout = view.findViewById(R.id.reportLayout)
        reportText = view.findViewById(R.id.reportText)
        loadingLayout = view.findViewById(R.id.layoutLoading)
        // The layout manager is set here so the list can lay out as soon as bindAdapter gives it
        // an adapter.
        recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Shows both layouts; hideError hides both again.
     */
    fun showError() {
        // Loading is hidden first, so the error state never shows together with the loading
        // overlay.
        showLoading(false)
        errorLayout?.visibility = View.VISIBLE
        reportLayout?.visibility = View.VISIBLE
        reportText?.text = view.context.getString(R.string.error_webapps_general)
    }

    fun hideError() {
        showLoading(false)
        errorLayout?.visibility = View.GONE
        reportLayout?.visibility = View.GONE
    }

    /**
     * Null when the layout has no tryAgain view.
     */
    fun getRetryClicks(): Observable<Unit>? = tryAgainButton?.let { RxView.a(it) }

    fun bindAdapter(adapter: LocationRequestsAdapter) {
        recyclerView?.adapter = adapter
    }

    fun showLoading(isLoading: Boolean) = ViewUtils.setVisible(loadingLayout, isLoading)
}
