package nativeadshare

import android.app.Activity
import android.view.View
import ads.banner.report.NativeAdReport
import app.ui.sheet.ExpandedBottomSheetDialog
import co.briroto.x.R
import javax.inject.Inject
import javax.inject.Provider

/**
 * The share popup offered on a native ad inside a gallery; set on the gallery fragment by its
 * injector. An ad has nothing to share, so the popup holds the ad's report action; a tap on the
 * pager closes it.
 */
class NativeAdSharePopupViewController @Inject constructor(
    private val activity: Activity,
    private val nativeAdReport: Provider<NativeAdReport>
) {

    private var dialog: ExpandedBottomSheetDialog? = null

    fun showReport() {
        hide()
        val content = activity.layoutInflater.inflate(R.layout.report_popup_menu, null, false)
        content.findViewById<View>(R.id.removeAdsItem).visibility = View.GONE
        content.findViewById<View>(R.id.tvReportItem).setOnClickListener {
            nativeAdReport.get().report()
            hide()
        }
        dialog = ExpandedBottomSheetDialog(activity, R.style.BottomSheetDialog).apply {
            setContentView(content)
            setOnDismissListener { if (dialog === it) dialog = null }
            show()
        }
    }

    fun hide() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
