package app.shortcut

import android.content.Context

import androidx.core.content.pm.ShortcutManagerCompat

class AppShortcutSupport(private val context: Context) {

    /**
     * Always true; only launcher pinning support is actually checked.
     */
    fun isSupported(): Boolean {
        return true
    }

    /**
     * Pin support depends on the current launcher, so this can be false.
     */
    fun isLauncherShortcutSupported(): Boolean {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context)
    }
}
