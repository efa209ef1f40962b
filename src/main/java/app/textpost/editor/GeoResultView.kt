/*
 * Declares an editor component that emits EditorEvent, receives a nullable Uri, and can be
 * destroyed.
 */
package app.textpost.editor

import android.net.Uri
import app.textpost.ui.EditorEvent
import component.ComponentProvider

internal interface GeoResultView : ComponentProvider<EditorEvent> {
        fun onDestroy()
        fun onUriReceived(uri: Uri?)
}
