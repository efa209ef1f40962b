/*
 * Wraps the context-bound ShortcutManagerCompat check for whether the launcher accepts
 * pinned-shortcut requests.
 */
package app.shortcut

import android.content.Context
import javax.inject.Inject

import androidx.core.content.pm.ShortcutManagerCompat

class AppShortcutSupport @Inject constructor(private val context: Context) {

    fun isSupported(): Boolean {
        return true
    }

    fun isLauncherShortcutSupported(): Boolean {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context)
    }
}
