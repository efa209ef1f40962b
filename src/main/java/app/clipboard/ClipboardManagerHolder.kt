/*
 * Looks up the system clipboard service from the given context lazily on first access, and the
 * result may be null.
 */
package app.clipboard

import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat

class ClipboardManagerHolder(private val context: Context) : ClipboardProvider {

    private val clipboardManager: ClipboardManager? by lazy {
        ContextCompat.getSystemService(context, ClipboardManager::class.java)
    }
}
