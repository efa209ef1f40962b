/*
 * List item for a video Uri with its update time; a changed time makes an unequal item.
 */
package ui.adapter.item

import android.net.Uri
import adapter.ListItem

data class VideoAdapterItem(
    val uri: Uri,
    val updatedTime: Long,
) : ListItem
