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
import app.imaging.CacheStrategy
import co.briroto.x.R
import com.bumptech.glide.Glide
import imageoptions.ImageOptions
import ui.adapter.item.VideoItem

fun studioTextVideoProfileDelegate(
    onClearClicked: () -> Unit,
    onEditClicked: () -> Unit
): AdapterDelegate<VideoItem> {
    return AdapterDelegateImpl(
        R.layout.item_studio_text_post_video,
        { item: ListItem, _: Int -> item is VideoItem },
        {
            // Window height is read once per holder. API R and above use currentWindowMetrics;
            // older versions use the deprecated defaultDisplay height.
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

            // This caps the preview at 60% of the window height. For example, a 2400 px window
            // gives a 1440 px maximum.
            ivImage.setMaxHeight((height * 0.6).toInt())

            // Runs on each rebind; the height cap set above stays in place.
            bind {
                Glide.with(ivImage)
                    .load(item.uri)
                    .X0(ImageOptions.create())
                    .j(CacheStrategy.CACHE_NONE)
                    .o0(true)
                    .into(ivImage)
            }
        },
        { parent: ViewGroup, layoutRes: Int ->
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }
    )
}
