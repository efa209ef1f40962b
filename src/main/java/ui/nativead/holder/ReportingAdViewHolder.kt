/*
 * A holder that also serves as a ReportSender and passes every report to the ReportingController
 * it was given.
 */
package ui.nativead.holder

import android.view.View
import gallery.reporting.ReportingController
import mobi.garlavel.gallery.adapter.ReportItemType
import gallery.report.ReportSender

class ReportingAdViewHolder(
    private val controller: ReportingController,
    view: View
) : BaseAdViewHolder(controller, view), ReportSender {
    /**
     * The same controller instance is also the base holder's controller, so reports and holder
     * behaviour share one object.
     */
    override fun sendReport(report: String, type: ReportItemType) =
        controller.sendReport(report, type)
}
