/*
 * Compares a name resolved once by PackageNameResolver with the context's package name; a null or
 * empty resolved name also counts as a match.
 */
package app.core

import android.content.Context
import app.utils.PackageNameResolver

object ProcessChecker {

    private var cachedPackageName: String? = null

    @Synchronized
    private fun loadPackageName(context: Context) {

        if (cachedPackageName == null) {
            cachedPackageName = PackageNameResolver.resolve(context)
        }
    }

    @JvmStatic
    fun isCurrentPackage(context: Context): Boolean {
        loadPackageName(context)
        return cachedPackageName == context.packageName || cachedPackageName.isNullOrEmpty()
    }
}
