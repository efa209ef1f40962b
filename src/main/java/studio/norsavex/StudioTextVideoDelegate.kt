/*
 * Adapter delegate for VideoAdapterItem rows, built like the image delegate. In addition, it caps
 * the preview's height at 60% of the window height, measured once when the holder is set up. The
 * trash and edit callbacks get no item, and bind loads item.uri with both caches bypassed on every
 * bind.
 */
package studio.norsavex

import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import app.androidutil.AndroidVersion
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import ui.adapter.item.VideoAdapterItem

fun studioTextVideoProfileDelegate(
    onClearClicked: () -> Unit,
    onEditClicked: () -> Unit
): AdapterDelegate<VideoAdapterItem> {
    return AdapterDelegateImpl(
        R.layout.item_studio_text_post_video,
        { item: ListItem, _: Int -> item is VideoAdapterItem },
        { holder -> with(holder) {
            // On Android R and above this reads the current window bounds; on older versions it
            // uses the deprecated display height. The value is read once per holder, so a later
            // resize or rotation does not update existing holders.
            var height = if (AndroidVersion.isROrHigher()) {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = wm.currentWindowMetrics
                metrics.bounds.height()
            } else {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                @Suppress("DEPRECATION") wm.defaultDisplay.height
            }
            val ivImage = findViewById<ImageView>(R.id.ivImage)
            val ivTrash = findViewById<ImageView>(R.id.ivTrash)
            val ivEdit = findViewById<ImageView>(R.id.ivEdit)


            ivTrash.setOnClickListener { onClearClicked() }

            ivEdit.setOnClickListener { onEditClicked() }

            // For example, a 2400 px window height gives a maximum height of 1440 px.
            ivImage.setMaxHeight((height * 0.6).toInt())

            bind {
                // Loads item.uri on every bind with the disk and memory caches bypassed, the same
                // way as the image delegate.
                Glide.with(ivImage)
                    .load(item.uri)
                    .transition(DrawableTransitionOptions())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivImage)
            }
        } },
        { parent: ViewGroup, layoutRes: Int ->
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }
    )
}
