package debugpanel.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.pm.PackageInfoCompat
import io.palaima.debugdrawer.base.DebugModuleAdapter

/**
 * The network panel's row about the installed build (package, version name and code), read
 * from the package manager each time the panel is built.
 */
class DefaultDebugModule : DebugModuleAdapter() {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val context = parent.context
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return TextView(context).apply {
            text = "${context.packageName} ${info.versionName} (${PackageInfoCompat.getLongVersionCode(info)})"
        }
    }
}
