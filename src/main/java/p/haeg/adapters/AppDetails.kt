package p.haeg.adapters

import android.os.Build
import com.mibefen.sdk.engine.MibeFen

/** The host app's id and version, read from the package manager once the engine has its context. */
object AppDetails {
    val bundleId: String? get() = MibeFen.getContext()?.packageName

    val versionName: String? get() = packageInfo()?.versionName

    val versionCode: Long? get() = packageInfo()?.let {
        if (Build.VERSION.SDK_INT >= 28) it.longVersionCode else @Suppress("DEPRECATION") it.versionCode.toLong()
    }

    private fun packageInfo() = MibeFen.getContext()?.let { context ->
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
    }
}
