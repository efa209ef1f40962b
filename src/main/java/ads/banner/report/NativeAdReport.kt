package ads.banner.report

import android.graphics.Bitmap
import android.view.View
import java.io.File
import javax.inject.Inject

/**
 * The user's report of the native ad on screen: a screenshot of its page goes with the report to
 * the feedback screen ([AdReportManager]); with no page tracked, the report goes without one.
 */
class NativeAdReport @Inject constructor(
    private val viewReporter: NativeAdViewReporter,
    private val adReportManager: AdReportManager,
) {

    fun report() {
        val screenshot = viewReporter.trackedView?.let { saveScreenshot(it) }
        adReportManager.reportAd(screenshot?.absolutePath, ExtraInfo.NATIVE)
    }

    private fun saveScreenshot(view: View): File? {
        if (view.width == 0 || view.height == 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        val file = File(view.context.cacheDir, "native_ad_report.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
        return file
    }
}
