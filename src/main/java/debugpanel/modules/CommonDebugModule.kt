package debugpanel.modules

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.palaima.debugdrawer.base.DebugModuleAdapter

/**
 * The network panel's row about the device the app runs on, so a report read from the panel
 * names the phone and its Android version.
 */
class CommonDebugModule : DebugModuleAdapter() {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        TextView(parent.context).apply {
            text = "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        }
}
