/*
 * Owns nine action views for crash debugging and tears them all down on close. It also keeps the
 * application context and a main-thread handler, built from the activity at construction.
 */
package ads.debug.panel

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import crashreport.BreakpadManager
import debug.WebViewCrashSettings
import listener.BaseListener

internal class CrashDebugPanel(
    private val activity: Activity,
    private val breakpadManager: BreakpadManager,
    private val debugParams: WebViewCrashSettings
) : BaseListener() {

    /**
     * Taken from the activity up front, so this context outlives the activity itself.
     */
    private val appContext: Context = activity.applicationContext
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var firstActionView: View? = null
    private var secondActionView: View? = null
    private var thirdActionView: View? = null
    private var fourthActionView: View? = null
    private var fifthActionView: View? = null
    private var sixthActionView: View? = null
    private var seventhActionView: View? = null
    private var eighthActionView: View? = null
    private var ninthActionView: View? = null


    /**
     * Listeners are detached first and references nulled after, and super.onClosed() runs last.
     * Each step uses a safe call, so views that were never set are skipped.
     */
    override fun onClosed() {
        firstActionView?.setOnClickListener(null)
        secondActionView?.setOnClickListener(null)
        thirdActionView?.setOnClickListener(null)
        fourthActionView?.setOnClickListener(null)
        fifthActionView?.setOnClickListener(null)
        sixthActionView?.setOnClickListener(null)
        // Only the sixth and eighth views also have a long-click listener removed.
        sixthActionView?.setOnLongClickListener(null)
        seventhActionView?.setOnClickListener(null)
        eighthActionView?.setOnClickListener(null)
        eighthActionView?.setOnLongClickListener(null)
        ninthActionView?.setOnClickListener(null)

        firstActionView = null
        secondActionView = null
        thirdActionView = null
        fourthActionView = null
        fifthActionView = null
        sixthActionView = null
        seventhActionView = null
        eighthActionView = null
        ninthActionView = null

        super.onClosed()
    }
}
