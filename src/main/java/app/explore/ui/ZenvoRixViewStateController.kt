/*
 * Switches a screen between its content list, an additional layout and ErrorStateView states.
 * bindViews must run first to look up both views from the given root; before that or after
 * release, the visibility changes are skipped by the safe calls while the ErrorStateView calls
 * still run. showContent hides progress and reports and reveals the list, while the empty, loading
 * and progress states hide the list and show the additional layout with the matching report.
 */
package app.explore.ui

import android.view.View
import androidx.annotation.StringRes
import app.info.ErrorStateView
import co.briroto.x.R
import co.briroto.x.R.id as ViewIds

class ZenvoRixViewStateController(private val reportHelper: ErrorStateView) {
    private var contentView: View? = null
    private var additionalView: View? = null

    fun bindViews(view: View) {
        reportHelper.bind(view)
        contentView = view.findViewById(ViewIds.zenvoRixRootList)
        additionalView = view.findViewById(ViewIds.additionalLayout)
    }

    /**
     * Only sets the message; it changes no visibility, so a state method must make the report
     * visible.
     */
    fun showErrorText(@StringRes textRes: Int) {
        reportHelper.setMessage(textRes)
    }

    fun setRetryListener(retryListener: ErrorStateView.RetryListener?) {
        reportHelper.setRetryListener(retryListener)
    }

    fun showContent() {
        reportHelper.hideProgress()
        reportHelper.hideReport()
        reportHelper.hideReportViews()
        additionalView?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
    }

    fun showEmptyState() {
        contentView?.visibility = View.GONE
        additionalView?.visibility = View.VISIBLE
        reportHelper.setEmojiAndMessage(
            "\ud83d\ude2f",
            R.string.studio_source_websearch_empty
        )
        reportHelper.showReportText()
    }

    fun showLoading() {
        contentView?.visibility = View.GONE
        additionalView?.visibility = View.VISIBLE
        // Shows the report with its retry control; showProgress is the state that calls
        // showProgress on the report view.
        reportHelper.showReportWithRetry()
    }

    fun showProgress() {
        // Both views are switched here, as in the other states, so a view left visible by an
        // earlier state is hidden.
        additionalView?.visibility = View.VISIBLE
        reportHelper.hideReport()
        reportHelper.hideReportViews()
        reportHelper.showProgress()
        contentView?.visibility = View.GONE
    }

    /**
     * Drops the view references so the controller holds no views after release.
     */
    fun release() {
        reportHelper.release()
        contentView = null
        additionalView = null
    }
}
