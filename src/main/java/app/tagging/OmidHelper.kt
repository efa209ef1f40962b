/*
 * Wraps the Open Measurement SDK for HTML ads: it loads the measurement script from assets,
 * injects it into ad HTML and builds ad sessions for web views. initialize must run before
 * injectOmidScript can change anything, because the script is held only in memory; until then HTML
 * passes through unchanged. When session creation or injection throws, the error is logged through
 * RtbLog if error logging is on, and the caller gets null or the unmodified HTML.
 */
package app.tagging

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import com.iab.omid.library.addapptr.Omid
import com.iab.omid.library.addapptr.ScriptInjector
import com.iab.omid.library.addapptr.adsession.AdSession
import com.iab.omid.library.addapptr.adsession.AdSessionConfiguration
import com.iab.omid.library.addapptr.adsession.AdSessionContext
import com.iab.omid.library.addapptr.adsession.CreativeType
import com.iab.omid.library.addapptr.adsession.ImpressionType
import com.iab.omid.library.addapptr.adsession.Owner
import com.iab.omid.library.addapptr.adsession.Partner
import sdk.SdkSettings
import java.nio.charset.Charset

object OmidHelper {

    /**
     * Script text read in initialize; null until then.
     */
    private var omidJs: String? = null

    private val logTag = Tagged { "OmidHelper" }

    /**
     * Built once, when the object is first used. It is null if creating the partner throws
     * IllegalArgumentException, and createAdSession still passes it on.
     */
    private val partner = try {
        Partner.createPartner("addapptr", SdkSettings.instance.sdkVersion())
    } catch (e: IllegalArgumentException) {
        if (RtbLog.isLoggable(Log.ERROR)) {
            RtbLog.logException(Log.ERROR, RtbLog.formatMessage(logTag, "Error creating partner for OMSDK"), e)
        }
        null
    }

    /**
     * Returns null, after logging, if any step throws.
     */
    fun createAdSession(view: WebView?): AdSession? {
        return try {
            val omidAdSessionContext = AdSessionContext.createHtmlAdSessionContext(partner, view, null, null)
            // An HTML display creative, with impressions counted when rendering begins, the
            // impression owned natively and no media-events owner.
            AdSession.createAdSession(
                AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.HTML_DISPLAY,
                    ImpressionType.BEGIN_TO_RENDER,
                    Owner.NATIVE,
                    Owner.NONE,
                    false
                ), omidAdSessionContext
            )
        } catch (e: Exception) {
            if (RtbLog.isLoggable(Log.ERROR)) {
                RtbLog.logException(Log.ERROR, RtbLog.formatMessage(logTag, "Error creating AdSession"), e)
            }
            null
        }
    }

    fun injectOmidScript(html: String): String {
        val omidJs = this.omidJs
        // A null or empty script counts as not loaded. The try returns directly, so the not-loaded
        // log below is reached only in that case.
        if (!omidJs.isNullOrEmpty()) {
            return try {
                ScriptInjector.injectScriptContentIntoHtml(omidJs, html)
            } catch (e: Exception) {
                if (RtbLog.isLoggable(Log.ERROR)) {
                    RtbLog.logException(Log.ERROR, RtbLog.formatMessage(logTag, "Error injecting Omid JS into HTML"), e)
                }
                html
            }
        }
        if (RtbLog.isLoggable(Log.ERROR)) {
            RtbLog.printChunked(Log.ERROR, RtbLog.formatMessage(logTag, "Omid JS not loaded"))
        }
        return html
    }

    fun initialize(context: Context) {
        // Activation is posted to the main looper and runs later, while the script is read at once
        // on the caller's thread.
        Handler(Looper.getMainLooper()).post { activateOmid(context) }

        val input = context.assets.open("omsdk-v1.js")
        // The buffer is sized from available() and filled by one read, then decoded as UTF-8.
        val buffer = ByteArray(input.available())
        input.read(buffer)
        input.close()
        omidJs = String(buffer, Charset.forName("UTF-8"))
    }

    private fun activateOmid(context: Context) {
        Omid.activate(context.applicationContext)
        Omid.updateLastActivity()
    }

}
